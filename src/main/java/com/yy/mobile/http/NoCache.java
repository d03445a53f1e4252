/*
 * Cache that stores nothing: get always returns null and the other calls do nothing.
 */
package com.yy.mobile.http;

public class NoCache implements Cache{
    @Override
    public CacheEntry get(String key) {
        return null;
    }

    @Override
    public void put(String key, CacheEntry entry) {

    }

    @Override
    public void invalidate() {

    }

    @Override
    public void clear() {

    }
}
