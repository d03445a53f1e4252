/*
 * Contract for one HTTP request as NetworkDispatcher drives it: it supplies its own Network and
 * Cache, is checked for cancellation, parses the raw response, and is then marked delivered and
 * finished.
 */
package com.yy.mobile.http;

import java.util.Map;

import okhttp3.RequestBody;

public interface Request<T> extends CacheKeyProvider, PolicyAware, Comparable<Request<T>> {

    String getUrl();

    /**
     * Called instead of the network step when the request is found cancelled; traceInfo names the
     * thread and reason.
     */
    void discardCancelled(String traceInfo);

    /**
     * Ends a request whose 304 answer needs no new delivery.
     */
    void finishNotModified(String traceInfo);

    int getSequence();

    void finish();

    void markDelivered();

    SuccessListener getResponseListener();

    ErrorListener getErrorListener();

    ProgressListener getUploadListener();

    /**
     * Filled by parseResponse; the dispatcher reads its cacheEntry to decide whether to write the
     * cache.
     */
    RequestResult<T> getParsedResponse();

    void parseResponse(ResponseData response);

    void deliverError(RequestError error);

    void deliverProgress(ProgressInfo progress);

    interface RequestTag {}

    void addCancelCallback(Runnable callback);

    Map<String, Object> getExtraData();

    /**
     * Each request carries the Network that performs it.
     */
    Network getNetwork();

    /**
     * The dispatcher writes the parsed cache entry here under getKey().
     */
    Cache getCache();

    void setDelivery(RequestDispatcher delivery);

    RequestDispatcher getDelivery();

    RetryPolicy getStreamPolicy();

    /**
     * Priority levels in ascending order.
     */
    enum Priority {
        LOW,
        NORMAL,
        HIGH;
    }

    Priority getPriority();

    int getTimeout();

    boolean isCanceled();

    Map<String,String> getHeaders();

    RequestBody getRequestBody();

    void setCacheEntry(Cache.CacheEntry cacheEntry);

    Cache.CacheEntry getCacheEntry();

    boolean shouldCache();

    boolean shouldCheckNotModified();

    String getKey();

    int getMethod();

    void setUrl(String url);

    void setSequence(int sequence);
}
