/*
 * RequestListener that only logs how a Drawable load ended: failures with the url field, successes
 * with the data source and url.
 */
package com.duowan.basesdk.glide;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.yy.mobile.util.log.LogFacade;

/**
 * 预加载监听
 */
final class PreloadListener implements RequestListener<Drawable> {

    /**
     * Not assigned in this class; the logs print whatever the creator stores, null if nothing.
     */
    String url;

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        LogFacade.info("Image", "preload fail url:%s", url);
        // Returning false in both callbacks leaves Glide's usual handling in place, such as
        // setting the error drawable or the resource on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        LogFacade.debug("Image", "preload success source:%s url:%s", dataSource, url);
        return false;
    }
}
