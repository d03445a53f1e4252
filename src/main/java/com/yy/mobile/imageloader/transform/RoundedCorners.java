/*
 * Redraws a bitmap at its own size with rounded corners by painting it through a shader into a
 * round rect.
 */
package com.yy.mobile.imageloader.transform;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public class RoundedCorners extends AppBitmapTransformation {

    private float radius;

    public RoundedCorners() {
        // Defaults to a radius of 4 density-independent units.
        this(4);
    }

    public RoundedCorners(int roundingRadius) {
        // Converts to pixels with the system display density, e.g. 4 at density 3.0 gives 12 px.
        radius = Resources.getSystem().getDisplayMetrics().density * roundingRadius;
    }

    @Override
    protected Bitmap transform(BitmapPool bitmapPool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(bitmapPool, toTransform);
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // Matches the source size in ARGB_8888 so the corners can be transparent; a null from the
        // pool falls back to a new bitmap.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        //渲染着色器
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        //抗锯齿
        paint.setAntiAlias(true);
        //画圆角
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
