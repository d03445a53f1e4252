/*
 * Maps a response body to its full text; apply delegates to readString, which returns
 * body.string().
 */
package com.dralavo.network;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

/**
 * 字符串数据提取
 */
class ResponseStringMapper implements Function<ResponseBody, String> {

    @Override
    public String apply(ResponseBody responseBody) throws Exception {
        return readString(responseBody);
    }

    public String readString(ResponseBody body) throws Exception {
        return body.string();
    }
}
