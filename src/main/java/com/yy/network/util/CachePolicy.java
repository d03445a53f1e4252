/*
 * CACHE_NET may deliver twice per request, first from the cache and then from the network; the
 * others deliver from one source.
 */
package com.yy.network.util;

/**
 * Where a request takes its result from: only the network, only the cache, the cache and then the
 * network, or the network only when the cache has nothing.
 */
public enum CachePolicy {
    ONLY_NET,
    ONLY_CACHE,
    CACHE_NET,
    CACHE_PRIORITY
}
