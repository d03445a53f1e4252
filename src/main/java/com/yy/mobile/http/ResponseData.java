/*
 * Raw result of a network exchange: status code, body bytes, headers and whether the server
 * answered not modified.
 */
package com.yy.mobile.http;

import java.util.Map;

public class ResponseData {
    /**
     * 数据的响应状态码。
     */
    public final int statusCode;
    /**
     * 原始的数据。
     */
    public byte[] data;
    /**
     * Response headers.
     */
    public final Map<String, String> headers;
    /**
     * 服务器是否返回304（未修改）。
     */
    public final boolean notModified;

    public ResponseData(int statusCode, byte[] data, Map<String, String> headers,
                        boolean notModified) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.notModified = notModified;
    }

    /**
     * Shortcut for a fresh 200 response that is not a 304.
     */
    public ResponseData(byte[] data, Map<String, String> headers) {
        this(200, data, headers, false);
    }

    @Override
    public String toString() {
        // Prints only the body length, or null, and never the bytes themselves.
        return "ResponseData{statusCode=" + this.statusCode + ", headers=" + this.headers + ", notModified=" + this.notModified + ", dataSize=" + (this.data == null ? "null" : Integer.valueOf(this.data.length)) + '}';
    }
}
