/*
 * Holds the output path of a merged video plus the count and rectangles of the video regions to
 * cut out; every reference field is pre-initialised, so a new instance has no null members.
 */
package com.yy.bi.videoeditor.bean;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class MergedVideoConfig implements Serializable {
    public String videoPath =""; //输出视频的相对路径

    public VideoConfig videoConfig = new VideoConfig();

    public static class VideoConfig implements Serializable {
        public int count = 0;//需要抠的视频个数

        public List<VideoRect> rect = new ArrayList<>();//视频的位置和大小

    }

    public static class VideoRect implements Serializable {

        public double x = 0; //要抠的视频左上角x
        public double y = 0; //要抠的视频左上角y
        public int width = 2; //要抠的视频宽

        public int height = 2; //要抠的视频的高
    }
}
