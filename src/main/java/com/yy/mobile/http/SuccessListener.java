/*
 * Callback that receives the parsed response of a successful request.
 */
package com.yy.mobile.http;

public interface SuccessListener<T> {
    void onSuccess(T response);
}
