package com.yy.mobile.http;

/**
 * <p> 提供共享缓存策略的缓存键值和门限。
 */
public interface CacheKeyProvider {
    /**
     * 获取缓存键。
     *
     * @return 缓存键值
     */
    String getCacheKey();

    /**
     * 获取缓存门限。
     *
     * @return 门阀值
     */
    int getThreshold();
}
