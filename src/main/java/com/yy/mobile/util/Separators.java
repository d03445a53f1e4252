/*
 * Exposes the file-separator character and the line separator, the latter captured once at class
 * load from what PrintWriter.println writes.
 */
package com.yy.mobile.util;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

public class Separators {
    public static final String LINE_SEPARATOR;
    public static final char SEPARATOR_CHAR = File.separatorChar;

    public Separators() {
    }

    static {
        StringWriter writer = new StringWriter(4);
        PrintWriter printWriter = new PrintWriter(writer);
        // println emits the platform line separator, so the buffer then holds exactly that text.
        printWriter.println();
        LINE_SEPARATOR = writer.toString();
    }
}
