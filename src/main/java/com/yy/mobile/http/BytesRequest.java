/*
 * Request that keeps the response body as raw bytes: parseResponse wraps the data in a ByteData
 * and stores it with RequestResult.of, together with what HttpHeaderParser.parse returns for this
 * data, expiry policy and request.
 */
package com.yy.mobile.http;

public class BytesRequest<BytesWrapper> extends BaseRequest {

    public static class ByteData {
        public byte[] data;
    }

    public BytesRequest(Cache cache, String url, SuccessListener successListener,
                        ErrorListener errorListener, ProgressListener progressListener) {
        super(cache, url, successListener, errorListener, progressListener);
    }

    @Override
    public void parseResponse(ResponseData data) {
        HttpLog.verbose(getClass().getName() + " parse network response");
        ByteData byteData = new ByteData();
        byteData.data = data.data;
        this.response = RequestResult.of(byteData, HttpHeaderParser.parse(data, cacheExpiryPolicy, this));
    }
}
