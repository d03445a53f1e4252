/*
 * Cuts a time range out of a media file by driving a VideoTranscoder, and keeps MediaBase's own
 * listener and cancel state in step with that wrapped transcoder. The caller sets the listener
 * first and then calls crop. Cancel and release pass through to the base class as well as to the
 * wrapped transcoder or executor.
 */
package com.yy.bimodule.musiccropper;

import com.zalsaza.api.transcode.TranscodeListener;
import com.zalsaza.api.transcode.VideoTranscoder;
import com.zalsaza.mediarecord.MediaBase;

import java.util.concurrent.ExecutorService;

class CropTranscoder extends MediaBase {

    private VideoTranscoder transcoder;
    private ExecutorService executorService;

    public CropTranscoder() {
        transcoder = new VideoTranscoder();
    }

    /**
     * Times are in seconds. The range is set before the paths, and both are set before transcode()
     * starts the job.
     */
    void crop(String input, float secondStart, float secondDuration, String output) {
        transcoder.setLocation(secondStart, secondDuration);
        transcoder.setPath(input, output);
        transcoder.transcode();
    }

    @Override
    public void setMediaListener(TranscodeListener callback) {
        // Registers the callback on both the base class and the wrapped transcoder, so progress
        // and completion come from the transcoder itself.
        super.setMediaListener(callback);
        transcoder.setMediaListener(callback);
    }

    @Override
    public void cancel() {
        super.cancel();
        transcoder.cancel();
    }

    @Override
    public void release() {
        super.release();
        // The executor is optional, so it is only shut down when one exists.
        if (executorService != null) {
            executorService.shutdownNow();
        }
    }
}
