package com.danikula.videocache.a;

import java.io.File;

/**
 * Stand-in for the AndroidVideoCache disk-usage base (not served) that the copied {@code a.g}
 * extends: it only declares the limit check that subclasses fill in.
 */
public abstract class e {

    /**
     * Nothing here calls this check, while the library's base calls it when trimming.
     */
    protected abstract boolean a(File dir, long totalSize, int fileCount);
}
