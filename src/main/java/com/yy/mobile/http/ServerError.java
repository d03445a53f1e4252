/*
 * RequestError for failures the server reported, built from response data, a message, or nothing.
 */
package com.yy.mobile.http;

/**
 * Server reported an error.
 *
 */
public class ServerError extends RequestError {

    public ServerError(ResponseData response) {
        super(response);
    }

    public ServerError() {
        super();
    }

    public ServerError(String exceptionMessage) {
        super(exceptionMessage);
    }
}
