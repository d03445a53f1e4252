/*
 * Wraps a response body source so that each read first checks whether the download's subscriber
 * has disposed. If it has, the read cancels the HTTP call and throws CancelDownloadException,
 * which DownloadTask treats as a silent cancel.
 */
package com.yy.mobile.http.download;

import io.reactivex.ObservableEmitter;

import java.io.IOException;

import okhttp3.Call;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

class CancelCheckingSource extends ForwardingSource {

    public CancelCheckingSource(ObservableEmitter<DownloadProgress> emitter, Call call, Source source) {
        super(source);
        this.emitter = emitter;
        this.call = call;
    }

    private ObservableEmitter<DownloadProgress> emitter;


    private Call call;

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        // Checked before every read, so cancellation takes effect at the next chunk.
        if (emitter.isDisposed()) {
            call.cancel();
            throw new CancelDownloadException();
        }
        return super.read(sink, byteCount);
    }
}
