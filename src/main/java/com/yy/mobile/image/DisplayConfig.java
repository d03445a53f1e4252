/*
 * Pairs a target image size with a bitmap pixel format so that image loading can decode at reduced
 * size and memory cost. The size is a fraction of the device screen. ScreenSize looks up a screen
 * dimension from the application context once per instance, scales it and caches the result, so
 * each shared SCALE_* constant also shares one cached value. getDefault and getFullScreen lazily
 * build two process-wide DisplayConfig instances, both RGB_565, at 30% and 100% of the screen.
 */
package com.yy.mobile.image;

import android.graphics.Bitmap;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.HttpLog;
import com.yy.mobile.util.ScreenUtils;

/**
 * 屏幕加载的配置参数，
 * 以便可以做图片加载优化
 */
public class DisplayConfig {

    /**
     * Wraps an android.graphics.Bitmap.Config so callers pass these constants; toBitmapConfig
     * hands back the wrapped value unchanged.
     */
    public static class BitmapFormat {
        // 默认配置是RGB_565
        public static final BitmapFormat RGB_565 = new BitmapFormat(Bitmap.Config.RGB_565);

        public static final BitmapFormat ARGB_8888 = new BitmapFormat(Bitmap.Config.ARGB_8888);
        private Bitmap.Config format;
        public BitmapFormat(Bitmap.Config format) {
            this.format = format;
        }
        public Bitmap.Config toBitmapConfig() {
            return format;
        }
    }

    public static class ScreenSize {

        /**
         * Cached scaled sizes in pixels, where 0 means not yet computed, so a lookup whose scaled
         * result truncates to 0 is repeated on every call.
         */
        private int mWidth;
        private int mHeight;
        public static final ScreenSize SCALE_100 = new ScreenSize(1.0f);
        public static final ScreenSize SCALE_50 = new ScreenSize(0.5f);
        public static final ScreenSize SCALE_30 = new ScreenSize(0.3f);
        public static final ScreenSize SCALE_10 = new ScreenSize(0.1f);
        private float scale;

        public ScreenSize(float scale) {
            this.scale = scale;
        }

        /**
         * The int field is multiplied by a float and truncated back to int: a 1080-pixel-wide
         * screen gives 324 for SCALE_30 and 108 for SCALE_10. If the lookup throws, 300 is cached
         * unscaled, whatever the scale.
         */
        public int getWidth() {
            if (mWidth > 0) {
                return mWidth;
            }
            try {
                mWidth = ScreenUtils.getScreenWidth(BasicConfig.getInstance().getAppContext());
                mWidth *= scale;
                HttpLog.verbose("Screen width %d", mWidth);
            } catch (Exception e) {
                mWidth = 300;
                HttpLog.logThrowable(e, "Screen width error, use default");
            }
            return mWidth;
        }

        /**
         * Same lookup and caching as getWidth but for the screen height; for example, 1920 scaled
         * by 0.3 gives 576.
         */
        public int getHeight() {
            if (mHeight > 0) {
                return mHeight;
            }
            try {
                mHeight = ScreenUtils.getScreenHeight(BasicConfig.getInstance().getAppContext());
                HttpLog.verbose("Screen height %d", mHeight);
                mHeight *= scale;
            } catch (Exception e) {
                mHeight = 300;
                HttpLog.logThrowable(e, "Screen height error, use default");
            }
            return mHeight;
        }
    }

    private ScreenSize screenSize = ScreenSize.SCALE_30; // 屏幕宽和高的0.3倍
    private BitmapFormat bitmapFormat = BitmapFormat.RGB_565; // 一个像素占2bytes

    public DisplayConfig(ScreenSize screenSize, BitmapFormat bitmapFormat) {
        this.screenSize = screenSize;
        this.bitmapFormat = bitmapFormat;
    }

    public ScreenSize getScreenSize() {
        return screenSize;
    }

    public BitmapFormat getBitmapFormat() {
        return bitmapFormat;
    }

    private static DisplayConfig defaultInstance;
    private static DisplayConfig fullScreenInstance;

    /**
     * Synchronized so concurrent first calls build a single instance; every later call returns
     * that same object.
     */
    public static synchronized DisplayConfig getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new DisplayConfig(ScreenSize.SCALE_30, BitmapFormat.RGB_565);
        }
        return defaultInstance;
    }

    /**
     * Full-screen counterpart of getDefault with scale 1.0, so its ScreenSize reports the whole
     * screen.
     */
    public static synchronized DisplayConfig getFullScreen() {
        if (fullScreenInstance == null) {
            fullScreenInstance = new DisplayConfig(ScreenSize.SCALE_100, BitmapFormat.RGB_565);
        }
        return fullScreenInstance;
    }
}
