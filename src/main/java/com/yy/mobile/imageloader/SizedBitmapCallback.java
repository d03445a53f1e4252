/*
 * Stores each non-null loaded bitmap, wrapped in a BitmapDrawable, in ImageLoader2's memory cache.
 * It is keyed by url and, when displayConfig is set, by screen size. Failures are ignored.
 */
package com.yy.mobile.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.image.DisplayConfig;

final class SizedBitmapCallback implements ImageLoader2.BitmapCallback {
    String url;
    DisplayConfig displayConfig;

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            ImageLoader2.cacheSizedDrawable(url, new BitmapDrawable(BasicConfig.getInstance().getAppContext().getResources(), bitmap), displayConfig);
        }
    }

    @Override
    public void onFail(Exception error) {

    }
}
