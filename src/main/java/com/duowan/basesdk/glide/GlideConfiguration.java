/*
 * App-wide Glide module that sets default decode options, configures memory and disk caches, and
 * swaps the URL loader for an OkHttp one. Devices judged low on memory get half-scale decoding
 * with the memory cache skipped; others get an LRU memory cache sized by Glide's calculator. Both
 * share the same disk cache and default RequestOptions.
 */
package com.duowan.basesdk.glide;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.bumptech.glide.Registry;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.duowan.basesdk.util.FileUtils2;
import com.yy.mobile.http.HttpClientManager;
import com.yy.mobile.util.log.LogFacade;

import java.io.InputStream;

/**
 * 加载框架配置项
 */
@GlideModule
public class GlideConfiguration extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        RequestOptions requestOptions = new RequestOptions();
        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, so a 1000x1000 image takes
        // about 2 MB rather than 4 MB.
        requestOptions.format(DecodeFormat.PREFER_RGB_565);
        requestOptions.disallowHardwareConfig();
        // Low-memory path: halved decoding plus skipMemoryCache, and no memory cache is set on the
        // builder.
        if (isLowMemoryDevice(am)) {
            // decode过程中缩小图片大小，降低内存消耗
            requestOptions.downsample(HalfScaleDownsampleStrategy.HALF_QUALITY); //使用质量优先策略，在缩小一半的同时保持一定质量
            requestOptions.skipMemoryCache(true);
        } else {
            // 配置内存缓存
            MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
                    .build();

            builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()));
        }

        // 配置磁盘缓存
        String cacheFolder = FileUtils2.getDiskCacheDir(context);

        // The disk cache goes to a glidecache subfolder of the app's cache dir and is capped at
        // 1024*1024*100 = 104857600 bytes.
        builder.setDiskCache(new DiskLruCacheFactory(cacheFolder + "/glidecache", 1024 * 1024 * 100)); // 100 mb
        builder.setDefaultRequestOptions(requestOptions);

        LogFacade.info("Glide","GlideConfiguration apply Options Success!");

    }



    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        //替换网络层，使用okhttp
        super.registerComponents(context, glide, registry);
        // Every GlideUrl load that produces an InputStream is routed through the OkHttp client
        // taken from HttpClientManager.
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(HttpClientManager.getInstance().getClient(3)));
    }



    /**
     * 设备内存是否不足
     */
    private boolean isLowMemoryDevice(final ActivityManager activityManager) {
        // Any one condition marks the device low on memory: API below 21, the system's low-RAM
        // flag, or a large-heap class under 512 MB; e.g. API 28 with a 384 MB large heap counts as
        // low.
        return (Build.VERSION.SDK_INT < 21) || activityManager.isLowRamDevice() || activityManager.getLargeMemoryClass() < 512;
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Skips Glide's AndroidManifest module scan, so modules declared there are not loaded.
        return false;
    }


    /**
     * Sampling a bitmap by 0.5 if we need to reduce memory allocation.
     */
    public static final class HalfScaleDownsampleStrategy extends DownsampleStrategy {
        public static final HalfScaleDownsampleStrategy HALF_QUALITY = new HalfScaleDownsampleStrategy();

        @Override
        public SampleSizeRounding getSampleSizeRounding(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            return SampleSizeRounding.QUALITY;
        }

        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            // The requested size is ignored: a 1200x800 source decodes to 600x400 whatever the
            // target.
            return 0.5f;
        }
    }
}
