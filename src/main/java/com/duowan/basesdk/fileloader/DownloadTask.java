/*
 * Downloads one URL into a file through a ".temp" file beside it, reporting start, progress,
 * success or failure through FileTask's notify methods. run passes the task's own path and URL to
 * download, which streams the response body in 8 KB chunks, checks the cancelled flag after each
 * chunk, and renames the temp file onto the target only when not cancelled. Whatever the outcome,
 * the finally block closes the body and both streams, removes the task from its queue and starts
 * the next pending task.
 */
package com.duowan.basesdk.fileloader;

import android.os.Handler;

import com.duowan.basesdk.R;
import com.yy.commonutil.resources.ResourceUtil;
import com.yy.commonutil.util.FileUtil;
import com.yy.commonutil.util.Logger;
import com.yy.commonutil.util.NumberUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载任务
 */
public class DownloadTask extends FileTask {

	public String filePath;
	public String url;

	public DownloadTask(OkHttpClient httpClient, DownloadQueue queue, Handler handler, String filePath, String url,
			boolean notifyOnMainThread, FileCallback callback) {
		// The URL is also the task key, so DownloadQueue treats a second request for the same URL
		// as a duplicate.
		super(httpClient, queue, handler, url, notifyOnMainThread, callback);
		this.filePath = filePath;
		this.url = url;
	}

	@Override
	public void run() {
		download(filePath, url);
	}

	public void download(final String filePath, final String url) {

		Response downloader = null;
		FileOutputStream saver = null;
		InputStream ins = null;
		File tmp = new File(filePath + ".temp");
		// A temp file left by an earlier attempt is deleted so writing starts from an empty file.
		FileUtil.deleteFile2(tmp);

		notifyStart(url);
		try {
			long totalLen;
			long getLen = 0;

			Request request = new Request.Builder().url(url).build();
			downloader = httpClient.newCall(request).execute();

			// On a failed HTTP status the return still runs the finally block, so the queue
			// advances.
			if (downloader == null || !downloader.isSuccessful())
			{
				notifyError(url, ResourceUtil.getString(R.string.str_download_fail));
				return;
			}

			// A missing or unparsable header yields -1, which disables percent computation in the
			// loop.
			String lenStr = downloader.header("Content-Length", "-1");
			totalLen = NumberUtil.parseLongOrDefault(lenStr, -1L);

			ins = downloader.body().byteStream();
			saver = new FileOutputStream(tmp);
			byte[] temp = new byte[8192];
			int len = 0;
			int printP = 0;
			while ((len = ins.read(temp)) > 0) {
				saver.write(temp, 0 , len);
				getLen += len;
				// Percent from bytes read, for example 8192 of 16384 bytes gives 50; it is
				// notified only when it rises. Without a Content-Length none is computed.
				if (totalLen > 0)
					printP = (int) ((getLen*1.0f) / totalLen * 100);
				if (printP > progress) {
					progress = printP;
					notifyProgress(url , progress);
				}

				// Cancel is seen only between chunks; the partial temp file is deleted and neither
				// success nor failure is sent.
				if (cancelled) {
					deleteTempFile(tmp);
					break;
				}
			}

			if (!cancelled) {
				tmp.renameTo(new File(filePath));
				notifySuccess(url, filePath);
			}

		} catch (Exception e) {
			Logger.logError(e.toString());
			e.printStackTrace();
			// An InterruptedException is only logged, keeping the temp file and sending no
			// failure.
			if (!(e instanceof InterruptedException)) {
				deleteTempFile(tmp);
				notifyError(url, e.getMessage());
			}
		} finally {
			try {
				if (downloader != null && downloader.body() != null) {
					downloader.body().close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (saver != null) {
				try {
					saver.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (ins != null) {
				try {
					ins.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			queue.remove(this);
			queue.startNext();
		}
	}

	private void deleteTempFile(File tempFile) {
		FileUtil.deleteFile2(tempFile);
	}

	@Override
	public boolean equals(Object other) {
		if (other != null && other instanceof DownloadTask) {
			try {
				return this.url.equals(((DownloadTask) other).url);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}
}
