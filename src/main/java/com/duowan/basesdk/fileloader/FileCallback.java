/*
 * Receives start, progress, failure and success events for a task, each named by its key.
 */
package com.duowan.basesdk.fileloader;

/**
 * 文件操作回调
 */
public interface FileCallback {
	void onStart(final String targetKey);
	void onProgress(final String targetKey, final int progress);
	void onFailure(final String targetKey, final String errorMessage);
	void onSuccess(final String targetKey, final String filePath);
}
