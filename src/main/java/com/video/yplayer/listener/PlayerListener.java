/*
 * Callbacks VideoManager calls: onVideoStart, onPrepared, onInfo, onError, onBufferingUpdate,
 * onAutoCompletion and onVideoResume.
 */
package com.video.yplayer.listener;

/**
 * 播放监听
 */

public interface PlayerListener {
    void onBufferingUpdate(int percent);

    void onAutoCompletion();

    void onCompletion();

    void onError(int what, int msg);

    void onInfo(int what, int msg);

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onBackFullscreen();

    void onPrepared();
}
