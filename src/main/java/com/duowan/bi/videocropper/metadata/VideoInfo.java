/*
 * Holds a video's raw metadata and works out once whether a 90 or 270 degree rotation swaps its
 * on-screen axes, so the display getters return the height as the width, and the other way round,
 * in that case.
 */
package com.duowan.bi.videocropper.metadata;

public class VideoInfo {

    /**
     * 视频原始的宽度（像素）
     */
    public final float width;
    /**
     * 视频原始的高度（像素）
     */
    public final float height;
    /**
     * 视频原始的方向旋转角度
     */
    public final int rotation;
    /**
     * 视频的时长（毫秒）
     */
    public final long durationMs;
    /**
     * 视频的比特率
     */
    public final long bitrate;

    /**
     * 视频的宽高是否互换（旋转90或270度）
     */
    public final boolean rotated;

    public VideoInfo(float width, float height, int rotation, long durationMs, long bitrate) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.durationMs = durationMs;
        this.bitrate = bitrate;
        // Only these two exact values count; 180, 0 or a value such as -90 leave the axes
        // unswapped.
        this.rotated = rotation == 90 || rotation == 270;
    }

    /**
     * 获取视频的显示宽度（考虑到旋转方向）
     */
    public float getDisplayWidth() {
        return rotated ? height : width;
    }

    /**
     * 获取视频的显示高度（考虑到旋转方向）
     */
    public float getDisplayHeight() {
        return rotated ? width : height;
    }
}
