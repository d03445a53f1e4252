package com.zalsaza.mediaprocess;

import com.zalsaza.mediarecord.MediaBase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the media SDK's range transcoder (the SDK is not available): transcode() cuts the
 * range set by setLocation (start and length in seconds; 0 length means to the end) from the
 * source into the destination on a background thread, as MediaBase does (a ".wav" destination is
 * decoded to PCM).
 */
public class TranscodeEngine extends MediaBase {

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private double startSeconds;
    private double durationSeconds;
    private String srcPath;
    private String dstPath;

    public void setLocation(double startSeconds, double durationSeconds) {
        this.startSeconds = startSeconds;
        this.durationSeconds = durationSeconds;
    }

    public void setPath(String srcPath, String dstPath) {
        this.srcPath = srcPath;
        this.dstPath = dstPath;
    }

    public void transcode() {
        final String src = srcPath;
        final String dst = dstPath;
        final long startMs = (long) (startSeconds * 1000);
        final long durationMs = (long) (durationSeconds * 1000);
        mCancelled = false;
        worker.execute(() -> run(src, dst, startMs, durationMs));
    }

    @Override
    public void release() {
        super.release();
        worker.shutdownNow();
    }
}
