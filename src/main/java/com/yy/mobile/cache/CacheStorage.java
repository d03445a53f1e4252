/*
 * Contract for a key-to-text store: it loads by key, throwing NoSuchKeyException for a missing
 * key, and stores text with an expiry time.
 */
package com.yy.mobile.cache;

/**
 * Where cache entries are kept, as JSON text per key.
 */
public interface CacheStorage {

    /**
     * @throws NoSuchKeyException when nothing is stored under the key
     */
    String load(String key) throws CacheException;

    void store(String key, String value, long expiryTime);
}
