/*
 * Holds the shared state and delivery logic of an HTTP request: URL, listeners, headers, cache
 * settings, retry policy, priority and the sequence number the queue assigns. A dispatcher calls
 * setDelivery and setSequence when it enqueues the request. A subclass's parseResponse, or
 * deliverError, then fills response, and finish hands that result to a ResponseRunnable. The
 * runnable runs on the queue's Handler, or inline when there is none. Every delivery path ends in
 * finishNotModified, which passes the request to the queue's cancel so its key and threshold slot
 * are released.
 */
package com.yy.mobile.http;

import android.os.Handler;

import okhttp3.RequestBody;

public abstract class BaseRequest<T> implements Request {
    /**
     * The request queue this request is associated with.
     */
    protected com.yy.mobile.http.RequestDispatcher requestQueue;

    /**
     * Boxed, so it stays null until setSequence runs; getSequence unboxes it and throws
     * NullPointerException if it is called first.
     */
    protected Integer sequence;

    protected java.lang.String mUrl;

    /**
     * Whether or not this request has been canceled.
     */
    protected java.util.concurrent.atomic.AtomicBoolean canceled = new java.util.concurrent.atomic.AtomicBoolean(false);

    /**
     * Whether or not this request should be cached. true for default.
     */
    protected boolean shouldCache = true;

    /**
     * Whether or not this request has been delivered. false for default.
     */
    protected boolean delivered = false;

    /**
     * The cache entry used for cache retrieve.
     */
    protected com.yy.mobile.http.Cache.CacheEntry cacheEntry = null;
    /**
     * The default leaves parsed cache entries unchanged; setCacheExpiryPolicy can swap in
     * ForeverExpiryPolicy to pin entries.
     */
    protected com.yy.mobile.http.CacheExpiryPolicy cacheExpiryPolicy = new com.yy.mobile.http.PassThroughExpiryPolicy();

    protected com.yy.mobile.http.Request.Priority priority = com.yy.mobile.http.Request.Priority.NORMAL;

    protected int timeoutMs = 5000;
    /**
     * Created per request in the constructor because DefaultRetryPolicy counts retries and grows
     * its timeout as it is used; getTimeout and getStreamPolicy both read this object.
     */
    protected com.yy.mobile.http.RetryPolicy retryPolicy;
    protected com.yy.mobile.http.SuccessListener successListener;
    protected com.yy.mobile.http.ErrorListener errorListener;
    protected ProgressListener progressListener;
    protected com.yy.mobile.http.Cache cache;
    protected java.util.Map<java.lang.String, java.lang.String> headers;

    protected java.util.Map<java.lang.String, java.lang.Object> params;
    /**
     * Network stack returned by getNetwork; an OkHttpStack unless it is replaced through
     * setRequestHook.
     */
    protected com.yy.mobile.http.Network requestHook;

    protected int method = 0;
    protected com.yy.mobile.http.RequestResult<T> response;

    /**
     * Headers and extra data start as empty ConcurrentHashMaps, which reject null keys and null
     * values.
     */
    public BaseRequest(com.yy.mobile.http.Cache cache,
                       java.lang.String url,
                       com.yy.mobile.http.SuccessListener successListener,
                       com.yy.mobile.http.ErrorListener errorListener,
                       ProgressListener progressListener) {
        this.cache = cache;
        this.mUrl = url;
        // The URL passes through HttpsUpgrader.upgradeToHttps before anything reads it, so getUrl
        // and getKey return the upgraded form; DefaultRetryPolicy may later downgrade it through
        // setUrl.
        this.mUrl = com.yy.mobile.http.url.HttpsUpgrader.upgradeToHttps(this.mUrl);
        this.successListener = successListener;
        this.errorListener = errorListener;
        this.progressListener = progressListener;
        retryPolicy = new DefaultRetryPolicy();
        headers = new java.util.concurrent.ConcurrentHashMap<>();
        params = new java.util.concurrent.ConcurrentHashMap<>();
        requestHook = new OkHttpStack();
    }

    public BaseRequest(com.yy.mobile.http.Cache cache,
                       java.lang.String url,
                       com.yy.mobile.http.SuccessListener successListener,
                       com.yy.mobile.http.ErrorListener errorListener) {
        this(cache, url, successListener, errorListener, null);
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public java.util.Map<java.lang.String, java.lang.String> getHeaders() {
        return headers;
    }

    @Override
    public java.util.Map<java.lang.String, java.lang.Object> getExtraData() {
        return params;
    }

    public void setRetryPolicy(com.yy.mobile.http.RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    /**
     * The tag is not used; the request is only handed to its queue's cancel, which releases its
     * key, tracking entry and threshold slot. It does nothing until setDelivery has given the
     * request a queue.
     */
    @Override
    public void finishNotModified(java.lang.String tag) {
        if (requestQueue != null) {
            requestQueue.cancel(this);
        }
    }

    @Override
    public void setDelivery(com.yy.mobile.http.RequestDispatcher delivery) {
        this.requestQueue = delivery;
    }

    @Override
    public com.yy.mobile.http.RequestDispatcher getDelivery() {
        return requestQueue;
    }

    @Override
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public int getSequence() {
        return sequence;
    }

    @Override
    public java.lang.String getUrl() {
        return mUrl;
    }

    @Override
    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    /**
     * The URL doubles as the key RequestQueue uses to coalesce same-URL cacheable requests, so a
     * setUrl call after enqueue changes which key cancel later releases.
     */
    @Override
    public java.lang.String getKey() {
        return getUrl();
    }

    /**
     * Only sets the flag; the request stays in its queue and is released when a delivery runnable
     * sees the flag and calls finishNotModified.
     */
    public void cancel() {
        canceled.set(true);
    }

    @Override
    public boolean isCanceled() {
        return canceled.get();
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    /**
     * Returns true if this request can be cached.
     */
    @Override
    public boolean shouldCache() {
        return shouldCache;
    }

    /**
     * Returns the {@link com.yy.mobile.http.Request.Priority} of this request; {@link com.yy.mobile.http.Request.Priority#NORMAL} by default.
     */
    @Override
    public com.yy.mobile.http.Request.Priority getPriority() {
        return priority;
    }

    public void setPriority(com.yy.mobile.http.Request.Priority priority) {
        this.priority = priority;
    }

    /**
     * Returns the request timeout given by the retry policy.
     */
    @Override
    public int getTimeout() {
        return retryPolicy.getTimeoutMs();
    }

    @Override
    public com.yy.mobile.http.RetryPolicy getStreamPolicy() {
        return retryPolicy;
    }

    @Override
    public com.yy.mobile.http.RequestResult<T> getParsedResponse() {
        return this.response;
    }

    /**
     * Delivers whatever response currently holds, with no extra callback; response must already be
     * set, because the Handler path reads isSuccess on it.
     */
    @Override
    public void finish() {
        addCancelCallback(null);
    }

    /**
     * Builds a ResponseRunnable from the current response; onCancel, if given, runs at the end of
     * that runnable, after the listeners and the release. Nothing happens until setDelivery has
     * given the request a queue.
     */
    @Override
    public void addCancelCallback(Runnable onCancel) {
        if (requestQueue != null) {
            Handler delivery = requestQueue.getHandler();
            if (delivery == null) {
                // Without a Handler, listeners run synchronously on the calling thread.
                new com.yy.mobile.http.BaseRequest.ResponseRunnable(this, getParsedResponse(), onCancel).run();
            } else {
                HttpLog.verbose("Deliver (success=%b) response for request url=%s", getParsedResponse().isSuccess(), getUrl());
                // The runnable captures the response object now, so assigning a new response later
                // does not change this delivery.
                delivery.post(new com.yy.mobile.http.BaseRequest.ResponseRunnable(this, getParsedResponse(), onCancel));
            }
        }
    }

    /**
     * Replaces any parsed result with an error result and then takes the same delivery path as a
     * success, so the error listener runs and the request is released.
     */
    @Override
    public void deliverError(com.yy.mobile.http.RequestError error) {
        this.response = com.yy.mobile.http.RequestResult.error(error);
        finish();
    }

    /**
     * Progress goes through the same Handler as responses, so listener calls keep their posting
     * order; with a null progressListener the runnable only performs the cancel check.
     */
    @Override
    public void deliverProgress(ProgressInfo progressInfo) {
        if (requestQueue != null) {
            if (HttpLog.isDebug()) {
                HttpLog.debug("On progress " + progressInfo);
            }
            Handler handler = requestQueue.getHandler();
            if (handler == null) {
                new ProgressRunnable(this, progressListener, progressInfo).run();
            } else {
                handler.post(new ProgressRunnable(this, progressListener, progressInfo));
            }
        }
    }

    /**
     * Releases the request from its queue without calling any listener, on the Handler thread when
     * there is one; msg becomes the tag, which finishNotModified ignores.
     */
    @Override
    public void discardCancelled(final String msg) {
        if (requestQueue != null) {
            Handler handler = requestQueue.getHandler();
            if (handler == null) {
                new FinishRunnable(this, msg).run();
            } else {
                handler.post(new FinishRunnable(this, msg));
            }
        }
    }

    /**
     * Runs one delivery in a fixed order: cancel check, then exactly one of the success or error
     * listeners, then the queue release, then the optional callback.
     */
    protected class ResponseRunnable implements Runnable {
        private final com.yy.mobile.http.Request request;
        private final com.yy.mobile.http.RequestResult result;
        private final Runnable callback;

        public ResponseRunnable(com.yy.mobile.http.Request request, com.yy.mobile.http.RequestResult result, Runnable callback) {
            this.request = request;
            this.callback = callback;
            this.result = result;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void run() {
            // A canceled request is released but skips both listeners and the callback.
            if (request.isCanceled()) {
                request.finishNotModified("canceled-at-delivery");
                return;
            }

            if (result.isSuccess()) {
                if (request.getResponseListener() != null) {
                    // Listener exceptions are caught and logged so that the release and callback
                    // below still run.
                    try {
                        long start = System.currentTimeMillis();
                        request.getResponseListener().onSuccess(result.result);
                        logIfSlow(System.currentTimeMillis() - start);
                    } catch (Exception e) {
                        HttpLog.error("SuccessListener response error.", e);
                    }
                }
            } else {
                if (request.getErrorListener() != null) {
                    try {
                        request.getErrorListener().onError(result.error);
                    } catch (Exception e) {
                        HttpLog.error("ErrorListener response error.", e);
                    }
                }
            }

            // A cache-hit result counts as intermediate: the request is not released, so its key
            // stays in flight in RequestQueue and same-key requests keep waiting.
            if (result.cacheHit) {
                HttpLog.verbose("intermediate-response");
            } else {
                request.finishNotModified("done");
            }

            // The callback runs after the release, on the Handler thread when the delivery was
            // posted.
            if (callback != null) {
                callback.run();
            }
        }

        /**
         * Logs only when the success listener took more than 100 ms and both the queue's debug
         * flag and HttpLog debug are on; for example, 150 ms logs and 100 ms does not.
         */
        private void logIfSlow(long executionTime) {
            final long SLOW_MILLIS = 100;
            if (executionTime > SLOW_MILLIS && getDelivery().isDebug()) {
                if (HttpLog.isDebug()) {
                    HttpLog.debug("OnResponse execute slow,time used %d,url=%s", executionTime, getUrl());
                }
            }
        }
    }

    /**
     * Delivers one progress update, unless the request was canceled, in which case it releases the
     * request instead.
     */
    protected class ProgressRunnable implements Runnable {
        private final com.yy.mobile.http.Request request;
        private final ProgressListener progressListener;
        private final ProgressInfo progressInfo;

        public ProgressRunnable(com.yy.mobile.http.Request request, ProgressListener progressListener, ProgressInfo progressInfo) {
            this.request = request;
            this.progressListener = progressListener;
            this.progressInfo = progressInfo;
        }

        @Override
        public void run() {
            if (request.isCanceled()) {
                request.finishNotModified("Canceled in delivery runnable");
                return;
            }

            if (progressListener != null) {
                progressListener.onProgress(progressInfo);
            }
        }
    }

    /**
     * Only releases the request; discardCancelled uses it to run the release on the delivery
     * thread.
     */
    protected class FinishRunnable implements Runnable {
        private final com.yy.mobile.http.Request request;
        private final String tag;

        public FinishRunnable(com.yy.mobile.http.Request request, String statusCode) {
            this.request = request;
            this.tag = statusCode;
        }

        @Override
        public void run() {
            request.finishNotModified(tag);
        }
    }

    @Override
    public com.yy.mobile.http.Network getNetwork() {
        return requestHook;
    }

    public void setRequestHook(Network requestHook) {
        this.requestHook = requestHook;
    }

    @Override
    public com.yy.mobile.http.Cache getCache() {
        return cache;
    }

    @Override
    public void markDelivered() {
        delivered = true;
    }

    /**
     * Returns true only after markDelivered has been called; nothing here resets the flag.
     */
    @Override
    public boolean shouldCheckNotModified() {
        return delivered;
    }

    @Override
    public com.yy.mobile.http.Cache.CacheEntry getCacheEntry() {
        return cacheEntry;
    }

    @Override
    public void setCacheEntry(com.yy.mobile.http.Cache.CacheEntry cacheEntry) {
        this.cacheEntry = cacheEntry;
    }

    @Override
    public SuccessListener getResponseListener() {
        return successListener;
    }

    @Override
    public ErrorListener getErrorListener() {
        return errorListener;
    }

    @Override
    public ProgressListener getUploadListener() {
        return progressListener;
    }

    @Override
    public void setCacheExpiryPolicy(CacheExpiryPolicy cachePolicy) {
        cacheExpiryPolicy = cachePolicy;
    }

    @Override
    public CacheExpiryPolicy getCacheExpiryPolicy() {
        return cacheExpiryPolicy;
    }

    /**
     * Used by RequestQueue's priority queues and TreeSet; the argument must be a Request or the
     * cast throws ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        return compareByPriority((com.yy.mobile.http.Request) another);
    }

    public int compareByPriority(com.yy.mobile.http.Request<T> another) {
        com.yy.mobile.http.Request.Priority left = this.getPriority();
        com.yy.mobile.http.Request.Priority right = another.getPriority();

        // Different priorities put the larger ordinal first, because right minus left is negative
        // when this one is larger. Equal priorities fall back to sequence order: sequences 3 and 7
        // give -4, so the earlier-enqueued request comes first.
        return left == right ?
                this.getSequence() - another.getSequence() :
                right.ordinal() - left.ordinal();
    }

    @Override
    public java.lang.String toString() {
        return this.getClass().getName() + "mUrl='" + mUrl + "'}";
    }

    /**
     * Serves as the threshold tag in RequestQueue, so every subclass keeping this value shares one
     * threshold bucket.
     */
    @Override
    public String getCacheKey() {
        return "DEFAULT";
    }

    @Override
    public RequestBody getRequestBody() {
        return null;
    }

    /**
     * Zero disables threshold control; RequestQueue only counts a request against its tag when
     * this is positive.
     */
    @Override
    public int getThreshold() {
        return 0;
    }
}
