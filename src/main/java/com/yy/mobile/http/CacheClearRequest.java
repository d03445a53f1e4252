/*
 * Low-priority pseudo-request whose isCanceled clears the whole cache, posts a success callback
 * carrying a plain Object, and returns true so the request is dropped as canceled.
 */
package com.yy.mobile.http;

public class CacheClearRequest extends BaseRequest<Object> {

    @Override
    public Priority getPriority() {
        return Priority.LOW;
    }

    @Override
    public boolean isCanceled() {
        // Clear the cache first
        cache.clear();
        // Prepare the response.
        requestQueue.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (getResponseListener() != null) {
                    getResponseListener().onSuccess(new Object());
                }
            }
        });
        return true; // Just cancel this request.
    }

    @Override
    public void parseResponse(ResponseData data) {
        // Do nothing, just because the cache is already cleared.
        // So far, we don't need to parse the data.
    }

    protected CacheClearRequest() {
        // call super with no cache, url or listeners.
        super(null, null, null, null);
    }
}
