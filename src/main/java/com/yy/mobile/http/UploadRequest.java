/*
 * POST upload request with no cache: it keeps its parameters for the body, decodes the response to
 * a String using the charset from the response headers, and posts progress to the request queue's
 * handler.
 */
package com.yy.mobile.http;

import java.io.UnsupportedEncodingException;

public class UploadRequest<T> extends BaseRequest {
	protected ProgressListener progressListener;
	protected RequestParams params2;

	public UploadRequest(String url, RequestParams params, SuccessListener<T> successListener, ErrorListener errorListener) {
		// Chains to the full constructor with no progress listener.
		this(url, params, successListener, errorListener, null);
	}

	public UploadRequest(String url, RequestParams params, SuccessListener<T> successListener, ErrorListener errorListener, ProgressListener progressListener) {
		super(new NoCache(), url, successListener, errorListener);
		method = 1;
		this.progressListener = progressListener;
		// Null params become an empty DefaultRequestParams, so params2 is never null.
		if (params == null) {
			params = new DefaultRequestParams();
		}
		this.params2 = params;
		setShouldCache(false);
		setRetryPolicy(new DefaultRetryPolicy(6000, 3, 0.4f));
	}

	@Override
	public String getCacheKey() {
		// Every upload shares this single cache key.
		return "UploadTraffic";
	}

	@Override
	public void parseResponse(ResponseData response) {
		String parsed;
		HttpLog.verbose(this.getClass().getName() + " parse network response url=" + mUrl);
		try {
			// Uses the charset from the response headers, and the platform default if that charset
			// is unsupported.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		this.response = RequestResult.of(parsed, HttpHeaderParser.parseCacheHeaders(response, this));
	}

	public void postProgress(long current, long max) {
		// Progress is dropped until the request is attached to a queue; once attached, listeners
		// run on the queue's handler.
		if (this.requestQueue != null) {
			this.requestQueue.getHandler().post(new ProgressRunnable(this, this.progressListener, new ProgressInfo(current, max)));
		}
	}

	@Override
	public int getThreshold() {
		return 1;
	}
}
