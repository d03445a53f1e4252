/*
 * Glide GIF drawable transformation whose constructor passes null as the wrapped transformation.
 */
package com.yy.mobile.imageloader.transform;

public class ScaleTransform extends com.bumptech.glide.load.resource.gif.GifDrawableTransformation {

    protected ScaleTransform() {
        super(null);
    }
}
