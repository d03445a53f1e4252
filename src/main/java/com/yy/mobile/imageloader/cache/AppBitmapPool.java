/*
 * Wraps Glide's LRU bitmap pool with debug logging and a floor on memory trimming, leaving storage
 * and reuse to the superclass. Logging happens only when debugLogEnabled is set and info-level
 * logging is off.
 */
package com.yy.mobile.imageloader.cache;

import android.annotation.TargetApi;
import android.content.ComponentCallbacks2;
import android.graphics.Bitmap;
import android.os.Build;

import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.imageloader.ImageLoader2;
import com.yy.mobile.util.log.LogFacade;

public class AppBitmapPool extends LruBitmapPool {

    /**
     * Computed once at class load, so later changes to ImageLoader2.verboseLog have no effect.
     */
    private static boolean debugLogEnabled=ImageLoader2.verboseLog&& BasicConfig.getInstance().isDebuggable();

    protected AppBitmapPool() {
        // Starts the superclass with a maximum size of 0.
        super(0);
    }

    @Override
    public synchronized void put(Bitmap bitmap) {
        // only log extremely large bitmap, it is still passed on.
        if (bitmap != null && bitmap.getByteCount() > 768 * 2048) {
            if (debugLogEnabled && !LogFacade.isInfoEnabled())
                LogFacade.debug("YYLruBitmapPool", "not add bitmap exLarge:" + bitmap.getByteCount());
        } else {
            if (bitmap != null && debugLogEnabled && !LogFacade.isInfoEnabled())
                LogFacade.debug("YYLruBitmapPool", "add bitmap:" + bitmap.getWidth() + " " + bitmap.getHeight());
        }
        super.put(bitmap);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public synchronized Bitmap getDirty(int width, int height, Bitmap.Config config) {
        // Non-positive sizes return null without asking the superclass.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = super.getDirty(width, height, config);
        if (bitmap != null && debugLogEnabled && !LogFacade.isInfoEnabled())
            LogFacade.debug("YYLruBitmapPool", "get bitmap:" + bitmap.getWidth() + " " + bitmap.getHeight());
        return bitmap;
    }

    @Override
    public void trimMemory(int level) {
        LogFacade.info("YYLruBitmapPool", "trimMemory, level=" + level);
        // Levels below TRIM_MEMORY_BACKGROUND are raised to it, so even a running-low signal trims
        // as for background.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            super.trimMemory(level);
        }else {
            super.trimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        }
    }
}
