/*
 * Marks a cache miss as its own CacheException subtype, so callers can catch it apart from read
 * failures.
 */
package com.yy.mobile.cache;

/**
 * The cache holds no entry for the key.
 */
public class NoSuchKeyException extends CacheException {

    public NoSuchKeyException(String key) {
        // Key "k" gives the message "k: no cache entry for k", with no cause.
        super(key, "no cache entry for " + key, null);
    }
}
