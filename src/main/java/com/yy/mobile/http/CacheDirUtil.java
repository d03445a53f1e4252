/*
 * Resolves a named subdirectory of the app's cache, preferring external cache and falling back to
 * internal cache when external storage is unavailable; the directory is not created here.
 */
package com.yy.mobile.http;

import android.content.Context;

import java.io.File;

/**
 * Cache directories of this app, on external storage when there is one.
 */
public class CacheDirUtil {

    public static File getCacheDir(Context context, String name) {
        File base = context.getExternalCacheDir();
        return new File(base != null ? base : context.getCacheDir(), name);
    }
}
