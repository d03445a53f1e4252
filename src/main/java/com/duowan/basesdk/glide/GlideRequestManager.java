package com.duowan.basesdk.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.CheckResult;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * 返回GlideRequestBuilder的请求管理器
 */
public class GlideRequestManager extends RequestManager {

    /**
     * RequestManager builds every request through as(), so the typed methods below get
     * GlideRequestBuilders from super.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestBuilder as(@NonNull Class resourceClass) {
        return asResourceType(resourceClass);
    }

    public GlideRequestManager(Glide glide, Lifecycle monitorFactory, RequestManagerTreeNode treeNode, Context context) {
        super(glide, monitorFactory, treeNode, context);
    }

    @NonNull
    @CheckResult
    public <ResourceType> GlideRequestBuilder<ResourceType> asResourceType(@NonNull Class<ResourceType> resourceClass) {
        // Constructed directly rather than through super, so the result is always a
        // GlideRequestBuilder.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }


    @NonNull
    @CheckResult
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<GifDrawable> asGif() {
        return (GlideRequestBuilder<GifDrawable>) super.asGif();
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }


    /**
     * @param string 图片网络资源地址
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> load(@Nullable String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }


    @Override
    protected void setRequestOptions(@NonNull RequestOptions options) {
        // After this check, super.setRequestOptions only ever receives a GlideRequestOptions; any other options
        // are first applied onto a fresh one.
        if (options instanceof GlideRequestOptions) {
            super.setRequestOptions(options);
        } else {
            // Individual options are applied even on RequestOptions objects to allow overriding base options
            // and thus requiring a merge on the individual options in the RequestOptions object.
            super.setRequestOptions(new GlideRequestOptions().apply(options));
        }
    }
}
