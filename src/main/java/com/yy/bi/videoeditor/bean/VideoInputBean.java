/*
 * Maps the template's video input section from JSON: the video path, an effect string, and a music
 * block with the original track volume and a background music path and volume. The nested classes
 * are static and Serializable so the whole tree can be carried inside VideoEditOptions.
 */
package com.yy.bi.videoeditor.bean;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @className: VideoInputBean
 * @packageName: com.yy.bi.videoeditor.bean
 */
@Keep
public class VideoInputBean implements Serializable{

    @SerializedName("video_path")
    public String video_path;

    @SerializedName("video_effect")
    public String video_effect;

    @SerializedName("video_music")
    public VideoMusicBean video_music;



    @Keep
    public static class VideoMusicBean implements Serializable{
        @SerializedName("original_music")
        public OriginalMusicBean original_music;

        @SerializedName("bg_music")
        public BgMusicBean bg_music;
    }

    @Keep
    public static class OriginalMusicBean implements Serializable{
        @SerializedName("vol")
        public int vol; //配置原视频音轨音量
    }

    @Keep
    public static class BgMusicBean  implements Serializable{

        @SerializedName("path")
        public String path;

        @SerializedName("vol")
        public int vol; //配置背景音乐音量

    }
}
