package com.duowan.basesdk.glide;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.bumptech.glide.Registry;
import com.bumptech.glide.f_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.a.i;
import com.bumptech.glide.load.engine.a.l;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.duowan.basesdk.util.FileUtils2;
import com.yy.mobile.http.HttpClientManager;
import com.yy.mobile.util.log.LogFacade;

import java.io.InputStream;

/**
 * 加载框架配置项
 */
@com.bumptech.glide.a.a_2
public class GlideConfiguration extends com.bumptech.glide.d.a_2 {

    /**
     * Low-memory devices get half-scale decoding; other devices get a memory cache sized by the
     * calculator. Both share RGB_565 and the disk cache below.
     */
    @Override
    public void a(Context context, g_2 builder) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        com.bumptech.glide.request.g requestOptions = new com.bumptech.glide.request.g();
        requestOptions.a(DecodeFormat.PREFER_RGB_565);
        requestOptions.Em();
        if (isLowMemoryDevice(am)) {
            // decode过程中缩小图片大小，降低内存消耗
            requestOptions.a(HalfScaleDownsampleStrategy.HALF_QUALITY); //使用质量优先策略，在缩小一半的同时保持一定质量
            requestOptions.bJ(true);
        } else {
            // 配置内存缓存
            l calculator = new l.a_2(context)
                    .CL();

            builder.a(new i(calculator.CI()));
        }
        builder.bC(false);

        // 配置磁盘缓存
        String cacheFolder = FileUtils2.getDiskCacheDir(context);

        // Limit is 1024 * 1024 * 100 = 104,857,600 bytes, stored under glidecache inside the disk
        // cache directory.
        builder.a(new com.bumptech.glide.load.engine.a.d(cacheFolder + "/glidecache", 1024 * 1024 * 100)); // 100 mb
        builder.a(requestOptions);

        LogFacade.info("Glide","GlideConfiguration apply Options Success!");

    }



    @Override
    public void a(Context context, f_2 glide, Registry registry) {
        //替换网络层，使用okhttp
        super.a(context, glide, registry);
        // Network image loads go through the OkHttp integration, backed by the client obtained
        // from HttpClientManager.
        registry.b(com.bumptech.glide.load.b.g.class, InputStream.class,
                new com.bumptech.glide.integration.okhttp3.c.a_2(HttpClientManager.getInstance().getClient(3)));
    }



    /**
     * 设备内存是否不足
     */
    private boolean isLowMemoryDevice(final ActivityManager activityManager) {
        // Below API 21 the device counts as low memory without asking the ActivityManager.
        // getLargeMemoryClass is in MB: a 256 MB heap counts as low, 512 MB does not.
        return (Build.VERSION.SDK_INT < 21) || activityManager.isLowRamDevice() || activityManager.getLargeMemoryClass() < 512;
    }

    @Override
    public boolean As() {
        return false;
    }


    /**
     * Sampling a bitmap by 0.5 if we need to reduce memory allocation.
     */
    public static final class HalfScaleDownsampleStrategy extends DownsampleStrategy {
        /**
         * Stateless, so one shared instance serves every request.
         */
        public static final HalfScaleDownsampleStrategy HALF_QUALITY = new HalfScaleDownsampleStrategy();

        @Override
        public SampleSizeRounding s(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            return SampleSizeRounding.QUALITY;
        }

        /**
         * Ignores all sizes: every image decodes at half scale, e.g. 1000x800 to about 500x400,
         * with rounding toward quality.
         */
        @Override
        public float r(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            return 0.5f;
        }
    }
}
