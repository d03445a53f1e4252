/*
 * Sets only the entry's hard TTL to the maximum and leaves its soft TTL untouched.
 */
package com.yy.mobile.http;

public class ImmortalExpiryPolicy implements CacheExpiryPolicy {
    public ImmortalExpiryPolicy() {
    }

    @Override
    public Cache.CacheEntry apply(Request request, Cache.CacheEntry cacheEntry) {
        cacheEntry.ttl = Long.MAX_VALUE;
        return cacheEntry;
    }
}
