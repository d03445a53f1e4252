/*
 * Leaves cache entries untouched and returns the same object it was given.
 */
package com.yy.mobile.http;

public class PassThroughExpiryPolicy implements CacheExpiryPolicy {
    @Override
    public Cache.CacheEntry apply(Request request, Cache.CacheEntry entry) {
        return entry;
    }
}
