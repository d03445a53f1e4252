/*
 * Sets the hard TTL to the maximum and the soft TTL to zero, mutating and returning the given
 * entry.
 */
package com.yy.mobile.http;

public class ImmortalCachePolicy implements CacheExpiryPolicy {
    public ImmortalCachePolicy() {
    }

    @Override
    public Cache.CacheEntry apply(Request request, Cache.CacheEntry cacheEntry) {
        cacheEntry.ttl = Long.MAX_VALUE;
        cacheEntry.softTtl = 0L;
        return cacheEntry;
    }
}
