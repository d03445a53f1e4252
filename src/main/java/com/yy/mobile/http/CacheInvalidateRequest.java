/*
 * Low-priority pseudo-request calling Cache.invalidate: isCanceled invalidates the cache, posts a
 * success callback with a plain Object on the queue Handler, and returns true so the request is
 * dropped.
 */
package com.yy.mobile.http;

public class CacheInvalidateRequest extends BaseRequest<Object> {

    @Override
    public Priority getPriority() {
        return Priority.LOW;
    }

    @Override
    public boolean isCanceled() {
        cache.invalidate();
        requestQueue.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (getResponseListener() != null) {
                    getResponseListener().onSuccess(new Object());
                }
            }
        });
        return true;
    }

    @Override
    public void parseResponse(ResponseData data) {
    }

    protected CacheInvalidateRequest() {
        super(null, null, null, null);
    }
}
