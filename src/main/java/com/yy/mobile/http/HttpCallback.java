package com.yy.mobile.http;

/**
 * Http Callback
 * T : Http Response Data Type
 */
public  interface HttpCallback<T> {
}
