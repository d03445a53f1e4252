/*
 * Receives a download's start, integer progress, error and finished file path, each keyed by the
 * file URL.
 */
package com.yy.bimodule.music.fileloader;

public interface DownloadCallback {

    void onStart(String fileUrl);

    void onProgress(String fileUrl, int prog);

	void onError(String fileUrl, String fileName);

	void onFinished(String fileUrl, String filePath);
}
