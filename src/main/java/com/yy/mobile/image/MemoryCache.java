/*
 * Keeps decoded BitmapDrawables in a string-keyed LRU cache whose capacity and entry sizes are
 * both measured in kilobytes. The capacity comes from MemoryCacheConfig as a fraction of the VM's
 * maximum heap, capped by an API-level limit. Entries that are RecyclingBitmapDrawable have their
 * reference count raised on put and lowered when the LRU removes or replaces them. This lets the
 * drawable free its bitmap once nothing else holds it.
 */
package com.yy.mobile.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.util.LruCache;

import com.yy.mobile.http.HttpLog;

/**
 * 内存缓存
 */
public class MemoryCache {

    private static final String LOG_TAG = "com.yy.mobile.image.c";
    private LruCache<String, BitmapDrawable> lruCache;
    private int cacheSize;

    public static class MemoryCacheConfig {
        /**
         * Kilobytes, the same unit as cacheSize: 15360 on API levels above 20 and 10240 otherwise.
         */
        public static final int MAX_CACHE_SIZE_LIMIT = Build.VERSION.SDK_INT > 20 ? 15 * 1024 : 10 * 1024; // 10M - 15M
        private int cacheSize = 5 * 1024; // 5M
        private boolean enabled = true; // 是否启用内存缓存
        private int maxCacheSize = MAX_CACHE_SIZE_LIMIT;

        /**
         * Field initializers have already run, so maxCacheSize is set by the time this computes
         * the default of 10% of the heap.
         */
        public MemoryCacheConfig() {
            setMemCacheSizePercent(0.1f);
        }

        public void setMemCacheSizePercent(float percent) {
            if (percent < 0.05f || percent > 0.8f) {
                throw new IllegalArgumentException("setMemCacheSizePercent - percent must be "
                        + "between 0.05 and 0.8 (inclusive)");
            }
            // Converts the heap share from bytes to kilobytes and caps it. Example: a 256 MB heap
            // at 0.1 gives 268435456 * 0.1 / 1024, about 26214 KB, which is capped to 15360 on API
            // 21 and above.
            this.cacheSize = Math.min(Math.round(percent * Runtime.getRuntime().maxMemory() / 1024), maxCacheSize);
        }
    }

    public MemoryCache(Context context) {
        this(context, new MemoryCacheConfig());
    }

    /**
     * Only the computed cacheSize is read from the config.
     */
    public MemoryCache(Context context, MemoryCacheConfig config) {
        this.cacheSize = config.cacheSize;
        init();
    }

    private void init() {
        if (HttpLog.isDebug()) {
            HttpLog.debug("Image memory cache size = " + cacheSize);
        }

        lruCache = new LruCache<String, BitmapDrawable>(cacheSize) {

            @Override
            protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
                onEntryRemoved(evicted, key, oldValue, newValue);
            }

            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return sizeOfEntry(key, value);
            }

            // LruCache calls this on eviction, on explicit removal and on replacement by put, so
            // each removal undoes the increment made in put.
            protected void onEntryRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
                if (RecyclingBitmapDrawable.class.isInstance(oldValue)) {
                    // 降低引用计数
                    ((RecyclingBitmapDrawable) oldValue).changeReference(false);
                }
            }

            // Rounds down to whole kilobytes but counts at least 1, so a bitmap under 1024 bytes
            // still uses capacity and the number of entries can never exceed cacheSize.
            protected int sizeOfEntry(String key, BitmapDrawable value) {
                final int bitmapSize = getBitmapSize(value) / 1024;
                return bitmapSize == 0 ? 1 : bitmapSize;
            }
        };
    }

    public void put(String key, BitmapDrawable bitmapDrawable) {
        if (key == null || bitmapDrawable == null) {
            return;
        }
        if (lruCache != null) {
            // Incremented before the put. If the same drawable is put again under its own key, the
            // removal callback decrements the replaced value and the two changes cancel out.
            if (RecyclingBitmapDrawable.class.isInstance(bitmapDrawable)) {
                // 增加引用计数
                ((RecyclingBitmapDrawable) bitmapDrawable).changeReference(true);
            }

            lruCache.put(key, bitmapDrawable);
        }
    }

    public BitmapDrawable get(String key) {
        return lruCache != null ? lruCache.get(key) : null;
    }

    /**
     * Returns bytes, or 0 when the drawable holds no bitmap. Above API 12 this uses getByteCount;
     * older versions multiply bytes per row by the number of rows.
     */
    @TargetApi(12)
    public static int getBitmapSize(BitmapDrawable bitmapDrawable) {
        final Bitmap bitmap = bitmapDrawable.getBitmap();
        if (bitmap == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT > 12) {
            return bitmap.getByteCount();
        }
        // Pre HC-MR1
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

}
