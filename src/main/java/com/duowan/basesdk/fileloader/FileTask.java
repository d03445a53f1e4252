/*
 * Base for queued transfer tasks, holding the client, queue, handler, key, callback and progress
 * that subclasses and DownloadQueue read and write. Each notify method delivers one event either
 * by posting to the handler or by calling directly on the worker thread. Posted events read
 * callback only when they run, so a callback cleared by cancel or swapped by a duplicate enqueue
 * also governs events already posted.
 */
package com.duowan.basesdk.fileloader;

import android.os.Handler;

import okhttp3.OkHttpClient;

/**
 * 文件操作任务
 */
public class FileTask extends Thread implements Runnable {

	protected OkHttpClient httpClient;
	public Handler handler;
	public FileCallback callback;
	public String key;
	/**
	 * Last reported percent from 0 to 100; DownloadQueue reads it for progress queries and to
	 * brief a duplicate request.
	 */
	public int progress = 0;
	/**
	 * Volatile so the worker thread sees a cancel made from another thread.
	 */
	public volatile boolean cancelled = false;
	/**
	 * When handler is null, events are delivered directly even if this is true.
	 */
	public boolean notifyOnMainThread = true;
	public DownloadQueue queue;

	public FileTask(OkHttpClient httpClient, DownloadQueue queue, Handler handler, String key, boolean notifyOnMainThread,
			FileCallback callback) {
		this.httpClient = httpClient;
		this.queue = queue;
		this.handler = handler;
		this.callback = callback;
		this.key = key;
		this.notifyOnMainThread = notifyOnMainThread;
	}

	protected void notifyStart(final String targetKey) {
		if (notifyOnMainThread && handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						callback.onStart(targetKey);
					}
				}
			});
		} else {
			if (callback != null) {
				callback.onStart(targetKey);
			}
		}
	}

	protected void notifyProgress(final String targetKey, final int targetProgress) {
		if (notifyOnMainThread && handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						callback.onProgress(targetKey, targetProgress);
					}
				}
			});
		} else {
			if (callback != null) {
				callback.onProgress(targetKey, targetProgress);
			}
		}
	}

	protected void notifyError(final String targetKey, final String errorMessage) {
		if (notifyOnMainThread && handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						callback.onFailure(targetKey, errorMessage);
					}
				}
			});
		} else {
			if (callback != null) {
				callback.onFailure(targetKey, errorMessage);
			}
		}
	}

	protected void notifySuccess(final String targetKey, final String filePath) {
		if (notifyOnMainThread && handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						callback.onSuccess(targetKey, filePath);
					}
				}
			});
		} else {
			if (callback != null) {
				callback.onSuccess(targetKey, filePath);
			}
		}
	}

	/**
	 * Only sets the flag; DownloadTask polls it between chunks, and UploadTask overrides this
	 * method.
	 */
	public void cancel() {
		cancelled = true;
	}

}
