package com.yy.mobile.imageloader;

import android.content.Context;

import com.yy.mobile.imageloader.transform.AppBitmapTransformation;

/**
 * Fields must be set before run. Because no view is passed, context must be non-null or the load
 * is dropped.
 */
final class BitmapLoadTask implements Runnable {
    String url;
    ImageLoader2.BitmapCallback callback;
    int width;
    int height;
    boolean cacheFlag;
    AppBitmapTransformation[] transformations;
    Context context;

    @Override
    public void run() {
        // no view is bound; the same flag drives both skipMemoryCache and cacheResult
        ImageLoader2.loadBitmap(context, null, url, callback, width, height, cacheFlag, cacheFlag, transformations);
    }
}
