package com.duowan.basesdk.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.CheckResult;

import com.bumptech.glide.f_2;
import com.bumptech.glide.l;
import com.bumptech.glide.m;

/**
 * 返回GlideRequestBuilder的请求管理器
 */
public class GlideRequestManager extends m {

    /**
     * Overrides forward to the typed methods, which call super, so neither side loops. The casts
     * require the base methods to return GlideRequestBuilder instances.
     */
    @Override
    @NonNull
    @CheckResult
    public l AN() {
        return asBitmap();
    }

    @Override
    @NonNull
    @CheckResult
    public l AO() {
        return asGif();
    }

    @Override
    @NonNull
    @CheckResult
    public l AP() {
        return asDrawable();
    }

    @Override
    @NonNull
    @CheckResult
    public l bP(@Nullable String string) {
        return load(string);
    }

    @Override
    @NonNull
    @CheckResult
    public l t(@NonNull Class resourceClass) {
        return asResourceType(resourceClass);
    }

    public GlideRequestManager(f_2 glide, com.bumptech.glide.manager.h monitorFactory, com.bumptech.glide.manager.l treeNode, Context context) {
        super(glide, monitorFactory, treeNode, context);
    }

    @NonNull
    @CheckResult
    public <ResourceType> GlideRequestBuilder<ResourceType> asResourceType(@NonNull Class<ResourceType> resourceClass) {
        // Constructed directly rather than through super, so the result is always a
        // GlideRequestBuilder.
        return new GlideRequestBuilder<>(bew, this, resourceClass, context);
    }


    @NonNull
    @CheckResult
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.AN();
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<com.bumptech.glide.load.resource.d.c> asGif() {
        return (GlideRequestBuilder<com.bumptech.glide.load.resource.d.c>) super.AO();
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.AP();
    }


    /**
     * @param string 图片网络资源地址
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> load(@Nullable String string) {
        return (GlideRequestBuilder<Drawable>) super.bP(string);
    }


    @Override
    protected void c(@NonNull com.bumptech.glide.request.g options) {
        // After this check, super.c only ever receives a GlideRequestOptions; any other options
        // are first applied onto a fresh one.
        if (options instanceof GlideRequestOptions) {
            super.c(options);
        } else {
            // Individual options are applied even on RequestOptions objects to allow overriding base options
            // and thus requiring a merge on the individual options in the RequestOptions object.
            super.c(new GlideRequestOptions().apply(options));
        }
    }
}
