/*
 * Sends a request through OkHttp and turns the reply into ResponseData, trying again in a loop for
 * as long as the request's retry policy allows. performRequest gathers cache-validation and extra
 * headers and calls executeOkHttp, which merges them with the request's headers and extra data and
 * keeps the Call in activeCall so abort can cancel it. The body is then read by entityToBytes,
 * which either inflates gzip or copies into a pooled buffer while reporting progress. Timeouts,
 * connection resets and 401/403 replies go through notifyRetry, which either lets the loop run
 * again or rethrows the policy's error. activeCall, lastRequest and bytesSinceReport are instance
 * state, rewritten on each attempt without synchronization.
 */
package com.yy.mobile.http;

import android.os.SystemClock;

import com.yy.mobile.http.url.HttpsUpgrader;
import com.yy.mobile.util.IpAddressHelper;
import com.yy.mobile.util.Ticker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Response;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.cookie.DateUtils;

/**
 * An HTTP stack that performs requests with OkHttp.
 */
public class OkHttpStack implements Network {

    /**
     * The call in flight, cancelled by {@link #abort()}.
     */
    protected Call activeCall;
    /**
     * The OkHttp request built by the latest executeOkHttp call, overwritten on every attempt.
     */
    protected okhttp3.Request lastRequest;
    /**
     * Bytes read since the last progress report; shouldReportProgress adds to it and sets it back
     * to zero whenever it reports.
     */
    protected long bytesSinceReport = 0;
    /**
     * contentSize / progressDivisor is the byte threshold for a report: with 100 and a 50,000-byte
     * body, a report fires once more than 500 bytes have built up.
     */
    protected long progressDivisor = 100; //default is to report every 1% progress.
    /**
     * Static and so shared by every instance: attempts whose elapsed time, in milliseconds,
     * exceeds this are logged by logSlowRequest when debug logging is on.
     */
    protected static int slowRequestThresholdMs = 3000;

    /**
     * Static headers copied into every request by addExtraHeaders; in executeOkHttp the request's
     * own headers and extra data are put later, so they win on equal keys.
     */
    protected static Map<String, String> extraHeaders;


    /**
     * Each pass of the loop is one attempt. It returns on 2xx or 304, runs again after notifyRetry
     * approves a retry, and throws otherwise. A non-2xx status is turned into an IOException at
     * the end of the try, so the IOException handler decides between an auth retry, ServerError
     * and NoConnectionError.
     */
    @Override
    public ResponseData performRequest(Request<?> request)
            throws RequestError {
        // Taken once, before the loop, so the time passed to logSlowRequest also includes every
        // earlier failed attempt.
        long lastRequestTime = SystemClock.elapsedRealtime();
        Ticker requestTicker = null;
        boolean ticker = false;
        int loopCnt = 0;
        ResponseData jsonNet;
        while (true) {
            // A non-null ticker here means an earlier attempt ran; its timings are logged and
            // dropped before the next attempt starts.
            if (requestTicker != null) {
                loopCnt++;
                HttpLog.verbose(
                        (Thread.currentThread().getName()) + "loopcnt:" + loopCnt
                                + requestTicker.toString());
                requestTicker = null;
            }
            Response httpResponse = null;
            byte[] responseContents = null;
            // Reset on each attempt so the catch blocks only see this attempt's response and body.
            Map<String, String> responseHeaders = new HashMap<>();
            try {
                // Gather headers.
                Map<String, String> headers = new HashMap<>();
                addCacheHeaders(headers, request.getCacheEntry());
                if (HttpLog.isDebug()) {
                    requestTicker = new Ticker(request.getUrl());
                    ticker = true;
                }
                // Added after the cache headers, so an extra header with the same key replaces a
                // cache-validation header.
                addExtraHeaders(headers);
                HttpLog.info("HttpRequestUrl:" + request.getUrl());
                if (ticker) {
                    requestTicker.startTask("executeRequest", false);
                }
                httpResponse = executeOkHttp(request, headers);
                if (ticker) {
                    requestTicker.stopTask("executeRequest", false);
                }

                int statusCode = httpResponse.code();
                HttpLog.info("response:" + statusCode + " HttpRequestUrl:" + request.getUrl());
                HttpLog.verbose(
                        (Thread.currentThread().getName()) + " Network status code is %d",
                        statusCode);
                responseHeaders = parseHeaders(httpResponse.headers());

                // Handle cache validation.
                if (statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    // A 304 carries no new content, so the data stored in the cache entry is
                    // returned with the 304 status.
                    jsonNet = new ResponseData(HttpURLConnection.HTTP_NOT_MODIFIED,
                            request.getCacheEntry().data,
                            responseHeaders, true);
                    if (ticker) {
                        HttpLog.verbose(
                                (Thread.currentThread().getName()) + requestTicker.toString());
                    }
                    return jsonNet;
                }

                // Some responses such as 204s do not have content.  We must check.
                if (httpResponse != null && httpResponse.body() != null) {
                    if (ticker) {
                        requestTicker.startTask("entityToBytes", false);
                    }
                    responseContents = entityToBytes(request, httpResponse);
                    if (ticker) {
                        requestTicker.stopTask("entityToBytes", false);
                    }
                } else {
                    responseContents = new byte[0];
                }

                // Called before the status check, so failed responses are timed as well.
                logSlowRequest(SystemClock.elapsedRealtime() - lastRequestTime, request, statusCode);

                if (statusCode < 200 || statusCode > 299) {
                    if (ticker) {
                        HttpLog.verbose(
                                (Thread.currentThread().getName()) + " Seq=" + request
                                        .getSequence() + " "

                                        + requestTicker.toString());
                    }
                    // The body is already in responseContents here, so the IOException handler can
                    // build a ResponseData from it for the error.
                    throw new IOException();
                } else {
                    jsonNet = new ResponseData(statusCode, responseContents, responseHeaders,
                            false);
                    if (ticker) {
                        HttpLog.verbose(
                                (Thread.currentThread().getName()) + requestTicker.toString());
                    }
                    return jsonNet;
                }
            } catch (SocketTimeoutException e) { //SocketTimeoutException extend from IOException, so the order of the catch cluster is very important.
                String log = "jdoe,localIP:" + IpAddressHelper.getInstance().getIp()
                        + " SocketTimeoutException "

                        + e.getMessage() + ",url:" + request.getUrl();
                HttpLog.error(log);

                // notifyRetry throws when the policy gives up; if it returns, continue starts a
                // fresh attempt.
                notifyRetry("Socket", request, new TimeoutError(e));
                continue;
            } catch (ConnectTimeoutException e) {

                String log = "jdoe,localIP:"
                        + IpAddressHelper.getInstance().getIp() + " no connection error "

                        + e.getMessage() + ",url:" + request.getUrl();
                HttpLog.error(log);
                notifyRetry("Connection", request, new TimeoutError(e));
                continue;
            } catch (MalformedURLException e) {
                String localIP = IpAddressHelper.getInstance().getIp();
                HttpLog.logThrowable(e, Thread.currentThread().getName() + " localIP:" + localIP
                        + " Bad URL " + request.getUrl());
                // A bad URL is never retried; it is rethrown unchecked, carrying the local IP in
                // the message.
                throw new RuntimeException(
                        "localIP:" + localIP + " Bad URL :"
                                + request
                                .getUrl(), e);
            } catch (IOException e) {
                // Only resets whose message contains "Connection reset by peer" are retried; other
                // socket errors fall through to the handling below.
                if (e instanceof SocketException) {
                    if (shouldRetryAfterReset(request, (SocketException) e)) {
                        continue;
                    }
                }
                int statusCode = 0;
                String log;
                // A non-null response means the server answered; a null one means the failure came
                // before any response.
                if (null != httpResponse) {
                    statusCode = httpResponse.code();
                    log = (Thread.currentThread().getName() + "jdoe, Unexpected response code %d for %s");
                    HttpLog.logThrowable(e, log, statusCode, request.getUrl());
                    // Null contents mean the body could not be read, so there is nothing to put
                    // into a ServerError.
                    if (responseContents == null) {
                        throw new NetworkError(e);
                    }
                    jsonNet = new ResponseData(statusCode, responseContents,
                            responseHeaders, false);

                    // 401 and 403 go through the retry policy as AuthFailureError rather than
                    // failing at once.
                    if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ||
                            statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                        notifyRetry("auth", request, new AuthFailureError(jsonNet));
                        continue;
                    } else {
                        String content;
                        // The body is logged as text only when it starts with a UTF-8 byte-order
                        // mark; a 20-byte body without one is logged as "not utf8 format,
                        // length=20".
                        if (hasUtf8Bom(jsonNet.data)) {
                            content = new String(jsonNet.data);
                        } else {
                            content = "not utf8 format, length=" + jsonNet.data.length;
                        }
                        String localIP = IpAddressHelper.getInstance().getIp();
                        log = (Thread.currentThread().getName() + " localIP:" + localIP

                                + " Server error code:" + jsonNet.statusCode + ", url:" + request.getUrl()
                                + ", data:" + content);
                        HttpLog.logThrowable(e, log);
                        throw new ServerError(jsonNet);
                    }
                } else {
                    log = ((Thread.currentThread().getName())

                            + "jdoe, no connection error " + e.getMessage() + ",url:"
                            + request.getUrl());
                    HttpLog.error(log);
                    throw new NoConnectionError(e);
                }
            } finally {
                // Runs on every path, including continue, so each attempt closes its body before
                // the next one starts.
                if (httpResponse != null && httpResponse.body() != null) {
                    httpResponse.body().close();
                }
            }
        }
    }

    private void addExtraHeaders(Map<String, String> headers) {
        if (extraHeaders != null && !extraHeaders.isEmpty()) {
            headers.putAll(extraHeaders);
        }
    }

    /**
     * Decides by the exception's message text alone; returns true when the policy allows another
     * attempt, and lets the policy's error escape when it does not.
     */
    protected boolean shouldRetryAfterReset(Request request, SocketException e) throws RequestError {
        if (e.getMessage() != null && e.getMessage().contains("Connection reset by peer")) {
            notifyRetry("Connection reset by peer", request, new TimeoutError());
            return true;
        }
        return false;
    }

    /**
     * Logs only in debug mode; with the 3000 ms threshold, a 3001 ms lifetime is logged and a
     * lifetime of exactly 3000 ms is not.
     */
    protected void logSlowRequest(long requestLifetime, Request<?> request, int statusCode) {
        if (requestLifetime > slowRequestThresholdMs && HttpLog.isDebug()) {
            HttpLog.debug(
                    "Slow request lifetime=%d, sc=%d, retryCount=%s, request=%s ",
                    requestLifetime,
                    statusCode,
                    request.getStreamPolicy().getMaxRetries(),
                    request);
        }
    }

    /**
     * RetryPolicy.retry either returns, meaning another attempt is allowed, or throws, meaning it
     * gives up. The timeout is read before that call, so the logs show the value the failed
     * attempt used even if the policy changes it.
     */
    protected void notifyRetry(String name, Request<?> request, RequestError requestError) throws RequestError {
        RetryPolicy retryPolicy = request.getStreamPolicy();
        int orginTimeoutMs = request.getTimeout();
        try {
            retryPolicy.retry(request, requestError);
        } catch (RequestError e) {
            HttpLog.error("%s timeout giveup,timeout=%s", name, orginTimeoutMs);
            throw e;
        }
        HttpLog.verbose("%s %s retry,timeout=%s", Thread.currentThread().getName(), name,
                orginTimeoutMs);
    }

    /**
     * Adds conditional request headers taken from the cache entry.
     */
    protected void addCacheHeaders(Map<String, String> headers, Cache.CacheEntry entry) {
        // Without a cache entry the request goes out with no conditional headers.
        if (entry == null) {
            return;
        }
        if (entry.etag != null) {
            headers.put("If-None-Match", entry.etag);
        }

        // If-Modified-Since is sent only when the entry records a positive server date.
        if (entry.serverDate > 0) {
            Date refTime = new Date(entry.serverDate);
            final String timeFormat = DateUtils.formatDate(refTime);
            headers.put("If-Modified-Since",
                    timeFormat.substring(0, timeFormat.length() - 6)
            );
        }
    }

    /**
     * Returns the whole body as bytes. A gzip body is inflated with a 4 KB buffer and never
     * reports progress; any other body is copied through pooled buffers and may report progress.
     * If an OutOfMemoryError happens while copying, the finally block releases the resources and
     * an IOException is thrown.
     */
    public byte[] entityToBytes(Request<?> request, Response response)
            throws IOException, ServerError {

        if (response.header("Content-Encoding") != null) {
            if (response.header("Content-Encoding").equals("gzip")) {
                response.body().contentLength();
                byte tmp[] = new byte[1024 * 4];
                long start = SystemClock.uptimeMillis();
                // Only an exact "gzip" Content-Encoding value takes this path; any other encoding
                // falls through to a plain copy.
                InputStream in = new GZIPInputStream(response.body().byteStream());
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                int len;
                while ((len = in.read(tmp)) != -1) {
                    outputStream.write(tmp, 0, len);
                }
                in.close();
                byte[] bts = outputStream.toByteArray();
                if (HttpLog.isDebug()) {
                    HttpLog.verbose("%s copy Gzip response body timecost=%d",
                            (Thread.currentThread().getName()),
                            (SystemClock.uptimeMillis() - start));
                }
                return bts;
            }
        }

        ByteArrayPool pool = request.getDelivery().getBufferPool();
        // Sized from the declared content length, which OkHttp reports as -1 when the length is
        // unknown.
        PoolingByteArrayOutputStream bytes =
                new PoolingByteArrayOutputStream(
                        pool,
                        (int) response.body().contentLength());
        byte[] buffer = null;
        InputStream in = null;
        try {
            in = response.body().byteStream();
            if (in == null) {
                throw new ServerError();
            }
            // Taken from the same pool as the output stream and given back in the finally block.
            buffer = pool.getBuffer(1024);
            int count;
            long total_len = 0;
            long cnt_len = response.body().contentLength();
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
                total_len += count;
                if (shouldReportProgress(count, cnt_len, request, total_len)) {
                    ProgressInfo progressInfo = new ProgressInfo(total_len, cnt_len);
                    request.deliverProgress(progressInfo);
                }
            }

            // The finally block still runs after this return, closing the body and giving back the
            // pooled buffer.
            return bytes.toByteArray();
        } catch (OutOfMemoryError e) {
            HttpLog.logThrowable(e, "Bytes.toByteArray from network oom.");
            System.gc();
        } finally {
            try {
                // Close the InputStream and release the resources by "consuming the content".
                response.body().close();
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        HttpLog.logThrowable(e, "InputStream close error.", e);
                    }
                }
            } catch (Exception e) {
                HttpLog.verbose("entity to bytes consumingContent error");
            }
            pool.returnBuffer(buffer);
            bytes.close();
        }
        // Reached only after an OutOfMemoryError, since the normal path returns inside the try.
        throw new IOException("Bytes.toByteArray from network oom.");
    }

    /**
     * Determine if we should report the progress or not
     *
     * @param count       The number of fresh bytes just downloaded
     * @param contentSize The total size of the entity
     * @return True if we should send a progress update to the request so it can be delivered to
     * the client
     */
    protected boolean shouldReportProgress(long count, long contentSize, Request<?> request, long total_len) {
        // No listener or an unknown length (negative) means no reports. With contentSize 10,000
        // and a divisor of 100, the threshold is 100 bytes, so reads of 64 bytes report on every
        // second read (128 > 100). The read that reaches the full size always reports.
        if (request.getUploadListener() == null) {
            return false;
        }
        if (contentSize < 0) {
            return false;
        }
        bytesSinceReport += count;

        if (bytesSinceReport > (contentSize / progressDivisor) || (total_len >= contentSize)) {
            bytesSinceReport = 0;
            return true;
        }
        return false;
    }

    /**
     * OkHttp's Headers.get returns the last value of a repeated header, so only one value per name
     * is kept here.
     */
    protected static Map<String, String> parseHeaders(Headers headers) {
        Map<String, String> res = new HashMap<>();
        for (String key : headers.names()) {
            res.put(key, headers.get(key));
        }
        return res;
    }

    /**
     * Method codes map as 0 GET, 1 POST, 2 PUT, 3 DELETE; any other code logs an error and falls
     * back to GET. Headers are merged in this order, each overwriting the ones before: the
     * additional headers, the request's headers, the request's extra data as strings, and then
     * Host from a virtual-host entry.
     */
    public Response executeOkHttp(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError, IllegalStateException {
        okhttp3.Request.Builder okBuilder = new okhttp3.Request.Builder();
        //get request method
        switch (request.getMethod()) {
            case 0:
                okBuilder.get();
                break;
            case 3:
                okBuilder.delete();
                break;
            case 1:
                okBuilder.post(request.getRequestBody());
                break;
            case 2:
                okBuilder.put(request.getRequestBody());
                break;
            default:
                HttpLog.error("Unknown request method.");
                okBuilder.get();//default is get
                break;
        }
        Map<String, String> map = new HashMap<String, String>();
        //addition headers
        for (String key : additionalHeaders.keySet()) {
            map.put(key, additionalHeaders.get(key));
        }

        for (String key : request.getHeaders().keySet()) {
            map.put(key, request.getHeaders().get(key));
        }

        for (String key : request.getExtraData().keySet()) {
            map.put(key, request.getExtraData().get(key).toString());
        }

        okBuilder.url(request.getUrl());

		/*  Use the host of the virtual host entry as the Host header */
		if (request.getExtraData().containsKey("http.virtual-host")) {
			// Overrides any Host value that came from the earlier maps.
			map.put("Host", HttpsUpgrader.extractHost(request.getExtraData().get("http.virtual-host")
					.toString()));
		}

		/*  add headers to okbuilder*/
        for (String key : map.keySet()) {
            // Each name is added once, because the map holds only one value per key.
            okBuilder.addHeader(key, map.get(key));
        }

        lastRequest = okBuilder.build();
        // Stored before execute blocks, so abort called from another thread can cancel the call
        // while it is in progress.
        activeCall = HttpClientManager.getInstance().getClient(1).newCall(lastRequest);
        return activeCall.execute();
    }

    @Override
    public void abort() {
        // Null until the first executeOkHttp call, and then abort does nothing.
        if (this.activeCall != null) {
            this.activeCall.cancel();
        }
    }

    /**
     * Arrays shorter than three bytes are false. Each byte is masked with 0xFF because Java bytes
     * are signed, so they compare correctly against the unsigned values.
     */
    public static boolean hasUtf8Bom(byte[] b) {
        if (b.length < 3) {
            return false;
        }
        return (b[0] & 0xFF) == 0xEF && (b[1] & 0xFF) == 0xBB
                && (b[2] & 0xFF) == 0xBF;
    }

}
