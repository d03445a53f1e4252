package com.yy.bi.videoeditor.a;

/**
 * Playback events; onTimeChanged passes the current index together with the total duration.
 */
public interface ProgressListener {

    void onPause2();

    void onSeekComplete();

    void onTimeChanged(long curIndex, long duration);

    void onResume2();

    void onStopPlay();

    void onPrepared();
}
