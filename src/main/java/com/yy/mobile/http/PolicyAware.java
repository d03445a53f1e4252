/*
 * Lets an object expose a settable and readable cache expiry policy.
 */
package com.yy.mobile.http;

public interface PolicyAware {
    void setCacheExpiryPolicy(CacheExpiryPolicy policy);

    CacheExpiryPolicy getCacheExpiryPolicy();
}
