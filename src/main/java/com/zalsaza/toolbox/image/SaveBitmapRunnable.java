/*
 * Holds bitmap, quality, format, path and callback in package fields so that run() can hand them
 * to compressToFile on another thread.
 */
package com.zalsaza.toolbox.image;

import android.graphics.Bitmap;

final class SaveBitmapRunnable implements Runnable {

    Bitmap bitmap;

    int quality;

    Bitmap.CompressFormat format;

    String path;

    ImageStorageUtils.ResultCallback callback;

    @Override
    public void run() {
        ImageStorageUtils.compressToFile(bitmap, quality, format, path, callback);
    }
}
