package com.yy.imageloader;

/**
 * Desc: loadImage的时候用来获取imageView的大小做resize
 */
public interface SizeReadyCallback {
    /**
     * Called once the dimensions of the view have been determined.
     *
     * @param width  The width in pixels to use for resizing.
     * @param height The height in pixels to use for resizing.
     */
    public void onSizeReady(int width, int height);
}
