/*
 * Glide GIF drawable transformation built with a null wrapped transformation.
 */
package com.yy.mobile.imageloader.transform;

public class CropTransform extends com.bumptech.glide.load.resource.gif.GifDrawableTransformation {
    protected CropTransform() {
        super(null);
    }
}
