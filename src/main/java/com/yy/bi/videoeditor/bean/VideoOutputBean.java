package com.yy.bi.videoeditor.bean;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @className: VideoOutputBean
 * @packageName: com.yy.bi.videoeditor.bean
 */
@Keep
public class VideoOutputBean implements Serializable{


    /**
     * 导出视频码率
     */
    @SerializedName("bps")
    public int bps;

}
