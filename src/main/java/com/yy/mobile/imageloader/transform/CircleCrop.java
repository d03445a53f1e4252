/*
 * Cuts a square from the bitmap and masks it to a circle on an ARGB_8888 bitmap taken from the
 * pool or newly created.
 */
package com.yy.mobile.imageloader.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public class CircleCrop extends AppBitmapTransformation {

    @Override
    protected Bitmap transform(BitmapPool bitmapPool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(bitmapPool, toTransform);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null)
            return null;
        //源图片的宽度
        int destWidth = source.getWidth();
        //源图片的高度
        int destHeight = source.getHeight();

        //源图片
        final float srcLeft;
        final float srcTop;
        final int srcBound;
        final int radius;
        // The shorter side sets the square. A 200x100 source gives radius 50, srcLeft 50 and
        // srcBound 150, taking the horizontal centre. A 100x200 source keeps srcLeft 0 and takes
        // the top 100x100.
        if (destWidth <= destHeight) {
            radius = destWidth / 2;
            srcLeft = 0;
            srcTop = 0;
            srcBound = destWidth;
            destHeight = destWidth;
        } else {
            radius = destHeight / 2;
            srcLeft = (destWidth - destHeight) / 2;
            srcTop = 0;
            srcBound = destWidth - (int) srcLeft;
            destWidth = destHeight;
        }
        // ARGB_8888 lets pixels outside the circle be transparent; a null from the pool falls back
        // to a new bitmap.
        Bitmap result = pool.get(destWidth, destHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);
        }
        //画圆
        Canvas canvas = new Canvas(result);
        //抗锯齿
        Paint paint = new Paint();
        Rect src = new Rect((int) srcLeft, (int) srcTop, srcBound, destHeight);
        Rect dst = new Rect(0, 0, (int) destHeight, (int) destHeight);
        final RectF rectF = new RectF(dst);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // Corner radius equal to half the side makes this round rect a filled circle, used as the
        // mask.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // SRC_IN keeps source pixels only where the circle was drawn, so the circle must be drawn
        // first.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, src, dst, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
