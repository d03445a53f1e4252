/*
 * Callback that receives the RequestError describing why a request failed.
 */
package com.yy.mobile.http;

public interface ErrorListener {
    void onError(RequestError params);
}
