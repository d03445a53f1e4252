package com.danikula.videocache.a;

import java.io.File;

/**
 * {@link e} implementation that restricts maximum files count.
 *
 */
public class g extends e {

    private int bww;

    public g(int bww) {
        this.bww = bww;
    }

    @Override
    protected boolean a(File dir, long total, int fileCount) {
        // Passes while fileCount is at most bww, and total size is ignored.
        return fileCount <= bww;
    }

}
