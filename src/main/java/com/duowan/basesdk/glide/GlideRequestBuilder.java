/*
 * Glide RequestBuilder subclass whose setters return GlideRequestBuilder, so chained calls keep
 * this type without casts at the call site. Each setter delegates to the matching super method and
 * casts the result; clone and copy both come from super.clone, and the download-only path builds a
 * File-typed copy. Builders are created through the package-private constructors, as
 * GlideRequestManager does.
 */
package com.duowan.basesdk.glide;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.CheckResult;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * 请求创建类
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * clone() and getDownloadOnlyRequest() forward to copy() and asFileBuilder(). Each cast below
     * needs the super call to return a GlideRequestBuilder.
     */
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> clone() {
        return copy();
    }

    @Override
    @NonNull
    @CheckResult
    protected RequestBuilder<File> getDownloadOnlyRequest() {
        return asFileBuilder();
    }

    /**
     * Copies another builder's settings but retargets the result type, as asFileBuilder does with
     * File.class.
     */
    GlideRequestBuilder(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Starts an empty builder bound to a Glide instance, its request manager and context.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager,
                        Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * File-typed builder seeded from this one, with DOWNLOAD_ONLY_OPTIONS applied afterwards.
     */
    @NonNull
    @CheckResult
    protected GlideRequestBuilder<File> asFileBuilder() {
        // Options are applied after copying, so DOWNLOAD_ONLY_OPTIONS win over any conflicting
        // settings carried from this builder.
        return new GlideRequestBuilder<>(File.class, this)
                .apply(DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * 指定请求的配置文件Options
     *
     * @param options 加载配置
     * @return RequestBuilder
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> apply(@NonNull RequestOptions options) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(options);
    }

    /**
     * 单个请求的监听器
     *
     * @param requestListener 图片加载时的监听
     * @return RequestBuilder
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        // A null listener is forwarded to super unchanged.
        return (GlideRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    /**
     * @param model 加载图片时使用的model
     * @return RequestBuilder
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(@Nullable Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    /**
     * 使用网络资源地址
     *
     * @param string 图片网络资源地址
     * @return RequestBuilder
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(@Nullable String string) {
        return (GlideRequestBuilder<TranscodeType>) super.load(string);
    }


    @CheckResult
    public GlideRequestBuilder<TranscodeType> copy() {
        // The cast holds only while super.clone keeps the runtime class of this builder.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

}
