/*
 * Export settings that wrap a VideoEditBean with filter, destination path, bitrate, duration,
 * watermark values and the merged magic audio file path.
 */
package com.yy.bi.videoeditor.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class VideoExportBean implements Serializable{
    public VideoEditBean videoEditBean;
    public String filter = "";
    public String dstPath = "";
    public int videoBitrate;
    public int videoDuration;
    public int mWatermark = 0; //水印资源
    public int mWatermarkEffectId = -1; // 水印资源id
    public String mMagicAudioFilePath = "";// 合成magic audio文件地址

    public VideoExportBean() {
    }

    /**
     * Inserts _export before the extension taken from the last dot, e.g. "a/b.mp4" becomes
     * "a/b_export.mp4"; srcPath must contain a dot, otherwise substring receives -1 and throws.
     */
    private String genExportPath(String srcPath) {
        String ext = srcPath.substring(srcPath.lastIndexOf("."));
        return srcPath.replace(ext, "_export" + ext );
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    /**
     * Falls back to 1200 whenever no positive bitrate has been set, including the default 0.
     */
    public int getVideoBitrate() {
        if(videoBitrate > 0){
            return videoBitrate;
        }
        return 1200;
    }

    @Override
    public String toString() {
        return "VideoExportBean{" +
                "filter=" + filter +
                ", dstPath=" + dstPath +
                ", videoBitrate=" + videoBitrate +
                '}';
    }
}
