/*
 * Maps configured directory names to files. Absolute paths are used unchanged; relative ones go
 * under the app's external files directory, or under the internal one when there is no external
 * storage. Nothing is created on disk.
 */
package com.yy.mobile.http;

import android.content.Context;

import java.io.File;

/**
 * Turns the directory names given to BasicConfig into directories of this app.
 */
public class StorageDirs {

    /**
     * An absolute path is kept; a relative one is placed in the app's external files directory,
     * or in its internal one when there is no external storage.
     */
    public static File resolveDir(Context context, String rawDir) {
        File dir = new File(rawDir);
        if (dir.isAbsolute()) {
            return dir;
        }
        File base = context.getExternalFilesDir(null);
        // "logs" becomes logs inside the external files directory, and the fallback uses the same
        // relative name.
        return new File(base != null ? base : context.getFilesDir(), rawDir);
    }

    public static File resolveLogDir(Context context, String rawDir) {
        // Log directories follow the same rule as any other.
        return resolveDir(context, rawDir);
    }
}
