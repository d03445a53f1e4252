/*
 * Strategy applied to a request's cache entry; implementations may change the entry in place and
 * return it.
 */
package com.yy.mobile.http;

public interface CacheExpiryPolicy {

    /**
     * Apply specified policy to the cache entry.
     *
     * @param request Original request
     * @param entry   Cache entry
     * @return Modified cache entry with policy applied on it
     */
    Cache.CacheEntry apply(Request request, Cache.CacheEntry entry);
}
