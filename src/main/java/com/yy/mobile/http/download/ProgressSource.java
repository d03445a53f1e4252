/*
 * Counts bytes as they are read from the wrapped source and emits a DownloadProgress with an
 * integer percent after each read. The count starts from the bytes already on disk, so a resumed
 * download reports overall progress. Nothing is emitted when the total is unknown, meaning 0 or
 * less.
 */
package com.yy.mobile.http.download;

import io.reactivex.ObservableEmitter;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

/**
 * 下载监听
 */

public class ProgressSource extends ForwardingSource {

    long totalLength = 0;
    long bytesRead = 0;
    private ObservableEmitter<DownloadProgress> emitter;


    public ProgressSource(ObservableEmitter<DownloadProgress> emitter, long bytesRead, long totalLength, Source source) {
        super(source);
        this.emitter = emitter;
        this.bytesRead = bytesRead;
        this.totalLength = totalLength;
    }


    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long bytes = super.read(sink, byteCount);
        // read() returns the number of bytes read, or -1 if this source is exhausted
        if (bytes >= 0 && totalLength > 0) {
            bytesRead += bytes;
            // The integer division happens before the float conversion, so the percent is
            // truncated. For example, 1999 of 4000 bytes gives 49.
            float percent = bytesRead * 100 / totalLength;
            emitter.onNext(new DownloadProgress(null, (int) percent, false));
        }
        return bytes;
    }
}
