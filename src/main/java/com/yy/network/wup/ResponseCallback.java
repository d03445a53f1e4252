/*
 * Declares a single-method callback that receives a finished WupResponse.
 */
package com.yy.network.wup;

public interface ResponseCallback {
    void onResponse(WupResponse response);
}
