/*
 * Single-method callback signalling that a task has finished.
 */
package com.zalsaza.api.transcode;

public interface TaskFinishedListener {

    /**
     * 任务执行完成
     */
    public void onFinished();
}
