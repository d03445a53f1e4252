/*
 * Wraps Glide for RecycleImageView and bare bitmap loads, keeps an app-level MemoryCache of
 * drawables, and lets off-screen views drop their images and later reload them. loadImage passes
 * LoadOptions to doLoad, which builds a GIF or static request into the view. displayImage checks
 * the MemoryCache and, on a miss, goes through loadBitmapAsync and loadBitmap into a SimpleTarget.
 * Both paths leave a load record on the view under yy_image_data_id, and loadBitmap keeps its
 * target under yy_glide_target_id so clearTarget can cancel it. recycleView reads that record,
 * clears the image and sets yy_recycled; recoverView replays the recorded load.
 */
package com.yy.mobile.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.framework.R;
import com.yy.mobile.http.url.HttpsUpgrader;
import com.yy.mobile.image.DisplayConfig;
import com.yy.mobile.image.MemoryCache;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.transform.AppBitmapTransformation;
import com.yy.mobile.util.FileUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.LogFacade;
import com.yy.mobile.util.taskexecutor.TaskExecutor;

import java.io.File;
import java.lang.ref.WeakReference;

public class ImageLoader2 {

    /**
     * In debuggable builds this turns on per-url info logging and the lower 1M and 2M warnings in
     * checkBitmapSize; the 3M warning does not depend on it.
     */
    public static boolean verboseLog = false;

    /**
     * getCache creates this on first use. It is volatile, so an instance assigned on one thread is
     * visible to the others.
     */
    private static volatile MemoryCache memoryCache;

    //默认缓存大小
    private final static int defaultMemoryCacheSize = Build.VERSION.SDK_INT > 20 ? 20971520 : 10485760;
    private final static int defaultDiskCacheSize = Build.VERSION.SDK_INT > 20 ? 20971520 : 10485760;

    private static int memoryCacheSize = defaultMemoryCacheSize;
    private static int diskCacheSize = defaultDiskCacheSize;

    private static volatile boolean pendingRecycle = false;

    private static volatile boolean loadEnabled = true;

    /**
     * This is the load record that displayImageWithSize stores on a view under yy_image_data_id,
     * so that recoverView can redo the load with the same url and placeholder.
     */
    public static class ViewTag {
        public String url;

        public int placeholderRes = -1;

        private ViewTag() {
        }
    }

    public static class Utils2 {
        private Utils2() {
        }
    }

    /**
     * Parameters for loadImage, where -1 in the int fields means unset. doLoad may rewrite url
     * (empty becomes null) and width/height (taken from layout params). The same object is then
     * stored on the view, so recoverView replays the rewritten values.
     */
    public static class LoadOptions {
        /**
         * This is used only when doLoad has no usable width and height. Glide scales the target
         * size by it, so a 200-pixel view with 0.85 decodes at about 170 pixels. It is 0.85 when
         * the config's logLevel is 0, otherwise 1.0.
         */
        public float sizeMultiplier = BasicConfig.getInstance().logLevel == 0 ? .85f : 1.0f;
        public String url;
        public Drawable placeholder;
        public int placeholderRes = -1;
        public int errorRes = -1;
        public Drawable errorDrawable;
        public int width = -1;
        public int height = -1;
        public boolean circleCrop = false;
        public boolean centerCrop = false;
        public boolean skipMemoryCache = false;
        /**
         * When true the disk cache strategy is DiskCacheStrategy.RESOURCE, which caches the
         * decoded, transformed result; when false it is NONE.
         */
        public boolean cacheResult = false;
        public AppBitmapTransformation[] transformations;
        public LoadCallback callback;

        private LoadOptions() {
        }
    }

    public interface LoadCallback {
        /**
         * loadedImmediately is passed as the negation of Glide's isFirstResource flag.
         */
        void onSuccess(Object result, boolean loadedImmediately);

        void onFail(Exception error);
    }

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);

        void onFail(Exception error);
    }

    private static MemoryCache getCache() {
        if (memoryCache == null) {
            memoryCache = new MemoryCache(BasicConfig.getInstance().getAppContext());
        }
        return memoryCache;
    }


    /**
     * Null view or options are ignored. Off the main thread the load is handed to
     * TaskExecutor.executeOnIdle instead of running directly; on the main thread it runs at once.
     */
    public static void loadImage(final RecycleImageView view, final LoadOptions options) {
        if (options == null || view == null) {
            return;
        }
        if (!TaskExecutor.isMainThread()) {
            TaskExecutor.executeOnIdle(new Runnable() {
                @Override
                public void run() {
                    doLoad(view, options);
                }
            });
        } else {
            doLoad(view, options);
        }
    }

    private static void doLoad(final RecycleImageView view, final LoadOptions options) {
        // An empty url becomes null, so isWebp and isGif see no url. A later recycleView or
        // recoverView then finds no url in the stored options and does nothing.
        if (options.url != null && options.url.length() == 0) {
            options.url = null;
        }
        // If either size is unusable, both are replaced by the layout params, but only when those
        // are positive. For example, width -1 with params 120x80 gives an override of 120x80.
        // Negative layout sizes such as MATCH_PARENT leave the options as they are, so
        // sizeMultiplier applies instead.
        if (!isValidSize(options.width) || !isValidSize(options.height)) {
            if (view.getLayoutParams() != null && view.getLayoutParams().width > 0 && view.getLayoutParams().height > 0) {
                options.width = view.getLayoutParams().width;
                options.height = view.getLayoutParams().height;
            }
        }
        Context context = view.getContext();
        // A destroyed Activity aborts the load; the isDestroyed check needs API 17. A live
        // Activity is swapped for the application context, so the request is tied to the
        // application-level RequestManager rather than the Activity's lifecycle.
        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT >= 17 && ((Activity) context).isDestroyed()) {
                return;
            }
            context = BasicConfig.getInstance().getAppContext();
        }
        if (BasicConfig.getInstance().isDebuggable() && verboseLog && options.url != null) {
            LogFacade.info(TAG, "url:" + options.url);
        }
        // Cancels any bitmap target that loadBitmap left on this view before the new request is
        // built.
        clearTarget(view);
        // The request uses the HTTPS-upgraded url. The webp and gif checks and the stored options
        // keep the original options.url.
        final String url = HttpsUpgrader.upgradeToHttps(options.url);
        final LoadCallback callback = options.callback;

        final RequestManager loader = Glide.with(context);
        final RequestOptions requestOptions = new RequestOptions();
        final RequestBuilder loadRequest = loader.load(url);
        // webp urls are not loaded, only tagged on the view
        if (!isWebp(options.url)) {
            // GIF branch: a url ending in .gif or containing .gif?imageview.
            if (isGif(options.url)) {
                loader.asGif();
                // The result is cached on disk only when cacheResult is set; otherwise nothing is
                // written to the disk cache.
                requestOptions.diskCacheStrategy(options.cacheResult ? DiskCacheStrategy.RESOURCE : DiskCacheStrategy.NONE);
                if (options.placeholder != null) {
                    requestOptions.placeholder(options.placeholder);
                } else if (options.placeholderRes != -1) {
                    requestOptions.placeholder(options.placeholderRes);
                }
                // The GIF trace is written only in debuggable builds, and only when info logging
                // is off.
                if (BasicConfig.getInstance().isDebuggable()) {
                    if (!LogFacade.isInfoEnabled()) {
                        LogFacade.debug(TAG_GIF, "load gif:" + view.toString() + " url:" + (url == null ? "" : url));
                    }
                }
                if (options.errorDrawable != null) {
                    requestOptions.error(options.errorDrawable);
                } else if (options.errorRes != -1) {
                    requestOptions.error(options.errorRes);
                }
                // Custom transformations win over circleCrop, and circleCrop wins over centerCrop,
                // so only one kind is applied. optionalTransform skips resource types the
                // transformation does not support instead of failing the load.
                if (options.transformations != null && options.transformations.length > 0) {
                    for (AppBitmapTransformation transformation : options.transformations) {
                        requestOptions.optionalTransform(transformation);
                    }
                } else if (options.circleCrop) {
                    requestOptions.optionalTransform(new com.yy.mobile.imageloader.transform.CircleCrop());
                } else if (options.centerCrop) {
                    requestOptions.optionalTransform(new com.bumptech.glide.load.resource.bitmap.CenterCrop());
                }
                // The override is used only when both sizes are positive or SIZE_ORIGINAL;
                // otherwise sizeMultiplier scales the size Glide measures for the view.
                if (isValidSize(options.width) && isValidSize(options.height)) {
                    requestOptions.override(options.width, options.height);
                } else {
                    requestOptions.sizeMultiplier(options.sizeMultiplier);
                }
                if (options.skipMemoryCache) {
                    requestOptions.skipMemoryCache(true);
                }
                // Animation is turned off for every GIF load. The static branch does this only
                // when logLevel is 0.
                requestOptions.dontAnimate();

                // The listener is attached only if there is a caller callback or the build is
                // debuggable, where it does error logging and size checks. Both methods return
                // false, so Glide still shows the result or the error drawable on the view.
                if (callback != null || BasicConfig.getInstance().isDebuggable()) {
                    loadRequest.listener(new RequestListener() {

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            if (callback != null) {
                                callback.onFail(e);
                            }
                            LogFacade.error(TAG, "loadImage error:" + (url == null ? "" : url) + (e != null ? e.toString() : ""));
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            if (callback != null) {
                                callback.onSuccess(resource, !isFirstResource);
                            }
                            // The drawable is reduced to a bitmap (the first frame for GIFs) only
                            // to run the debug size check.
                            if (resource instanceof Drawable) {
                                checkBitmapSize(ImageLoader2.drawableToBitmap((Drawable) resource), url);
                            } else if (resource instanceof Bitmap) {
                                checkBitmapSize((Bitmap) resource, url);
                            }
                            return false;
                        }
                    });
                }
                // into(view) starts the request and binds it to the view, so a later Glide request
                // or clear on the same view replaces it.
                loadRequest.apply(requestOptions).into(view);
            } else {
                // Static-image branch. It uses the same option steps as the GIF branch, but
                // transform marks each transformation as required rather than optional.
                loader.asBitmap();
                requestOptions.diskCacheStrategy(options.cacheResult ? DiskCacheStrategy.RESOURCE : DiskCacheStrategy.NONE);
                if (options.placeholder != null) {
                    requestOptions.placeholder(options.placeholder);
                } else if (options.placeholderRes != -1) {
                    requestOptions.placeholder(options.placeholderRes);
                }
                if (options.errorDrawable != null) {
                    requestOptions.error(options.errorDrawable);
                } else if (options.errorRes != -1) {
                    requestOptions.error(options.errorRes);
                }
                // Unlike the GIF branch, only -1 counts as unset here. Any other value, including
                // 0 and negative layout sizes, goes straight to override.
                if (options.width != -1 && options.height != -1) {
                    requestOptions.override(options.width, options.height);
                } else {
                    requestOptions.sizeMultiplier(options.sizeMultiplier);
                }

                if (options.transformations != null && options.transformations.length > 0) {
                    for (AppBitmapTransformation transformation : options.transformations) {
                        requestOptions.transform(transformation);
                    }
                } else if (options.circleCrop) {
                    requestOptions.transform(new com.yy.mobile.imageloader.transform.CircleCrop());
                } else if (options.centerCrop) {
                    requestOptions.transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop());
                }
                // Animation is turned off only when logLevel is 0; otherwise Glide's default
                // transition applies.
                if (BasicConfig.getInstance().logLevel == 0) {
                    requestOptions.dontAnimate();
                }

                if (options.skipMemoryCache) {
                    requestOptions.skipMemoryCache(true);
                }

                if (callback != null || BasicConfig.getInstance().isDebuggable()) {
                    loadRequest.listener(new RequestListener() {

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            if (callback != null) {
                                callback.onFail(e);
                            }
                            LogFacade.error(TAG, "loadImage error:" + (url == null ? "" : url) + (e != null ? e.toString() : ""));
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            if (callback != null) {
                                callback.onSuccess(resource, !isFirstResource);
                            }
                            if (resource instanceof Drawable) {
                                checkBitmapSize(ImageLoader2.drawableToBitmap((Drawable) resource), url);
                            } else if (resource instanceof Bitmap) {
                                checkBitmapSize((Bitmap) resource, url);
                            }
                            return false;
                        }
                    });
                }
                loadRequest.apply(requestOptions).into(view);
            }
        }
        // The options are stored for every load, webp included, once any request has been issued.
        // recycleView and recoverView read this object back to clear and replay the load.
        view.setTag(R.id.yy_image_data_id, options);
    }


    /**
     * Positive sizes and Glide's SIZE_ORIGINAL sentinel are accepted; 0, -1 and other negatives
     * are not.
     */
    private static boolean isValidSize(int size) {
        return size > 0 || size == Target.SIZE_ORIGINAL;
    }

    /**
     * Blank urls pass through unchanged. Others are keyed by HttpsUpgrader.upgradeToHttps(url),
     * the same transform doLoad applies to request urls, so the cache key matches the loaded url.
     */
    private static String toCacheKey(String url) {
        return StringUtils.isBlank(url) ? url : HttpsUpgrader.upgradeToHttps(url);
    }

    /**
     * Prefixes the upgraded url with the size: width 1080, height 1920 and url u give
     * "#W1080#H1920u". The same url therefore gets a separate entry per screen size. The 12 extra
     * characters are only a capacity hint for the builder.
     */
    private static String toSizedKey(String url, int width, int height) {
        if (StringUtils.isBlank(url)) {
            return url;
        }
        url = HttpsUpgrader.upgradeToHttps(url);
        if (url == null) {
            return url;
        }

        return new StringBuilder(url.length() + 12).append("#W").append(width).append("#H").append(height).append(url).toString();
    }

    /**
     * Returns false for a blank url without touching the cache; otherwise it stores the drawable
     * under the plain key and returns true.
     */
    public static boolean cacheDrawable(String url, BitmapDrawable drawable) {
        if (StringUtils.isBlank(url)) {
            return false;
        }

        getCache().put(toCacheKey(url), drawable);
        return true;
    }

    /**
     * With a null displayConfig this is the same as cacheDrawable, so getCachedDrawable finds the
     * entry. Otherwise only getSizedCachedDrawable, given a config with the same screen size,
     * finds it.
     */
    public static boolean cacheSizedDrawable(String url, BitmapDrawable drawable, DisplayConfig displayConfig) {
        if (StringUtils.isBlank(url)) {
            return false;
        }
        if (displayConfig == null) {
            cacheDrawable(url, drawable);
        } else {
            getCache().put(toSizedKey(url, displayConfig.getScreenSize().getWidth(), displayConfig.getScreenSize().getHeight()), drawable);
        }
        return true;
    }

    public static BitmapDrawable getCachedDrawable(String url) {
        return getSizedCachedDrawable(url, null);
    }

    /**
     * The lookup mirrors cacheSizedDrawable: a null config uses the plain key, otherwise the
     * size-prefixed key. A blank url returns null without touching the cache.
     */
    public static BitmapDrawable getSizedCachedDrawable(String url, DisplayConfig displayConfig) {
        if (StringUtils.isBlank(url)) {
            return null;
        }
        if (displayConfig == null) {
            return getCache().get(toCacheKey(url));
        } else {
            return getCache().get(toSizedKey(url, displayConfig.getScreenSize().getWidth(), displayConfig.getScreenSize().getHeight()));
        }
    }

    /**
     * This acts on the application context's RequestManager, which doLoad and loadBitmap use
     * whenever the view's context was an Activity.
     */
    public static void pauseLoading() {
        Glide.with(BasicConfig.getInstance().getAppContext()).pauseRequests();
    }

    public static void resumeLoading() {
        Glide.with(BasicConfig.getInstance().getAppContext()).resumeRequests();
    }

    private static volatile int maxConcurrentLoads = 5;

    /**
     * Loads the url as a Bitmap into a SimpleTarget instead of the view, so the caller decides
     * what to show. view may be null, as BitmapLoadTask passes it. When a view is given, its
     * context wins over the argument and the target is recorded on it for clearTarget.
     */
    static void loadBitmap(Context context, final RecycleImageView view, final String url, final BitmapCallback callback, int width, int height, boolean skipMemoryCache, boolean cacheResult, AppBitmapTransformation... transformations) {
        if (view != null && view.getContext() != null) {
            context = view.getContext();
        }
        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT >= 17 && ((Activity) context).isDestroyed()) {
                return;
            }
            context = BasicConfig.getInstance().getAppContext();
        }
        // With no view and a null context there is nothing to bind the request to, so the load is
        // skipped.
        if (context == null) {
            return;
        }

        if (BasicConfig.getInstance().isDebuggable() && verboseLog) {
            LogFacade.info(TAG, "url:" + url);
        }
        clearTarget(view);

        // Invalid sizes map to Integer.MIN_VALUE, which is the value of Glide's
        // Target.SIZE_ORIGINAL. So width 0 or -1 loads at the image's own width.
        int w = isValidSize(width) ? width : Integer.MIN_VALUE;
        int h = isValidSize(height) ? height : Integer.MIN_VALUE;
        // The target holds the view weakly, so a pending request does not keep a discarded view
        // reachable.
        final WeakReference<RecycleImageView> viewRef = new WeakReference<>(view);
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>(w, h) {

            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // Each outcome empties the view's target slot, because the request is over and
                // clearTarget has nothing left to cancel.
                RecycleImageView boundView = viewRef.get();
                if (boundView != null) {
                    boundView.setTag(R.id.yy_glide_target_id, null);
                }
                if (callback != null) {
                    callback.onBitmapLoaded(bitmap);
                }
                checkBitmapSize(bitmap, url);
            }

            @Override
            public void onLoadCleared(Drawable errorDrawable) {
                RecycleImageView boundView = viewRef.get();
                if (boundView != null) {
                    boundView.setTag(R.id.yy_glide_target_id, null);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                RecycleImageView boundView = viewRef.get();
                if (boundView != null) {
                    boundView.setTag(R.id.yy_glide_target_id, null);
                }
                if (callback != null) {
                    // This target callback gets no exception from Glide, so a generic one is
                    // handed to the caller.
                    callback.onFail(new Exception("onLoadFailed"));
                }
                LogFacade.error(TAG, "loadBitmap error:" + url);
            }
        };
        if (view != null) {
            // The target is recorded before the request starts, so a following load on the same
            // view can cancel it through clearTarget.
            view.setTag(R.id.yy_glide_target_id, target);
        }

        final RequestOptions requestOptions = new RequestOptions();
        final RequestManager loader = Glide.with(context);
        if (transformations != null && transformations.length > 0) {
            for (AppBitmapTransformation transformation : transformations) {
                requestOptions.transform(transformation);
            }
        }
        // Both cache flags come from the caller. displayImageWithSize passes skipMemoryCache true
        // and cacheResult false, and keeps its results in MemoryCache instead.
        requestOptions.diskCacheStrategy(cacheResult ? DiskCacheStrategy.RESOURCE : DiskCacheStrategy.NONE).skipMemoryCache(skipMemoryCache);
        final RequestBuilder loadRequest = loader.asBitmap();
        loadRequest.apply(requestOptions).load(url).into(target);
    }

    /**
     * Null or empty urls are dropped. view must be non-null because its context is read. Off the
     * main thread the load is posted through executeOnIdle.
     */
    private static void loadBitmapAsync(final RecycleImageView view, final String url, final BitmapCallback callback, final int width, final int height, final boolean skipMemoryCache, final boolean cacheResult, final AppBitmapTransformation... transformations) {
        if (StringUtils.isNullOrEmpty(url)) {
            return;
        }
        if (!TaskExecutor.isMainThread()) {
            TaskExecutor.executeOnIdle(new Runnable() {
                @Override
                public void run() {
                    loadBitmap(view.getContext(), view, url, callback, width, height, skipMemoryCache, cacheResult, transformations);
                }
            });
        } else {
            loadBitmap(view.getContext(), view, url, callback, width, height, skipMemoryCache, cacheResult, transformations);
        }
    }

    private final static String TAG = "ImageLoader";
    private final static String TAG_GIF = "GifHandler";

    /**
     * Debug-only warning for large bitmaps, with the byte count doubled before comparing. A
     * 1000x1000 ARGB_8888 bitmap has 4,000,000 bytes, which counts as 8,000,000. That is above 3
     * MiB (3,145,728), so it is reported even without verboseLog.
     */
    private static void checkBitmapSize(final Bitmap bitmap, String url) {
        if (url == null) {
            return;
        }
        if (bitmap == null) {
            return;
        }
        if (BasicConfig.getInstance().isDebuggable()) {
            int bytes = bitmap.getByteCount() * 2;
            if (bytes > (1 << 20) * 3) {
                LogFacade.info(TAG, "bitmap is over 3M, please check! url:" + url);
            } else if (verboseLog && bytes > (1 << 20) * 2) {
                LogFacade.info(TAG, "bitmap is over 2M, please check! url:" + url);
            } else if (verboseLog && bytes > 1024 * 1024) {
                LogFacade.info(TAG, "bitmap is over 1M, please check! url:" + url);
            }
        }
    }


    private static ViewTag createTag(String url, int placeholderRes) {
        ViewTag tag = new ViewTag();
        tag.url = url;
        tag.placeholderRes = placeholderRes;
        return tag;
    }

    /**
     * Cancels a Glide Target that loadBitmap stored under yy_glide_target_id, then empties that
     * slot. A tag that is not a Target is just removed.
     */
    private static void clearTarget(final RecycleImageView view) {
        if (view != null) {
            Object tag = view.getTag(R.id.yy_glide_target_id);
            if (tag instanceof Target) {
                Glide.with(view).clear((Target) tag);
            }
            view.setTag(R.id.yy_glide_target_id, null);
        }
    }

    /**
     * Full-size variant: passes SIZE_ORIGINAL for both dimensions.
     */
    public static void displayImage(final RecycleImageView view, final String url, final int placeholderRes) {
        if (url == null || view == null) {
            return;
        }

        displayImageWithSize(view, url, placeholderRes, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    /**
     * On a cache hit, any pending bitmap load is cancelled and the cached drawable is shown at
     * once. On a miss, the placeholder is shown, the ViewTag is stored and the bitmap is loaded. A
     * loaded bitmap is cached under the plain url key, so later calls hit whatever width and
     * height they pass. It is shown only if the view is still reachable.
     */
    public static void displayImageWithSize(final RecycleImageView view, final String url, final int placeholderRes, int width, int height) {
        if (url == null || view == null) {
            return;
        }

        BitmapDrawable drawable = getCachedDrawable(url);
        if (drawable != null) {
            clearTarget(view);
            view.setImageDrawable(drawable);
            view.setTag(R.id.yy_image_data_id, createTag(url, placeholderRes));
            return;
        } else {
            view.setImageResource(placeholderRes);
        }
        final WeakReference<RecycleImageView> viewRef = new WeakReference<>(view);
        if (view != null) {
            // The record is stored before the async load starts, so a recycle before the load
            // completes still has a url to replay.
            view.setTag(R.id.yy_image_data_id, createTag(url, placeholderRes));
        }
        loadBitmapAsync(view, url, new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    BitmapDrawable newDrawable = new BitmapDrawable(BasicConfig.getInstance().getAppContext().getResources(), bitmap);
                    cacheDrawable(url, newDrawable);
                    RecycleImageView boundView = viewRef.get();
                    if (boundView != null) {
                        boundView.setImageDrawable(newDrawable);
                        boundView.setTag(R.id.yy_image_data_id, createTag(url, placeholderRes));
                    }
                }
            }

            @Override
            public void onFail(Exception error) {

            }
        }, width, height, true, false);
    }

    /**
     * Blocks on Glide's downloadOnly future until the source file is in Glide's disk cache, then
     * copies it to saveto. The main-thread guard throws only in debuggable builds. A blank url or
     * null saveto throws RuntimeException, and download failures surface from get().
     */
    public static void savePhotoSync(String photoUrl, final File saveto) throws Exception {
        if (BasicConfig.getInstance().isDebuggable()) {
            if (TaskExecutor.isMainThread()) {
                throw new RuntimeException("please don not call savePhotoSync in Main Thread!");
            }
        }
        if (StringUtils.isBlank(photoUrl) || saveto == null) {
            throw new RuntimeException("savePhotoSync : url or saveto is null");
        }
        File resultFile = Glide.with(BasicConfig.getInstance().getAppContext()).load(photoUrl).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();

        if (resultFile == null) {
            throw new RuntimeException("savePhotoSync : load url error" + photoUrl);
        }
        FileUtil.copyFile(resultFile, saveto);
    }

    /**
     * GIFs yield their first frame and BitmapDrawables their bitmap; any other drawable, or null,
     * gives null.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable != null) {
            if (drawable instanceof GifDrawable) {
                final GifDrawable drawableGif = (GifDrawable) drawable;
                return drawableGif.getFirstFrame();
            }
            if (drawable instanceof BitmapDrawable) {
                final BitmapDrawable drawableBitmap = (BitmapDrawable) drawable;
                return drawableBitmap.getBitmap();
            }
        }
        return null;
    }


    /**
     * Matches by suffix or by the .webp?imageview marker within the url. Matching is
     * case-sensitive, so "a.WEBP" is not treated as webp.
     */
    private static boolean isWebp(String url) {
        if (StringUtils.isBlank(url)) {
            return false;
        }
        return url.endsWith(".webp") || url.contains(".webp?imageview");
    }

    private static boolean isGif(String url) {
        if (StringUtils.isBlank(url)) {
            return false;
        }
        return url.endsWith(".gif") || url.contains(".gif?imageview");
    }

    /**
     * When false, recycleView refuses to recycle, and recoverView and onDrawableSet drop the
     * stored load record.
     */
    private static volatile boolean recycleEnabled = true;
    /**
     * True only while recycleView is clearing a view. onDrawableSet then ignores the null drawable
     * from that clear, so the load record survives for recoverView.
     */
    private static boolean recycling = false;

    /**
     * Frees a view's image only when a load record (LoadOptions or ViewTag) with a url is stored
     * on it. The record is kept and yy_recycled is set, so recoverView can reload it. Returns
     * false when nothing was released.
     */
    static boolean recycleView(RecycleImageView view) {
        if (view == null || !recycleEnabled) {
            return false;
        }
        Object tag = view.getTag(R.id.yy_image_data_id);
        boolean tagIsOptions = tag instanceof LoadOptions;
        if (!tagIsOptions && !(tag instanceof ViewTag)) {
            return false;
        }
        String url = tagIsOptions ? ((LoadOptions) tag).url : ((ViewTag) tag).url;
        if (StringUtils.isNullOrEmpty(url)) {
            return false;
        }
        if (BasicConfig.getInstance().isDebuggable() && verboseLog && !LogFacade.isInfoEnabled()) {
            LogFacade.debug(TAG, "RecycleImageView recycle url:" + url);
        }
        recycling = true;
        // For a destroyed Activity the flag is reset and the view is left untouched.
        if (view.getContext() instanceof Activity) {
            if (Build.VERSION.SDK_INT >= 17 && ((Activity) view.getContext()).isDestroyed()) {
                recycling = false;
                return false;
            }
        }

        // Glide's clear releases the view's request and resource before the drawable is removed.
        Glide.with(view).clear(view);
        view.setImageDrawable(null);

        view.setTag(R.id.yy_recycled, true);
        recycling = false;
        return true;
    }

    public static void recycle(RecycleImageView view) {
        recycleView(view);
    }

    /**
     * Replays a recycled view's load through loadImage or displayImage, then clears yy_recycled; a
     * view not marked as recycled returns false. When recycling is disabled the record is
     * discarded afterwards, so the view cannot be recycled or recovered again.
     */
    static boolean recoverView(RecycleImageView view) {
        if (view == null) {
            return false;
        }
        Object recycled = view.getTag(R.id.yy_recycled);
        if (recycled instanceof Boolean && (Boolean) recycled) {
            Object tag = view.getTag(R.id.yy_image_data_id);
            boolean tagIsOptions = tag instanceof LoadOptions;
            if (!tagIsOptions && !(tag instanceof ViewTag)) {
                return false;
            }
            String url = tagIsOptions ? ((LoadOptions) tag).url : ((ViewTag) tag).url;
            if (StringUtils.isNullOrEmpty(url)) {
                return false;
            }
            if (BasicConfig.getInstance().isDebuggable() && verboseLog && !LogFacade.isInfoEnabled()) {
                LogFacade.debug(TAG, "RecycleImageView recovery url:" + url);
            }
            if (tagIsOptions) {
                loadImage(view, (LoadOptions) tag);
            } else {
                displayImage(view, url, ((ViewTag) tag).placeholderRes);
            }
            view.setTag(R.id.yy_recycled, false);
            if (!recycleEnabled) {
                view.setTag(R.id.yy_image_data_id, null);
            }
            return true;
        }
        if (!recycleEnabled) {
            view.setTag(R.id.yy_image_data_id, null);
        }
        return false;
    }

    public static void recover(RecycleImageView view) {
        recoverView(view);
    }

    /**
     * A null drawable outside recycleView resets the load record and the recycled flag, so the
     * view will not be recovered. When recycling is disabled, both are reset for any drawable,
     * including loaded ones.
     */
    public static void onDrawableSet(RecycleImageView view, Drawable drawable) {
        ImageLifecycleHelper.onDrawableChanged(view, drawable);
        if (recycling && drawable == null) {
            return;
        }
        if (recycleEnabled) {
            if (drawable == null) {
                view.setTag(R.id.yy_image_data_id, null);
                view.setTag(R.id.yy_recycled, false);
            }
        } else {
            view.setTag(R.id.yy_image_data_id, null);
            view.setTag(R.id.yy_recycled, false);
        }
    }


}
