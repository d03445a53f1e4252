/*
 * RequestError for a timed-out connection or read, with or without the cause that reported it.
 */
package com.yy.mobile.http;

/**
 * The connection or the socket timed out.
 */
public class TimeoutError extends RequestError {

    public TimeoutError() {
    }

    public TimeoutError(Throwable cause) {
        super(cause);
    }
}
