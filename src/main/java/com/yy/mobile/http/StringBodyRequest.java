/*
 * Upload request that sends one string as the whole body. The body, content type and charset start
 * as empty, application/octet-stream and utf-8; setString and setContentType change the first two
 * before getRequestBody builds the body.
 */
package com.yy.mobile.http;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class StringBodyRequest<T> extends UploadRequest {

    protected String body;
    protected String mContentType;
    protected String encoding;

    public StringBodyRequest(String url,
                             RequestParams params,
                             SuccessListener<T> listener,
                             ErrorListener errorListener,
                             ProgressListener progressListener) {
        super(url, params, listener, errorListener, progressListener);
        this.body = "";
        this.mContentType = "application/octet-stream";
        this.encoding = "utf-8";
    }

    public StringBodyRequest(String url,
                             RequestParams params,
                             SuccessListener<T> listener,
                             ErrorListener errorListener) {
        this(url, params, listener, errorListener, null);
    }

    @Override
    public RequestBody getRequestBody() {

        // A non-empty Content-Type header overrides setContentType and is written back into
        // mContentType, so it also stays in effect for later builds.
        if (getHeaders().get("Content-Type") != null) {
            if (!getHeaders().get("Content-Type").toString().isEmpty()) {
                mContentType = getHeaders().get("Content-Type").toString();
            }
        }
        // The media type is built as type;charset=encoding, e.g. application/json;charset=utf-8,
        // and OkHttp encodes the string with that charset.
        return RequestBody.create(MediaType.parse(mContentType + ";charset=" + encoding), body);
    }

    /**
     * 设置请求正文
     *
     * @param body 请求正文
     */
    public void setString(String body) {
        this.body = body;
    }

    /**
     * 设置contentType
     *
     * @param mContentType contentType的值，默认为application/octet-stream
     */
    public void setContentType(String mContentType) {
        this.mContentType = mContentType;
    }
}
