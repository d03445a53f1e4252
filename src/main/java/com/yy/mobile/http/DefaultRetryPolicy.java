/*
 * Retry policy that grows the timeout on each retry and, while attempts remain, downgrades the
 * request URL through HttpsUpgrader.downgradeToHttp. Once the attempts run out, retry rethrows the
 * error.
 */
package com.yy.mobile.http;

import com.yy.mobile.http.url.HttpsUpgrader;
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
        // The compound assignment truncates the float product back to int; with the defaults the
        // timeout goes 2500, 5000, 10000.
        currentTimeoutMs += (currentTimeoutMs * backoffMultiplier);
        if (!hasAttemptRemaining()) {
            throw error;
        } else {
            // Downgrade to http
            if (!LogFacade.isInfoEnabled()) {
                LogFacade.debug("DefaultRetryPolicy", "retry, old url: %s", request.getUrl());
            }
            request.setUrl(HttpsUpgrader.downgradeToHttp(request.getUrl()));
            if (!LogFacade.isInfoEnabled()) {
                LogFacade.debug("DefaultRetryPolicy", "retry, new url: %s", request.getUrl());
            }
        }
    }

    /**
     * Example with maxRetries 1: the first retry makes retryCount 1, which passes; the second
     * makes it 2 and rethrows.
     */
    protected boolean hasAttemptRemaining() {
        return retryCount <= maxRetries;
    }
}
