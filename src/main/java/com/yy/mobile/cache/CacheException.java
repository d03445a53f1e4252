/*
 * Checked cache failure whose message is prefixed with the key: "k" and "boom" give "k: boom".
 */
package com.yy.mobile.cache;

/**
 * Reading or writing the cache entry of a key failed.
 */
public class CacheException extends Exception {

    public CacheException(String key, String message, Throwable cause) {
        // The cause may be null.
        super(key + ": " + message, cause);
    }
}
