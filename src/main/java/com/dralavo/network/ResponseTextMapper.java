/*
 * Converts a response body into a String by reading the whole body through readString, which apply
 * calls.
 */
package com.dralavo.network;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

/**
 * 字符串数据提取
 */
class ResponseTextMapper implements Function<ResponseBody, String> {

    @Override
    public String apply(ResponseBody responseBody) throws Exception {
        return readString(responseBody);
    }

    public String readString(ResponseBody body) throws Exception {
        return body.string();
    }
}
