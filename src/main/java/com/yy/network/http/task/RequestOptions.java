/*
 * Per-request settings: a non-empty cacheKey enables caching, and wrapped (default true) expects
 * an HttpResponse envelope.
 */
package com.yy.network.http.task;

public class RequestOptions {
    public String cacheKey;
    public boolean wrapped = true;
}
