/*
 * Callbacks for render start, face mesh readiness, playback time, play state and preparation.
 */
package com.yy.bi.videoeditor.a;

public interface ProgressListener {

    void onRenderStart();

    void onFaceMeshReady();

    void onTimeChanged(long curIndex, long duration);

    void onStartPlay();

    void onStopPlay();

    void onPrepared();
}
