/*
 * Carries the output path of a transcode, null until set.
 */
package com.zalsaza.api.transcode;

public class TranscodeOutput {
    /**
     * 转码输出文件或路径
     */
    public String outputPath = null;
}
