/*
 * Reads the whole response body into a string and passes it, with the stored tag, to the
 * callback's tagged success hook; with no callback nothing is read.
 */
package com.dralavo.network;

import com.dralavo.download.ProgressCallback;

import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

/**
 * 读取响应正文，连同 tag 交给回调
 */

class BodyConsumer implements Consumer<ResponseBody> {
    ProgressCallback callback;
    Object tag;

    @Override
    public void accept(ResponseBody body) throws Exception {
        deliverBody(body);
    }

    public void deliverBody(ResponseBody body) throws Exception {
        if (callback != null) {
            callback.onSuccessWithTag(tag, body.string());
        }
    }
}
