/*
 * Moves bytes between files, assets and streams through one buffered loop, copyStream, which every
 * copy here, readText and ZipUtils go through. The path-based helpers turn an IOException into
 * false or null and log some of them, while copyFile and writeText let it propagate. Deletes
 * recurse depth first, so a folder is already empty when its own delete runs. Text is always
 * encoded and decoded as UTF-8, whatever the device default is.
 */
package com.yy.bi.videoeditor.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * File helpers of the video editor: copies (creating the target's folders), UTF-8 text, recursive
 * deletes and the cache folder.
 */
public class FileUtils2 {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Missing parent folders are made first because FileOutputStream fails on a folder that does
     * not exist; the result of mkdirs is not checked, so a folder that cannot be made shows up as
     * the stream's IOException. An existing dst is overwritten.
     */
    public static void copyFile(File src, File dst) throws IOException {
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Try-with-resources closes both streams even when the copy throws; a partly written dst
        // stays on disk.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            copyStream(in, out);
        }
    }

    /** Like copyFile; false, with the error logged, when the copy fails. */
    public static boolean copyFileByPath(String src, String dst) {
        try {
            copyFile(new File(src), new File(dst));
            return true;
        } catch (IOException e) {
            Log.e("FileUtils2", "copy " + src + " to " + dst + " failed", e);
            return false;
        }
    }

    /**
     * Reads in 8 KB chunks until read reports end of stream; neither stream is closed here, which
     * is left to the caller.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    /** Copies an asset of the app to dst; false when it is missing or cannot be written. */
    public static boolean copyAssetFile(Context context, String assetName, String dst) {
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(dst)) {
            copyStream(in, out);
            return true;
        } catch (IOException e) {
            Log.e("FileUtils2", "copy asset " + assetName + " failed", e);
            return false;
        }
    }

    /** The whole file as UTF-8 text, or null when it cannot be read. */
    public static String readText(String path) {
        try (InputStream in = new FileInputStream(path)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            copyStream(in, out);
            return new String(out.toByteArray(), UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeText(String path, String text) throws IOException {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(text.getBytes(UTF_8));
        }
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // A folder's own delete can only succeed once its children are gone, so a child that could
        // not be deleted makes this return false.
        return file.delete();
    }

    public static boolean deleteDirectory(File dir) {
        return deleteFile(dir);
    }

    public static boolean deleteDir(String path) {
        return deleteFile(new File(path));
    }

    /** The app's external cache folder, or its internal one when there is no external storage. */
    public static File getDiskCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
