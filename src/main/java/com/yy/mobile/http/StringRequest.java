/*
 * Request that decodes the response body as text and stores it together with a cache entry built
 * from the response headers and this request's expiry policy.
 */
package com.yy.mobile.http;

import java.io.UnsupportedEncodingException;

/**
 * <p> 基于String的请求，按响应头中的字符编码解码响应数据。
 */
public class StringRequest<T> extends BaseRequest {
    public StringRequest(Cache cache, String url, SuccessListener<T> listener, ErrorListener errorListener) {
        super(cache, url, listener, errorListener);
    }

    @Override
    public void parseResponse(ResponseData networkResponse) {
        HttpLog.verbose(this.getClass().getName() + " parse network response");
        String body;
        try {
            // The charset name comes from the response headers.
            body = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
        } catch (UnsupportedEncodingException e) {
            // If that charset is unsupported, the body is decoded with the platform default
            // charset instead.
            body = new String(networkResponse.data);
        }

        this.response = RequestResult.of(body, HttpHeaderParser.parseCacheHeaders(networkResponse,cacheExpiryPolicy,this));
    }
}
