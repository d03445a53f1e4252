/*
 * Receives preview playback state changes and the end of playback.
 */
package com.yy.bi.videoeditor;

public interface VideoPreviewCallback {

    void onStateChanged(boolean isPlayBack);

    /**
     * 播放完毕
     */
    void onFinished();
}
