package com.danikula.videocache.a;

import java.io.File;
import java.io.IOException;

/**
 * No-op {@link a_2}
 *
 */
public class i implements a_2 {

    /**
     * Does nothing, so it never throws despite its declared IOException.
     */
    @Override
    public void I(File file) throws IOException {

    }

}
