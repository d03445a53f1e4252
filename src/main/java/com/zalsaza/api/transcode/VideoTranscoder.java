/*
 * Facade that forwards listener, location, paths, start and cancel calls to one TranscodeEngine.
 */
package com.zalsaza.api.transcode;

import com.zalsaza.mediaprocess.TranscodeEngine;

public class VideoTranscoder {
    TranscodeEngine transcoder;

    public VideoTranscoder(){
        // Created once per instance, so every later call acts on this engine.
        transcoder = new TranscodeEngine();
    }

    public void setMediaListener(TranscodeListener listener){
        // Progress, error, start and completion callbacks reach this listener through the engine.
        transcoder.setMediaListener(listener);
    }

    public void setLocation(double latitude, double longitude){
        transcoder.setLocation(latitude, longitude);
    }

    public void setPath(String srcPath, String dstPath){
        transcoder.setPath(srcPath, dstPath);
    }

    public void transcode(){
        transcoder.transcode();
    }

    public void cancel(){
        transcoder.cancel();
    }
}
