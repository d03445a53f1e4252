/*
 * Receives the load exception, which is null after a successful load.
 */
package com.yy.mobile.cache;

public interface CacheErrorCallback {

    public void onError(CacheException error) throws Exception;
}
