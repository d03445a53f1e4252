/*
 * Bridges a measured view size to loadAnimImgAsRound: once the size is ready, it turns the width
 * and height into ResizeOptions and starts the rounded load with the stored arguments. All fields
 * must be assigned before the size arrives.
 */
package com.yy.imageloader;

import android.net.Uri;

import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.yy.mobile.util.log.LogFacade;

class FrescoLoader$4 implements SizeReadyCallback {
    Uri uri;
    DraweeView view;
    boolean animatedFlag;
    FrescoLoader loader;
    int radius;
    int radiusDp;


    @Override
    public void onSizeReady(int width, int height) {
        LogFacade.debug(FrescoLoader.TAG,"loadAnimImgAsRound onSizeReady w:%d h:%d",width,height);

        ResizeOptions resizeOptions = ResizeOptions.forDimensions(width, height);

        // radius is passed on as raw pixels and radiusDp as density-independent units;
        // loadAnimImgAsRound chooses between them by whether the image is animated.
        loader.loadAnimImgAsRound(view,uri, radius,radiusDp,resizeOptions,animatedFlag);
    }
}
