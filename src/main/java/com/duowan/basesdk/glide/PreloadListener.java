package com.duowan.basesdk.glide;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.a.n;
import com.yy.mobile.util.log.LogFacade;

/**
 * 预加载监听
 */
final class PreloadListener implements com.bumptech.glide.request.f<Drawable> {

    String url;

    /**
     * Failure is logged at info and success at debug, both with url, which stays null unless set.
     * Both callbacks return false.
     */
    @Override
    public boolean a(@Nullable GlideException e, Object model, n<Drawable> target, boolean isFirstResource) {
        LogFacade.info("Image", "preload fail url:%s", url);
        return false;
    }

    @Override
    public boolean a(Drawable resource, Object model, n<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        LogFacade.debug("Image", "preload success source:%s url:%s", dataSource, url);
        return false;
    }
}
