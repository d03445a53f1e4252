/*
 * RequestError for a refused request; it keeps the server's response with the error.
 */
package com.yy.mobile.http;

/**
 * The server refused the request (401 or 403).
 */
public class AuthFailureError extends RequestError {

    public AuthFailureError(ResponseData response) {
        super(response);
    }
}
