/*
 * Keeps a timeout and a retry count that build up across calls on one instance. Each retry call
 * grows the timeout by the backoff multiplier, then rethrows the given error once the count
 * exceeds the maximum.
 */
package com.yy.mobile.http;

import com.yy.mobile.util.log.LogFacade;

public class DefaultRetryPolicy implements RetryPolicy {
    private int currentTimeoutMs;
    private int retryCount;
    private final int maxRetries;
    private final float backoffMultiplier;

    public DefaultRetryPolicy() {
        this(
                2500,
                1,
                1.0f);
    }

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        currentTimeoutMs = initialTimeoutMs;
        this.maxRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getTimeoutMs() {
        return currentTimeoutMs;
    }

    @Override
    public int getMaxRetries() {
        return retryCount;
    }

    @Override
    public void retry(Request request, RequestError error) throws RequestError {
        retryCount++;
        // Compound assignment narrows the float sum back to int, truncating it: the defaults give
        // 2500 + 2500 * 1.0 = 5000.
        currentTimeoutMs += (currentTimeoutMs * backoffMultiplier);
        if (!hasAttemptRemaining()) {
            throw error;
        } else {
            // The retry keeps the request's url and scheme
            if (!LogFacade.isInfoEnabled()) {
                LogFacade.debug("DefaultRetryPolicy", "retry, url: %s", request.getUrl());
            }
        }
    }

    protected boolean hasAttemptRemaining() {
        // The limit is inclusive, so with the default maximum of 1 the first retry passes (1 <= 1)
        // and the second throws (2 > 1).
        return retryCount <= maxRetries;
    }
}
