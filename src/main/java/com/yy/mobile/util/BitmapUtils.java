/*
 * Static helpers: scale uses filtering, and crop clips the rectangle to the bitmap before cutting.
 */
package com.yy.mobile.util;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Bitmap scaling and cropping.
 */
public class BitmapUtils {

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The part of the bitmap inside rect, which is clipped to the bitmap first.
     */
    public static Bitmap crop(Bitmap bitmap, Rect rect) {
        Rect r = new Rect(rect);
        if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            // When rect misses the bitmap entirely, the same bitmap comes back rather than a new
            // one.
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }
}
