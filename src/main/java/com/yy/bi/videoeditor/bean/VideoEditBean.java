/*
 * Collects the edit state for one video: volume rates, background music start and path, effect ids
 * and paths, face-detect files and random filter parameters, plus the play description in
 * mVideoPlayInfo. VideoPlayInfo holds either a list of VideoEffectConfig segments or a single
 * MergedVideoConfig, told apart by its VideoType.
 */
package com.yy.bi.videoeditor.bean;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class VideoEditBean implements Serializable{
    public ArrayList<Integer> mMagicAudioIds;
    public float mBgMusicVolRate = 1.0f;
    public float mBgVideoVolRate = 1.0f;
    public int mBgMusicStartTime = 0;
    public int mEffectApplyId;
    public int mVideoEffectApplyId;
    public String mSrcVideoPath;
    public String mEffectPath;
    public String mBgMusicPath;
    /**
     * Final, so the reference never changes; callers reset it in place through clear().
     */
    public final VideoPlayInfo mVideoPlayInfo = new VideoPlayInfo();
    public boolean needModeling = false;//是否需要建模
    public String faceDetectFile = "";
    public List<VideoEditDetectFile> faceDetectFiles = new ArrayList<>();
    public String randomFilterParam = ""; //随机filter资源
    public List<String> randomFilterParams = new ArrayList<>(); //随机filter资源数组

    public static class VideoPlayInfo implements Serializable{
        public VideoType type = VideoType.VIDEO_LIST; //视频单元的类型：序列视频组或者抠像合成视频类型
        public List<VideoEffectConfig> videoList = new ArrayList<VideoEffectConfig>(); //序列视频
        public MergedVideoConfig mergedVideo = null; //抠像视频

        /**
         * Empties videoList in place instead of replacing it, drops mergedVideo and returns type
         * to VIDEO_LIST, leaving the same state as a fresh instance.
         */
        public void clear(){
            videoList.clear();
            mergedVideo = null;
            type = VideoType.VIDEO_LIST;
        }
    }

    public static class VideoEditDetectFile implements Serializable{
        public String detectFile;
        public String ofParam;
    }

    public enum VideoType {
        VIDEO_LIST(0),
        MERGED_VIDEO(1);

        private int number;

        VideoType(int num) {
            this.number = num;
        }

        /**
         * Numeric code of the type: 0 for VIDEO_LIST, 1 for MERGED_VIDEO.
         */
        public int number() {
            return this.number;
        }
    }
}
