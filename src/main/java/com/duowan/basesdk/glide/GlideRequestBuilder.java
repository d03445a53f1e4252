package com.duowan.basesdk.glide;

import android.content.Context;
import android.support.annotation.af;
import android.support.annotation.ag;
import android.support.annotation.j;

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
    @j
    public l AJ() {
        return copy();
    }

    @Override
    @af
    @j
    protected l AK() {
        return asFileBuilder();
    }

    @Override
    @af
    @j
    public l a(@ag com.bumptech.glide.request.f requestListener) {
        return listener(requestListener);
    }

    @Override
    @af
    @j
    public l b(@af com.bumptech.glide.request.g options) {
        return apply(options);
    }

    @Override
    @af
    @j
    public l bP(@ag String string) {
        return load(string);
    }

    @Override
    @af
    @j
    public l bb(@ag Object model) {
        return load(model);
    }

    @Override
    @j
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
    @af
    @j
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
    @af
    @j
    public GlideRequestBuilder<TranscodeType> apply(@af com.bumptech.glide.request.g options) {
        return (GlideRequestBuilder<TranscodeType>) super.b(options);
    }

    /**
     * 单个请求的监听器
     *
     * @param requestListener 图片加载时的监听
     * @return RequestBuilder
     */
    @af
    @j
    public GlideRequestBuilder<TranscodeType> listener(@ag com.bumptech.glide.request.f<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.a(requestListener);
    }

    /**
     * @param model 加载图片时使用的model
     * @return RequestBuilder
     */
    @af
    @j
    public GlideRequestBuilder<TranscodeType> load(@ag Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.bb(model);
    }

    /**
     * 使用网络资源地址
     *
     * @param string 图片网络资源地址
     * @return RequestBuilder
     */
    @af
    @j
    public GlideRequestBuilder<TranscodeType> load(@ag String string) {
        // A String argument binds to this overload at compile time, not to load(Object).
        return (GlideRequestBuilder<TranscodeType>) super.bP(string);
    }


    @j
    public GlideRequestBuilder<TranscodeType> copy() {
        return (GlideRequestBuilder<TranscodeType>) super.AJ();
    }

}
