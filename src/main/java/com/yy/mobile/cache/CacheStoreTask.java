/*
 * Writes one key, value and expiry time into the client's storage when run.
 */
package com.yy.mobile.cache;

class CacheStoreTask implements Runnable {

    String key;
    String value;
    CacheClient client;
    long expiryTime;

    @Override
    public void run() {
        client.cacheStorage.store(key, value, expiryTime);
    }

}
