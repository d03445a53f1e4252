/*
 * Holds descriptive properties of one media file as public mutable fields that callers fill and
 * read directly, with no accessors or validation. Strings start as null and numbers as zero, so an
 * unset field looks the same as a real zero.
 */
package com.zalsaza.api.transcode;

/**
 * The time values are doubles, frame rate is a float and size is a long; no units are fixed here.
 */
public class MediaFileInfo {
    /**
     * 文件名
     */
    public String filename = null;

    /**
     * 视频编码器
     */
    public String videoCodec = null;

    /**
     * 音频编码器
     */
    public String audioCodec =null;

    /**
     * 视频码率
     */
    public int videoBitrate = 0;

    /**
     * 文件播放时长
     */
    public double duration = 0;

    /**
     * 文件大小
     */
    public long size = 0;

    /**
     * 媒体文件的旋转角度 <br>
     */
    public int rotation = 0;

    /**
     * 文件格式
     */
    public String format = null;

    /**
     * 文件容器
     */
    public String container = null;

    /**
     * 视频宽
     */
    public int width = 0;

    /**
     * 视频高
     */
    public int height = 0;

    /**
     * 媒体文件的帧率
     */
    public float frameRate = 0.0f;

    /**
     * 媒体文件的帧数
     */
    public int frameCount = 0;

    /**
     * 开始时间
     */
    public double startTime = 0;

    /**
     * 结束时间
     */
    public double endTime = 0;

    /**
     * 编码器
     */
    public String encoder = null;

    /**
     * 视频创建时间
     */
    public double creationTime = 0;

    /**
     * 关键帧间隔
     */
    public int keyFrameInterval = 0;

    /**
     * 音频声道数
     */
    public int audioChannels = 0;

    /**
     * 音频采样率
     */
    public int audioSampleRate = 0;
}
