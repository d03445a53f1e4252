/*
 * Pins a cache entry by setting ttl and softTtl to Long.MAX_VALUE, changing the entry in place and
 * returning it.
 */
package com.yy.mobile.http;

public class ForeverExpiryPolicy implements CacheExpiryPolicy {

    @Override
    public Cache.CacheEntry apply(Request request, Cache.CacheEntry entry) {
        entry.ttl = Long.MAX_VALUE;
        entry.softTtl = Long.MAX_VALUE;
        return entry;
    }
}
