package com.video.yplayer.control;

import com.video.yplayer.data.bean.VideoInfoResp;

import javax.annotation.Nullable;

/**
 * 播放器回调
 */
public interface PlayerCallback {
    /**
     * 开始加载视频
     */
    void onVideoLoadStart();

    /**
     * 视频加载完成
     */
    void onVideoLoadFinished();

    /**
     * 请求到播放信息
     */
    void onPlayInfoReady(@Nullable VideoInfoResp info);

    /**
     * 开始缓冲
     */
    void onBufferingStart();

    /**
     * 缓冲完成
     */
    void onBufferingEnd();

    /**
     * 缓冲时信息回调
     *
     * @param progress 缓冲进度
     */
    void onBuffering(long progress, String url);

    /**
     * 播放地址发生改变
     */
    void onUrlChanged(String url);

    /**
     * 播放中回调
     */
    void onPlaying();

    /**
     * 首帧已经展示
     */
    void onFirstFrameShown(long videoId, long time);

    /**
     * 重新开始播放
     */
    void onPlayRestart();

    /**
     * 播放错误
     */
    void onError(int errorType);

    /**
     * 播放进度回调
     */
    void onPlayProgress(int length, int currentPosition, int maxPlayedLength);

    /**
     * 播放结束
     */
    void onPlayEnded(long videoId, long playedLength, long videoTotalLength);

}
