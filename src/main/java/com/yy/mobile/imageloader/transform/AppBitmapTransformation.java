/*
 * Base for the app's bitmap transformations that hands BasicConfig's application context to
 * Glide's BitmapTransformation.
 */
package com.yy.mobile.imageloader.transform;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.yy.mobile.config.BasicConfig;

public abstract class AppBitmapTransformation extends BitmapTransformation {
    public AppBitmapTransformation() {
        super(BasicConfig.getInstance().getAppContext());
    }
}
