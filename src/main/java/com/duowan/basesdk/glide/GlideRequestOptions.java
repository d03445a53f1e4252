package com.duowan.basesdk.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.af;
import android.support.annotation.ag;
import android.support.annotation.j;
import android.support.annotation.p;
import android.support.annotation.q;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.i;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * 加载框架配置
 */
public final class GlideRequestOptions extends com.bumptech.glide.request.g implements Cloneable {

    /**
     * Each short-named override forwards to a named final method, and each named method calls the
     * short-named method on super, never on this. Calling it on this would dispatch back to the
     * override and recurse without end. Every cast in the named methods requires the super call to
     * return a GlideRequestOptions; otherwise it throws ClassCastException.
     */
    @Override
    @j
    public com.bumptech.glide.request.g Ej() {
        return copy();
    }

    @Override
    @af
    @j
    public com.bumptech.glide.request.g Em() {
        return disallowHardwareConfig();
    }

    @Override
    @af
    @j
    public com.bumptech.glide.request.g En() {
        return optionalCenterCrop();
    }

    @Override
    @af
    @j
    public com.bumptech.glide.request.g Eo() {
        return centerCrop();
    }

    @Override
    @af
    @j
    public com.bumptech.glide.request.g Ep() {
        return optionalFitCenter();
    }

    @Override
    @af
    @j
    public com.bumptech.glide.request.g Eq() {
        return fitCenter();
    }

    @Override
    @af
    @j
    public com.bumptech.glide.request.g Er() {
        return centerInside();
    }

    @Override
    @af
    @j
    public com.bumptech.glide.request.g Es() {
        return dontAnimate();
    }

    @Override
    @af
    public com.bumptech.glide.request.g Et() {
        return lock();
    }

    @Override
    @af
    public com.bumptech.glide.request.g Eu() {
        return autoClone();
    }

    @Override
    @af
    @j
    public com.bumptech.glide.request.g H(@af Class resourceClass) {
        return decode(resourceClass);
    }

    @Override
    @af
    @j
    public com.bumptech.glide.request.g M(@ag Drawable drawable) {
        return placeholder(drawable);
    }

    @Override
    @af
    @j
    public com.bumptech.glide.request.g N(@ag Drawable drawable) {
        return error(drawable);
    }

    @Override
    @af
    @j
    public com.bumptech.glide.request.g W(@q float sizeMultiplier) {
        return sizeMultiplier(sizeMultiplier);
    }

    @Override
    @af
    @j
    public com.bumptech.glide.request.g a(@af DecodeFormat decodeFormat) {
        return format(decodeFormat);
    }

    @Override
    @af
    @j
    public com.bumptech.glide.request.g a(@af DownsampleStrategy downsampleStrategy) {
        return downsample(downsampleStrategy);
    }

    @Override
    @af
    @j
    public com.bumptech.glide.request.g b(@af Priority priority) {
        return priority(priority);
    }

    @Override
    @af
    @j
    public com.bumptech.glide.request.g b(@af com.bumptech.glide.load.e option, @af Object value) {
        return set(option, value);
    }

    @Override
    @af
    @j
    public com.bumptech.glide.request.g b(@af com.bumptech.glide.load.engine.h diskCacheStrategy) {
        return diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @af
    @j
    public com.bumptech.glide.request.g b(@af i transformation) {
        return transform(transformation);
    }

    @Override
    @af
    @j
    public com.bumptech.glide.request.g bH(boolean isCacheable) {
        return cacheable(isCacheable);
    }

    @Override
    @af
    @j
    public com.bumptech.glide.request.g bI(boolean onlyRetrieveFromCache) {
        return onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @Override
    @af
    @j
    public com.bumptech.glide.request.g bJ(boolean skipMemoryCache) {
        return skipMemoryCache(skipMemoryCache);
    }

    @Override
    @af
    @j
    public com.bumptech.glide.request.g bO(int width, int height) {
        return overrideSize(width, height);
    }

    /**
     * clone() and Ej() both return copy(), so both paths yield the same typed result.
     */
    @Override
    @j
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    @af
    @j
    public com.bumptech.glide.request.g d(@af com.bumptech.glide.request.g other) {
        return apply(other);
    }

    @Override
    @af
    @j
    public com.bumptech.glide.request.g gJ(@p int resourceId) {
        return placeholder(resourceId);
    }

    @Override
    @af
    @j
    public com.bumptech.glide.request.g gK(@p int resourceId) {
        return error(resourceId);
    }

    @Override
    @af
    @j
    public com.bumptech.glide.request.g j(@af com.bumptech.glide.load.c signature) {
        return signature(signature);
    }

    /**
     * Typed entry points: chained calls keep the GlideRequestOptions type instead of falling back
     * to the base options type.
     */
    @af
    @j
    public final GlideRequestOptions sizeMultiplier(@q float sizeMultiplier) {
        return (GlideRequestOptions) super.W(sizeMultiplier);
    }

    @af
    @j
    public final GlideRequestOptions cacheable(boolean isCacheable) {
        return (GlideRequestOptions) super.bH(isCacheable);
    }

    @af
    @j
    public final GlideRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (GlideRequestOptions) super.bI(onlyRetrieveFromCache);
    }

    @af
    @j
    public final GlideRequestOptions diskCacheStrategy(@af com.bumptech.glide.load.engine.h diskCacheStrategy) {
        return (GlideRequestOptions) super.b(diskCacheStrategy);
    }

    @af
    @j
    public final GlideRequestOptions priority(@af Priority priority) {
        return (GlideRequestOptions) super.b(priority);
    }

    @af
    @j
    public final GlideRequestOptions placeholder(@ag Drawable drawable) {
        return (GlideRequestOptions) super.M(drawable);
    }

    /**
     * placeholder and error each have a Drawable and an int overload; an int argument always binds
     * to the resource id version.
     */
    @af
    @j
    public final GlideRequestOptions placeholder(@p int resourceId) {
        return (GlideRequestOptions) super.gJ(resourceId);
    }

    @af
    @j
    public final GlideRequestOptions error(@ag Drawable drawable) {
        return (GlideRequestOptions) super.N(drawable);
    }

    @af
    @j
    public final GlideRequestOptions error(@p int resourceId) {
        return (GlideRequestOptions) super.gK(resourceId);
    }

    @af
    @j
    public final GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.bJ(skipMemoryCache);
    }

    @af
    @j
    public final GlideRequestOptions overrideSize(int width, int height) {
        return (GlideRequestOptions) super.bO(width, height);
    }

    @af
    @j
    public final GlideRequestOptions signature(@af com.bumptech.glide.load.c signature) {
        return (GlideRequestOptions) super.j(signature);
    }

    @j
    public final GlideRequestOptions copy() {
        return (GlideRequestOptions) super.Ej();
    }

    /**
     * The type parameter ties value to the option's type, which the untyped b(option, value)
     * override does not enforce when it forwards here.
     */
    @af
    @j
    public final <T> GlideRequestOptions set(@af com.bumptech.glide.load.e<T> option, @af T value) {
        return (GlideRequestOptions) super.b(option, value);
    }

    @af
    @j
    public final GlideRequestOptions decode(@af Class<?> resourceClass) {
        return (GlideRequestOptions) super.H(resourceClass);
    }

    @af
    @j
    public final GlideRequestOptions format(@af DecodeFormat decodeFormat) {
        return (GlideRequestOptions) super.a(decodeFormat);
    }

    @af
    @j
    public final GlideRequestOptions disallowHardwareConfig() {
        return (GlideRequestOptions) super.Em();
    }

    @af
    @j
    public final GlideRequestOptions downsample(@af DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions) super.a(downsampleStrategy);
    }

    @af
    @j
    public final GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.En();
    }

    @af
    @j
    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.Eo();
    }

    @af
    @j
    public final GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.Ep();
    }

    @af
    @j
    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.Eq();
    }

    @af
    @j
    public final GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.Er();
    }

    /**
     * Accepts only Bitmap transformations; the raw b(i) override forwards any transformation here
     * unchecked.
     */
    @af
    @j
    public final GlideRequestOptions transform(@af i<Bitmap> transformation) {
        return (GlideRequestOptions) super.b(transformation);
    }

    @af
    @j
    public final GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.Es();
    }

    /**
     * apply and d are one operation under two names: d forwards here and this calls super.d, so
     * the two never loop.
     */
    @af
    @j
    public final GlideRequestOptions apply(@af com.bumptech.glide.request.g other) {
        return (GlideRequestOptions) super.d(other);
    }

    /**
     * lock and autoClone return through the same cast as the other named methods.
     */
    @af
    public final GlideRequestOptions lock() {
        return (GlideRequestOptions) super.Et();
    }

    @af
    public final GlideRequestOptions autoClone() {
        return (GlideRequestOptions) super.Eu();
    }
}
