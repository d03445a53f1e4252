/*
 * Reads an entire response body as text; apply passes the body to readString, which returns
 * body.string().
 */
package com.dralavo.network;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

/**
 * 字符串数据提取
 */
class ResponseTextReader implements Function<ResponseBody, String> {

    @Override
    public String apply(ResponseBody responseBody) throws Exception {
        return readString(responseBody);
    }

    public String readString(ResponseBody body) throws Exception {
        return body.string();
    }
}
