/*
 * RequestError for a failure while reading the response, wrapping the underlying cause;
 * NoConnectionError extends it.
 */
package com.yy.mobile.http;

/**
 * The response could not be read from the network.
 */
public class NetworkError extends RequestError {

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
