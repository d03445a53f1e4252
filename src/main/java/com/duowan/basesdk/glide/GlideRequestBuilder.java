package com.duowan.basesdk.glide;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.CheckResult;

import com.bumptech.glide.f_2;
import com.bumptech.glide.l;
import com.bumptech.glide.m;

import java.io.File;

/**
 * 请求创建类
 */
public class GlideRequestBuilder<TranscodeType> extends l<TranscodeType> implements Cloneable {

    /**
     * Same pattern as the options class: overrides forward to named methods, which call super so
     * nothing loops back. Each cast needs the super call to return a GlideRequestBuilder.
     */
    @Override
    @CheckResult
    public l AJ() {
        return copy();
    }

    @Override
    @NonNull
    @CheckResult
    protected l AK() {
        return asFileBuilder();
    }

    @Override
    @NonNull
    @CheckResult
    public l a(@Nullable com.bumptech.glide.request.f requestListener) {
        return listener(requestListener);
    }

    @Override
    @NonNull
    @CheckResult
    public l b(@NonNull com.bumptech.glide.request.g options) {
        return apply(options);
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
    public l bb(@Nullable Object model) {
        return load(model);
    }

    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Package-private constructors: only classes in this package, such as GlideRequestManager,
     * create builders directly.
     */
    GlideRequestBuilder(Class<TranscodeType> transcodeClass, l<?> other) {
        super(transcodeClass, other);
    }

    GlideRequestBuilder(f_2 glide, m requestManager,
                        Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * File-typed builder seeded from this one, with bfv applied afterwards.
     */
    @NonNull
    @CheckResult
    protected GlideRequestBuilder<File> asFileBuilder() {
        return new GlideRequestBuilder<>(File.class, this)
                .apply(bfv);
    }

    /**
     * 指定请求的配置文件Options
     *
     * @param options 加载配置
     * @return RequestBuilder
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> apply(@NonNull com.bumptech.glide.request.g options) {
        return (GlideRequestBuilder<TranscodeType>) super.b(options);
    }

    /**
     * 单个请求的监听器
     *
     * @param requestListener 图片加载时的监听
     * @return RequestBuilder
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> listener(@Nullable com.bumptech.glide.request.f<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.a(requestListener);
    }

    /**
     * @param model 加载图片时使用的model
     * @return RequestBuilder
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(@Nullable Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.bb(model);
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
        // A String argument binds to this overload at compile time, not to load(Object).
        return (GlideRequestBuilder<TranscodeType>) super.bP(string);
    }


    @CheckResult
    public GlideRequestBuilder<TranscodeType> copy() {
        return (GlideRequestBuilder<TranscodeType>) super.AJ();
    }

}
