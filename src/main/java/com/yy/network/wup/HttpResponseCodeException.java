/*
 * No constructor sets mRespCode; because it is package-private, only this package can fill it, and
 * getMessage reads it on each call.
 */
package com.yy.network.wup;

/**
 * The server answered with a non-2xx HTTP status, kept in mRespCode.
 */
public class HttpResponseCodeException extends Exception {
    int mRespCode;

    @Override
    public String getMessage() {
        return "http response code " + mRespCode;
    }
}
