/*
 * RequestOptions subclass that GlideRequestManager uses as its options type, re-declaring Glide's
 * option setters so each returns GlideRequestOptions for chaining. Setters keep RequestOptions'
 * own rules: they change this instance in place unless it is locked or set to auto-clone.
 * cacheable is skipMemoryCache with its flag inverted.
 */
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
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * 加载框架配置
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    /**
     * clone() and override() forward to copy() and overrideSize(); the named methods below call
     * super, never this, which would recurse. Every cast in the named methods requires the super
     * call to return a GlideRequestOptions; otherwise it throws ClassCastException.
     */
    @Override
    @CheckResult
    public GlideRequestOptions clone() {
        return copy();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions override(int width, int height) {
        // The declared return type stays RequestOptions to match the base, but the object returned
        // is the GlideRequestOptions from overrideSize.
        return overrideSize(width, height);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions sizeMultiplier(@FloatRange float sizeMultiplier) {
        // Glide scales the target size by this factor, e.g. 0.5 on a 400x200 target loads at
        // 200x100.
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions cacheable(boolean isCacheable) {
        // cacheable(true) calls skipMemoryCache(false), keeping the memory cache in use;
        // cacheable(false) skips it.
        return (GlideRequestOptions) super.skipMemoryCache(!isCacheable);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        // When true, a load that misses every cache fails instead of fetching from its source.
        return (GlideRequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        // Chooses what is written to and read from the disk cache, e.g. the original data or the
        // transformed resource.
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions placeholder(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions placeholder(@DrawableRes int resourceId) {
        // Resource id drawn in the target while the load runs.
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions error(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.error(drawable);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions error(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions overrideSize(int width, int height) {
        // Fixes the decode size in pixels instead of measuring the target, e.g. overrideSize(300,
        // 300) for a 300x300 load.
        return (GlideRequestOptions) super.override(width, height);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions signature(@NonNull Key signature) {
        // Adds this key to the cache key, so a changed signature misses entries cached under the
        // old one.
        return (GlideRequestOptions) super.signature(signature);
    }

    @CheckResult
    public final GlideRequestOptions copy() {
        return (GlideRequestOptions) super.clone();
    }

    /**
     * The type parameter ties value to the option's type.
     */
    @NonNull
    @CheckResult
    public final <T> GlideRequestOptions set(@NonNull Option<T> option, @NonNull T value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions format(@NonNull DecodeFormat decodeFormat) {
        // Picks the bitmap config decoders aim for, such as PREFER_RGB_565 to halve memory against
        // ARGB_8888.
        return (GlideRequestOptions) super.format(decodeFormat);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions disallowHardwareConfig() {
        // Keeps decoded bitmaps out of Bitmap.Config.HARDWARE, so their pixels stay in regular
        // memory.
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions) super.downsample(downsampleStrategy);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions optionalCenterCrop() {
        // Optional variants apply the crop only to resource types with a registered transformation
        // and skip others; centerCrop and fitCenter require one.
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    /**
     * Accepts only Bitmap transformations.
     */
    @NonNull
    @CheckResult
    public final GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions dontAnimate() {
        // Makes decoders return static resources, so animated images such as GIFs load as still
        // frames.
        return (GlideRequestOptions) super.dontAnimate();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions apply(@NonNull RequestOptions other) {
        // Copies the options set on other into this one; where both set a value, other's wins.
        return (GlideRequestOptions) super.apply(other);
    }

    @NonNull
    public final GlideRequestOptions lock() {
        // After locking, further setter calls throw unless autoClone is used.
        return (GlideRequestOptions) super.lock();
    }

    @NonNull
    public final GlideRequestOptions autoClone() {
        // Each later setter call works on a fresh clone and returns it, leaving this instance
        // unchanged.
        return (GlideRequestOptions) super.autoClone();
    }
}
