/*
 * Reference-counted ARGB_8888 bitmap of fixed size. On its last release it goes back to its
 * recycler, or, without one, frees its pixels.
 */
package com.duowan.bi.videocropper.frames;

import android.graphics.Bitmap;

public class PooledBitmap extends PooledRef<PooledBitmap> {

    private final Bitmap bitmap;

    public PooledBitmap (Recycler<PooledBitmap> releaser, int width, int height) {
        super(releaser);
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onLastRelease () {
        if (releaser != null) {
            releaser.recycle (this);
        } else {
            bitmap.recycle();
        }
    }

    public Bitmap getBitmap () {
        return bitmap;
    }
}
