/*
 * Decodes images from resources, files and byte arrays into bitmaps scaled down toward a display
 * config's screen size, and wraps resource bitmaps as cached drawables. Each decoder runs
 * BitmapFactory twice. The first pass reads only the bounds, then calculateInSampleSize (with
 * isTooLarge) picks a factor for the real decode. loadDrawable caches its results in ImageLoader2
 * under buildCacheKey's size-plus-id key. decodeSampledFile can pass its bitmap to rotateBitmap to
 * apply the EXIF orientation.
 */
package com.yy.mobile.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Build;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.HttpLog;
import com.yy.mobile.http.url.HttpsUpgrader;
import com.yy.mobile.image.DisplayConfig;
import com.yy.mobile.image.RecycleImageView;

import java.io.File;

/**
 * @description: 解码位图用的
 */
public class BitmapHelper {

    /**
     * 走缓存
     **/
    private static String buildCacheKey(final String url, int width, int height) {
        // The key is "#W" + width + "#H" + height + the upgraded url, e.g. "#W1080#H1920" followed
        // by it, so one source requested at two sizes gets two separate entries.
        String upgradedUrl = HttpsUpgrader.upgradeToHttps(url);
        StringBuilder builder = new StringBuilder(upgradedUrl.length() + 12);
        builder.append("#W").append(width).append("#H").append(height).append(upgradedUrl);
        return builder.toString();
    }

    /**
     * 设置当前布局中的ImageDrawable
     *
     * @param drawableRes
     * @param recycleImageView 当前控件
     */
    public static void setDrawable(int drawableRes, RecycleImageView recycleImageView, DisplayConfig display) {
        // A null view is only logged; display is dereferenced without a check and must be
        // non-null.
        if (recycleImageView == null) {
            HttpLog.error("recycleImageView is null");
            return;
        }
        BitmapDrawable drawable = loadDrawable(display.getScreenSize().getWidth(), display.getScreenSize().getHeight(), drawableRes);
        recycleImageView.setImageDrawable(drawable);
    }

    public static BitmapDrawable loadDrawable(int w, int h, int resourceId) {
        String cacheKey = buildCacheKey(String.valueOf(resourceId), w, h);
        BitmapDrawable drawable;
        // 获取LruMemoryCache
        drawable = ImageLoader2.getCachedDrawable(cacheKey);
        // On a cache miss only positive ids are decoded; an id of zero or below returns null.
        if (drawable == null) {
            if (resourceId > 0) {
                Bitmap bitmap = decodeResource(BasicConfig.getInstance().getAppContext(), resourceId, w, h, null);
                if (Build.VERSION.SDK_INT > 11) {
                    drawable = new BitmapDrawable(BasicConfig.getInstance().getAppContext().getResources(), bitmap);
                } else {
                    drawable = new BitmapDrawable(BasicConfig.getInstance().getAppContext().getResources(), bitmap);
                }
                // A failed decode still returns a BitmapDrawable wrapping null, but it is not
                // cached, so the next call decodes again.
                if (bitmap != null) {
                    ImageLoader2.cacheDrawable(cacheKey, drawable);
                }
            }
        }
        return drawable;
    }

    /**
     * 从文件中解码，不做旋转
     */
    public static Bitmap decodeFile(String path, DisplayConfig display) {
        return decodeSampledFile(path, display, false);
    }

    /**
     * 从文件中解码位图
     *
     * @param path    路径
     * @param display 显示的配置
     */
    public static Bitmap decodeSampledFile(String path, DisplayConfig display, boolean needRotate) {
        Bitmap bitmap = null;
        if (path == null || path.length() == 0) {
            if (HttpLog.isDebug()) {
                HttpLog.debug("DecodeSampledBitmapFile path is empty");
            }
            return bitmap;
        }
        final File file = new File(path);
        if (!file.exists()) {
            if (HttpLog.isDebug()) {
                HttpLog.debug("DecodeSampledBitmapFile file not exists");
            }
            return bitmap;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = display.getBitmapFormat().toBitmapConfig();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels, so the
        // sample factor can be chosen first.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = calculateInSampleSize(options, display.getScreenSize().getWidth(), display.getScreenSize().getHeight());
        options.inJustDecodeBounds = false;
        try {
            bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        } catch (OutOfMemoryError error) {
            HttpLog.logThrowable(error, "Decode file oom.");
            System.gc();
        }
        // A null bitmap makes rotateBitmap throw internally, which it catches, so null is returned
        // here as well.
        return needRotate ? rotateBitmap(path, bitmap) : bitmap;
    }

    /**
     * Rounds each side's ratio to the request and takes the smaller, then increments until the
     * sampled pixel count is at most twice the requested area and isTooLarge passes. Example:
     * 4000x3000 for 1080x1920 gives round(1.5625)=2 and round(3.70)=4, so 2. Then 12,000,000/4 =
     * 3,000,000 is under the 4,147,200 cap and 2000x1500 fits within 4096, so 2 is returned. When
     * neither side exceeds the request the result stays 1.
     */
    public static int calculateInSampleSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = Math.round(height * 1.0f / reqHeight);
            final int halfWidth = Math.round(width * 1.0f / reqWidth);
            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
            // A side under half its request rounds to 0, so the factor is clamped to 1, which also
            // keeps isTooLarge from dividing by zero.
            inSampleSize = inSampleSize <= 0 ? 1 : inSampleSize;
            float totalPixels = width * height;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap || isTooLarge(inSampleSize, width, height)) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Applies the file's EXIF orientation: 90, 180 and 270 rotate, transpose rotates 90 then
     * mirrors horizontally, and any other value leaves the angle at 0. Any exception, such as an
     * unreadable file or a null bitmap, is logged and the input bitmap is returned.
     */
    public static Bitmap rotateBitmap(String path, Bitmap bitmap) {
        Bitmap rotatedBitmap = bitmap;
        try {
            ExifInterface exif = new ExifInterface(path);
            int rotationAmount = 0;
            boolean flip = false;
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationAmount = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationAmount = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationAmount = 270;
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    rotationAmount = 90;
                    flip = true;
                    break;
                default:
                    break;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(rotationAmount);
            if (flip) {
                matrix.postScale(-1, 1);
            }
            rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(), rotatedBitmap.getHeight(), matrix, false);
        } catch (Exception e) {
            HttpLog.logThrowable(e, "RotateBitmap error");
        }
        return rotatedBitmap;
    }

    /**
     * 是否太大
     */
    public static boolean isTooLarge(int sampleSize, int width, int height) {
        // Factors above 2 are rounded down to even before testing, e.g. 3 is tested as 2 and 5 as
        // 4; sampleSize must be at least 1.
        if (sampleSize > 2) {
            sampleSize = (sampleSize / 2) * 2;
        }
        return (width / sampleSize) > 4096 || (height / sampleSize) > 4096;
    }

    /**
     * Targets the display's screen size, so display must be non-null here, unlike the
     * five-argument overload.
     */
    public static Bitmap decodeResource(Context context, int resId, DisplayConfig display) {
        return decodeResource(context, resId,
                display.getScreenSize().getWidth(),
                display.getScreenSize().getHeight(),
                display);
    }

    /**
     * decode一个模式为{@link BitmapFactory.Options#inJustDecodeBounds}
     * 正在下降的位图采样
     *
     * @param resourceId      id
     * @param reqDisplayWidth 目标宽度
     * @param reqHeight       目标高度
     */
    public static Bitmap decodeResource(Context context, int resourceId, int reqDisplayWidth, int reqHeight, DisplayConfig display) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Without a display the bitmap is decoded as RGB_565.
        options.inPreferredConfig = display != null ? display.getBitmapFormat().toBitmapConfig() : Bitmap.Config.RGB_565;
        BitmapFactory.decodeResource(context.getResources(), resourceId, options);
        options.inSampleSize = calculateInSampleSize(options, reqDisplayWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
        } catch (OutOfMemoryError e) {
            HttpLog.logThrowable(e, "decodeSampledBitmapFromResourceId oom.");
            System.gc();
        }
        return bitmap;
    }

    /**
     * decode格式为{@link BitmapFactory.Options#inJustDecodeBounds}的字节数组
     * 正在下降的位图采样
     */
    public static Bitmap decodeByteArray(final byte[] data, DisplayConfig display) {
        // With a null display the format falls back to RGB_565 and the target to
        // DisplayConfig.getDefault()'s screen size. data must be non-null, and an OutOfMemoryError
        // here reaches the caller.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = display != null ? display.getBitmapFormat().toBitmapConfig() : Bitmap.Config.RGB_565;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (display == null) {
            options.inSampleSize = calculateInSampleSize(options, DisplayConfig.getDefault().getScreenSize().getWidth(), DisplayConfig.getDefault().getScreenSize().getHeight());
        } else {
            options.inSampleSize = calculateInSampleSize(options, display.getScreenSize().getWidth(), display.getScreenSize().getHeight());
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
      /**
       * Returns memory use in bytes, or 0 for null: getByteCount above API 12, otherwise row bytes
       * times height, e.g. 100x100 ARGB_8888 gives 400 x 100 = 40,000.
       */
      public static int getBitmapSize(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
