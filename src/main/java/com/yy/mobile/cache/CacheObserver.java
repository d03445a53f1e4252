/*
 * Declares no methods; CacheClient implements it as a marker type.
 */
package com.yy.mobile.cache;

public interface CacheObserver {
}
