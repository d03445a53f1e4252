package com.duowan.basesdk.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;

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
    @CheckResult
    public com.bumptech.glide.request.g Ej() {
        return copy();
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.request.g Em() {
        return disallowHardwareConfig();
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.request.g En() {
        return optionalCenterCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.request.g Eo() {
        return centerCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.request.g Ep() {
        return optionalFitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.request.g Eq() {
        return fitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.request.g Er() {
        return centerInside();
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.request.g Es() {
        return dontAnimate();
    }

    @Override
    @NonNull
    public com.bumptech.glide.request.g Et() {
        return lock();
    }

    @Override
    @NonNull
    public com.bumptech.glide.request.g Eu() {
        return autoClone();
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.request.g H(@NonNull Class resourceClass) {
        return decode(resourceClass);
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.request.g M(@Nullable Drawable drawable) {
        return placeholder(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.request.g N(@Nullable Drawable drawable) {
        return error(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.request.g W(@FloatRange float sizeMultiplier) {
        return sizeMultiplier(sizeMultiplier);
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.request.g a(@NonNull DecodeFormat decodeFormat) {
        return format(decodeFormat);
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.request.g a(@NonNull DownsampleStrategy downsampleStrategy) {
        return downsample(downsampleStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.request.g b(@NonNull Priority priority) {
        return priority(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.request.g b(@NonNull com.bumptech.glide.load.e option, @NonNull Object value) {
        return set(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.request.g b(@NonNull com.bumptech.glide.load.engine.h diskCacheStrategy) {
        return diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.request.g b(@NonNull i transformation) {
        return transform(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.request.g bH(boolean isCacheable) {
        return cacheable(isCacheable);
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.request.g bI(boolean onlyRetrieveFromCache) {
        return onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.request.g bJ(boolean skipMemoryCache) {
        return skipMemoryCache(skipMemoryCache);
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.request.g bO(int width, int height) {
        return overrideSize(width, height);
    }

    /**
     * clone() and Ej() both return copy(), so both paths yield the same typed result.
     */
    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.request.g d(@NonNull com.bumptech.glide.request.g other) {
        return apply(other);
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.request.g gJ(@DrawableRes int resourceId) {
        return placeholder(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.request.g gK(@DrawableRes int resourceId) {
        return error(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public com.bumptech.glide.request.g j(@NonNull com.bumptech.glide.load.c signature) {
        return signature(signature);
    }

    /**
     * Typed entry points: chained calls keep the GlideRequestOptions type instead of falling back
     * to the base options type.
     */
    @NonNull
    @CheckResult
    public final GlideRequestOptions sizeMultiplier(@FloatRange float sizeMultiplier) {
        return (GlideRequestOptions) super.W(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions cacheable(boolean isCacheable) {
        return (GlideRequestOptions) super.bH(isCacheable);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (GlideRequestOptions) super.bI(onlyRetrieveFromCache);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.h diskCacheStrategy) {
        return (GlideRequestOptions) super.b(diskCacheStrategy);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.b(priority);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions placeholder(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.M(drawable);
    }

    /**
     * placeholder and error each have a Drawable and an int overload; an int argument always binds
     * to the resource id version.
     */
    @NonNull
    @CheckResult
    public final GlideRequestOptions placeholder(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.gJ(resourceId);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions error(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.N(drawable);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions error(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.gK(resourceId);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.bJ(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions overrideSize(int width, int height) {
        return (GlideRequestOptions) super.bO(width, height);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions signature(@NonNull com.bumptech.glide.load.c signature) {
        return (GlideRequestOptions) super.j(signature);
    }

    @CheckResult
    public final GlideRequestOptions copy() {
        return (GlideRequestOptions) super.Ej();
    }

    /**
     * The type parameter ties value to the option's type, which the untyped b(option, value)
     * override does not enforce when it forwards here.
     */
    @NonNull
    @CheckResult
    public final <T> GlideRequestOptions set(@NonNull com.bumptech.glide.load.e<T> option, @NonNull T value) {
        return (GlideRequestOptions) super.b(option, value);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.H(resourceClass);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions format(@NonNull DecodeFormat decodeFormat) {
        return (GlideRequestOptions) super.a(decodeFormat);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions disallowHardwareConfig() {
        return (GlideRequestOptions) super.Em();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions) super.a(downsampleStrategy);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.En();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.Eo();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.Ep();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.Eq();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.Er();
    }

    /**
     * Accepts only Bitmap transformations; the raw b(i) override forwards any transformation here
     * unchecked.
     */
    @NonNull
    @CheckResult
    public final GlideRequestOptions transform(@NonNull i<Bitmap> transformation) {
        return (GlideRequestOptions) super.b(transformation);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.Es();
    }

    /**
     * apply and d are one operation under two names: d forwards here and this calls super.d, so
     * the two never loop.
     */
    @NonNull
    @CheckResult
    public final GlideRequestOptions apply(@NonNull com.bumptech.glide.request.g other) {
        return (GlideRequestOptions) super.d(other);
    }

    /**
     * lock and autoClone return through the same cast as the other named methods.
     */
    @NonNull
    public final GlideRequestOptions lock() {
        return (GlideRequestOptions) super.Et();
    }

    @NonNull
    public final GlideRequestOptions autoClone() {
        return (GlideRequestOptions) super.Eu();
    }
}
