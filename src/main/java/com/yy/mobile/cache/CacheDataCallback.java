/*
 * Receives the loaded cache string; implementations may throw.
 */
package com.yy.mobile.cache;

public interface CacheDataCallback {
    public void onSuccess(String data) throws Exception;
}
