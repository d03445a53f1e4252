package com.zalsaza.api.transcode;

/**
 * Callbacks for one transcode run: start, progress, error, and completion with operation ID and
 * output.
 */
public interface TranscodeListener {

    /**
     * 执行进度
     *
     * @param progress 执行进度
     */
    public void onProgress(float progress);

    /**
     * 执行错误
     *
     * @param errorCode 错误码
     * @param message 错误信息
     */
    public void onError(int errorCode, String message);

    /**
     * 执行完成
     *
     * @param OpId 操作ID
     * @param output 输出的文件或路径
     */
    public void onComplete2(int OpId, String output);

    /**
     * 执行开始
     */
    public void onStart();
}
