/*
 * Declares a single callback that takes a file and may throw IOException.
 */
package com.danikula.videocache.a;

import java.io.File;
import java.io.IOException;

public interface a_2 {

    void I(File file) throws IOException;

}
