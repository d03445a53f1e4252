/*
 * Thin front that hands transcode requests to a TranscodeExecutor.
 */
package com.zalsaza.api.transcode;

import com.zalsaza.mediaprocess.TranscodeExecutor;

public class TranscodeProxy {
    private TranscodeExecutor transcoder;

    public TranscodeProxy() {
        // Each proxy owns its own executor instance.
        transcoder = new TranscodeExecutor();
    }

    /**
     * 开始转码
     *
     * @param inputFile  输入文件的路径
     * @param outputFile 指定输出路径
     */
    public void startTranscode(String inputFile, String outputFile) {
        // Both paths are forwarded unchanged.
        transcoder.startTranscode(inputFile, outputFile);
    }
}
