/*
 * Pool factory for fixed-size PooledBitmaps: it resets a recycled bitmap's count back to 1, or
 * allocates a new one when none is given.
 */
package com.duowan.bi.videocropper.frames;

public class BitmapAllocator implements ItemFactory<PooledBitmap> {

    private final int width, height;

    public BitmapAllocator (int width, int height) {
        this.width = width;
        this.height= height;
    }

    @Override
    public PooledBitmap create (Recycler<PooledBitmap> recycler, PooledBitmap bitmap) {
        if (bitmap != null) {
            bitmap.reset();
            return bitmap;
        }
        return new PooledBitmap(recycler, width, height);
    }
}
