/*
 * Static helpers that load images through Glide. displayImage first checks that the view's context
 * still leads to a valid Activity, then passes through overloads that fill in defaults until one
 * internal method turns its flags into RequestOptions and loads a Drawable into the ImageView.
 * loadBitmap instead requests an uncached Bitmap at a given size for a listener.
 */
package com.duowan.basesdk.glide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class ImageLoader {
    static int mScreenWidth;

    static int mScreenHeight;



    /**
     * Walks the context chain: an Activity is judged by ActivityChecker, a wrapper is unwrapped
     * and checked again, and anything else, null included, counts as not alive.
     */
    private static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        } else if (context instanceof Activity){
            Activity activity = (Activity) context;
            return ActivityChecker.isActivityValid(activity);
        } else if (context instanceof ContextWrapper){
            ContextWrapper contextWrapper = (ContextWrapper) context;
            // An Application unwraps to a base context that is neither an Activity nor a wrapper,
            // so a view holding an application context loads nothing.
            return isContextAlive(contextWrapper.getBaseContext());
        }

        return false;
    }

    public static void displayImage(String originUrl, ImageView imageView) {
        if (imageView == null || !isContextAlive(imageView.getContext())) return;
        displayImage(Glide.with(imageView.getContext()), originUrl, imageView, false);
    }



    private static void displayImage(RequestManager requestManager, String originUrl, ImageView imageView, boolean repeat) {
        displayImage(requestManager, originUrl, imageView, false, repeat);
    }

    private static void displayImage(RequestManager requestManager, String originUrl, ImageView imageView, boolean isInterceptURL, boolean repeat) {
        // Defaults traced through: no centerCrop, dontAnimate applied, no placeholder, DATA disk
        // caching, no transformation, RGB_565 decoding, no listener and the cache-only branch off.
        displayImageInternal(requestManager, originUrl, imageView, isInterceptURL, repeat,
                0, true, null, DecodeFormat.PREFER_RGB_565, null);
    }

    private static Target displayImageInternal(RequestManager requestManager, String originUrl, ImageView imageView,
                                          boolean isInterceptURL, boolean repeat,
                                          @DrawableRes int defaultResource, boolean cacheSourceOnly,
                                          BitmapTransformation transformation, DecodeFormat decodeformat,
                                          RequestListener requestListener) {
        return displayImageInternal(requestManager, originUrl, imageView, isInterceptURL, repeat,
                defaultResource, cacheSourceOnly, transformation, decodeformat, requestListener, false);
    }


    /**
     * 显示图片
     *
     * @param requestManager      发起请求的管理器
     * @param originUrl           图片URL
     * @param imageView           显示的目标imageview
     * @param isInterceptURL      为false时禁止动画
     * @param repeat              为true时做CenterCrop处理
     * @param defaultResource     默认图
     * @param cacheSourceOnly     选择磁盘缓存策略
     * @param transformation      设置图片的转换方式
     * @param decodeformat        解码格式
     * @param requestListener     请求图片结果的监听器
     * @param disableHardwareBits 是否要禁用硬件位图
     */
    private static Target displayImageInternal(RequestManager requestManager, String originUrl, ImageView imageView,
                                          boolean isInterceptURL, boolean repeat,
                                          @DrawableRes int defaultResource, boolean cacheSourceOnly,
                                          BitmapTransformation transformation, DecodeFormat decodeformat,
                                          RequestListener requestListener, boolean disableHardwareBits) {
        // A null return means no request was started, because the manager or view was missing or
        // the URL empty.
        if (requestManager == null) return null;

        if (imageView == null) return null;
        // For an empty URL only the default image is set; with defaultResource 0 the view keeps
        // its current drawable.
        if (TextUtils.isEmpty(originUrl)) {
            if (defaultResource != 0) imageView.setImageResource(defaultResource);
            return null;
        }

        // Each option is set only when its argument asks for it, so anything not set here keeps
        // the defaults applied to every request.
        RequestOptions requestOptions = new RequestOptions();
        if (decodeformat != null)
            requestOptions.format(decodeformat);

        //CenterCrop处理
        if (repeat)
            requestOptions.centerCrop();

        //硬件位图处理
        if (disableHardwareBits)
            requestOptions.onlyRetrieveFromCache(true);
        else {
            // cacheSourceOnly true keeps the downloaded data on disk (DATA); false keeps the
            // decoded, transformed result on disk (RESOURCE) and bypasses the memory cache.
            // Neither runs when disableHardwareBits is true, which instead limits the load to
            // cached results.
            if (cacheSourceOnly) {
                requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
            } else {
                requestOptions.skipMemoryCache(true);
                requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            }
        }

        //Transitions，禁止动画
        if (!isInterceptURL)
            requestOptions.dontAnimate();

        if (defaultResource != 0)
            requestOptions.placeholder(defaultResource);

        if (transformation != null)
            requestOptions.transform(transformation);

        // asDrawable fixes the result type; options are applied before load, and the listener is
        // attached only when given.
        RequestBuilder<Drawable> builder = requestManager.asDrawable()
                .apply(requestOptions)
                .load(originUrl);

        if (requestListener != null)
            builder.listener(requestListener);

        // into starts the load and returns the target Glide wraps around the view.
        return builder.into(imageView);

    }

    /**
     * 加载网络链接清晰度高的图
     *
     * @param context  context
     * @param url      url
     * @param width    width
     * @param height   height
     * @param listener listener
     */
    public static Target loadBitmap(Context context, String url, int width, int height, RequestListener<Bitmap> listener) {
        // Neither disk nor memory cache is used, so every call downloads again; fitCenter scales
        // the bitmap to fit inside width x height.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .fitCenter();
        // submit returns a future target for the requested size instead of binding to a view; the
        // listener reports success or failure.
        return Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(requestOptions)
                .listener(listener)
                .submit(width, height);
    }
}
