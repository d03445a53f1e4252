/*
 * Supplies Fresco's bitmap memory cache limits, with the total size scaled to the app's memory
 * class from ActivityManager. Fresco calls get whenever it needs the limits, and each call
 * recomputes them from the current memory class and platform level.
 */
package com.yy.imageloader;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class MemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

    private ActivityManager activityManager;

    @Override
    public MemoryCacheParams get() {
        return getMemoryCacheParams();
    }

    public MemoryCacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    public MemoryCacheParams getMemoryCacheParams() {
        final int MAX_CACHE_SIZE = Integer.MAX_VALUE;
        final int MAX_CACHE_PRUNE_COUNT = Integer.MAX_VALUE;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The arguments are, in order: maximum cache bytes, maximum entry count, eviction
            // queue bytes, eviction queue entries and largest single entry. Only the total size
            // and the entry count are bounded. Lollipop and later allow 56 entries.
            return new MemoryCacheParams(
                    // 可使用缓存总大小
                    computeMemoryCacheSize(),
                    // 最大可使用的缓存数目
                    56,
                    MAX_CACHE_SIZE,
                    MAX_CACHE_PRUNE_COUNT,
                    Integer.MAX_VALUE);
        } else {

            // Before Lollipop, the same total size allows up to 256 entries.
            return new MemoryCacheParams(
                    // 可使用缓存总大小
                    computeMemoryCacheSize(),
                    // 最大可使用的缓存数目
                    256,
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE);
        }
    }

    /**
     * Examples: a memory class of 24 is below 32 MB and gives 4 MB. A class of 48 gives 6 MB. A
     * class of 128 gives a quarter, 32 MB. Only Gingerbread or older at 64 MB or more is fixed at
     * 8 MB.
     */
    private int computeMemoryCacheSize() {

        int maxMemory = Math.min(activityManager.getMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);

        // 判断手机内存大小（如果内存太小，最大图片缓存限制为 4M ～ 6M）
        int maxMemoryCache;

        if (maxMemory < 32 * ByteConstants.MB) {
            maxMemoryCache = 2 * ByteConstants.MB + (2 * ByteConstants.MB);
        } else if (maxMemory < 64 * ByteConstants.MB) {
            maxMemoryCache = 3 * ByteConstants.MB + 3 * ByteConstants.MB;
        } else {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
                maxMemoryCache = 8 * ByteConstants.MB;
            } else { // 1/4占比缓存
                maxMemoryCache = maxMemory / 4;
            }

        }
        return maxMemoryCache;
    }
}
