/*
 * Blurs the incoming bitmap through NativeBlurProcess with a fixed radius, ignoring the pool and
 * the target size.
 */
package com.yy.mobile.imageloader.transform;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.yy.mobile.stackblur.NativeBlurProcess;

import java.security.MessageDigest;

public class BlurTransformation extends AppBitmapTransformation {

    private float mRadius;

    public BlurTransformation(float radius) {
        mRadius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool bitmapPool, Bitmap toTransform, int outWidth, int outHeight) {
        return NativeBlurProcess.blur(toTransform, mRadius, false);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
