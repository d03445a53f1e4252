/*
 * Gives a request's timeout and retry limit; retry may throw RequestError.
 */
package com.yy.mobile.http;

public interface RetryPolicy {
    int getTimeoutMs();

    int getMaxRetries();

    void retry(Request request, RequestError error) throws RequestError;
}
