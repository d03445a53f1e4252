/*
 * OkHttp interceptor that wraps each response body in a TimingSource, so throughput is measured
 * while the body is consumed. Each body gets its own TimingSource, which totals the bytes returned
 * and the time spent inside reads. When a read returns 0 or -1, or throws, it reports the running
 * totals to SpeedTracker. SpeedTracker folds them into a global speed and may change the download
 * concurrency.
 */
package com.yy.mobile.http.download;

import android.os.SystemClock;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.RealResponseBody;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 拦截下载URL，获取下载速度
 *
 */
public class DownloadMetricsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        final ResponseBody originBody = response.body();
        ResponseBody newBody = null;
        if (originBody != null) {
            MediaType mediaType = originBody.contentType();
            String contentTypeStr = mediaType == null ? "" : mediaType.toString();
            // The content type and length are copied from the original body; only reads are routed
            // through TimingSource.
            newBody = new RealResponseBody(contentTypeStr, originBody.contentLength(), Okio.buffer(new TimingSource(originBody.source())));
        }
        // A response without a body keeps a null body.
        return response.newBuilder().body(newBody).build();
    }

    private class TimingSource extends ForwardingSource {

        private long bytesRead = 0;
        private long elapsedNanos = 0;


        TimingSource(Source source) {
            super(source);
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            // elapsedRealtimeNanos is monotonic, so measured durations do not jump when the wall
            // clock changes.
            long startNanos = SystemClock.elapsedRealtimeNanos();
            long bytes = 0;
            try {
                bytes = super.read(sink, byteCount);
            }finally {
                long dur = SystemClock.elapsedRealtimeNanos() - startNanos;
                elapsedNanos += dur;
                // bytes stays 0 when super.read throws, so a failed read also reports the totals.
                // For example, 2 MB read in 1 s is reported when the stream ends.
                if (bytes > 0) {
                    bytesRead += bytes;
                } else {
                    SpeedTracker.getInstance().accumulateSpeed(bytesRead, elapsedNanos);
                }
            }
            return bytes;
        }
    }
}
