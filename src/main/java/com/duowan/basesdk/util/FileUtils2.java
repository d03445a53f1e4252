/*
 * File helpers: one picks a cache folder path, the other writes a byte array to a file.
 */
package com.duowan.basesdk.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils2 {
    private FileUtils2() {
    }

    /** The app's external cache dir when there is one, else its internal cache dir. */
    public static String getDiskCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache is the fallback.
        return (dir != null ? dir : context.getCacheDir()).getPath();
    }

    /** Writes data to file, after what it holds when append is set; makeDirs creates its folder first. */
    public static void writeBytes(File file, byte[] data, boolean append, boolean makeDirs) throws IOException {
        File parent = file.getParentFile();
        if (makeDirs && parent != null && !parent.exists()) {
            // If creating the folder fails, opening the stream below throws FileNotFoundException,
            // which is an IOException.
            parent.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file, append);
        // finally closes the stream even when write throws, so the file handle is not left open.
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
