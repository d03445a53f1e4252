/*
 * Describes one segment of a sequential video list: its file, whether its own audio is kept, and
 * its play window in milliseconds.
 */
package com.yy.bi.videoeditor.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class VideoEffectConfig implements Serializable {

    /**
     * 视频片段路径
     */
    public String videoPath;

    /**
     * 是否使用视频原始音源,true:使用,false:不使用
     */
    public boolean audioEnable;

    /**
     * 视频片段开始播放时间，单位ms
     */
    public long startTime;
    /**
     * 视频片段结束播放时间，单位ms
     */
    public long endTime;


}
