/*
 * NetworkError for a connection that could not be made, so catching NetworkError also covers it.
 */
package com.yy.mobile.http;

/**
 * No connection could be made to the server.
 */
public class NoConnectionError extends NetworkError {

    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
