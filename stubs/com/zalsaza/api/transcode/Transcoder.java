package com.zalsaza.api.transcode;

import android.content.Context;

import com.zalsaza.audio.AudioMixer;
import com.zalsaza.gpuimagefilter.dispatch.FilterSessionHandle;
import com.zalsaza.mediarecord.MediaBase;
import com.zalsaza.utils.YYLog;

/**
 * Stand-in for the media SDK's export transcoder (the SDK and its render engine are not
 * available; not rebuilt). transcode() runs on the calling thread and copies the source video to
 * the destination (see MediaBase). The filter effects, quality, bitrate and the mixer's music
 * are not applied: the log says so, and the output is the source's own picture and sound.
 */
public class Transcoder extends MediaBase {

    private final String srcPath;
    private final String dstPath;
    private final AudioMixer audioMixer;
    private final FilterSessionHandle mediaFilter = new FilterSessionHandle();

    public Transcoder(Context context, String srcPath, String dstPath, AudioMixer audioMixer,
                      boolean hardwareEncode, boolean faceDetect, String faceModelPath) {
        this.srcPath = srcPath;
        this.dstPath = dstPath;
        this.audioMixer = audioMixer;
    }

    public void setVideoQuality(int quality) {
    }

    public void setVideoBitrate(float kbps) {
    }

    public FilterSessionHandle getMediaFilter() {
        return mediaFilter;
    }

    public void transcode() {
        String music = audioMixer == null ? null : audioMixer.describe();
        YYLog.info("Transcoder", "render engine not available: " + srcPath + " is exported without filters"
                + (music == null ? "" : " and without mixing " + music));
        mCancelled = false;
        run(srcPath, dstPath, 0, 0);
    }
}
