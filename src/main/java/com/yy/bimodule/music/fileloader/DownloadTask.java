/*
 * Downloads one URL to a local path for DownloadEngine. It streams the body into a sibling .temp
 * file and renames that into place only when the stream ends without a cancel. Progress is
 * reported as whole percents computed from Content-Length, and each new percent is also stored in
 * the inherited retryCount that the engine reads. Whatever the outcome, the finally block closes
 * the streams and tells the engine to drop this task and start the next pending one.
 */
package com.yy.bimodule.music.fileloader;

import android.os.Handler;

import com.yy.bimodule.music.AppResources;
import com.yy.bimodule.music.network.LongParser;
import com.yy.commonutil.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask extends FileLoader2 {

	/**
	 * Destination path and the URL to fetch; url2 keeps the constructor's url for run and equals.
	 */
	public String localPath, url2;

	public DownloadTask(OkHttpClient httpClient, DownloadEngine params, Handler mHandler, String localPath, String url, boolean inMainThread, DownloadCallback listener) {
		super(httpClient, params, mHandler, url, inMainThread, listener);
		this.localPath = localPath;
		this.url2 = url;
	}

	@Override
	public void run() {
		// Runs on the engine's worker pool.
		download(localPath, url2);
	}

	public void download(String filePath, String fileUrl) {
		// Writing under a .temp name keeps a partial file off the final path; a leftover temp file
		// of that name is removed first.
		File tempFile = new File(filePath + ".temp");
		deleteTemp(tempFile);
		dispatchFinished(fileUrl);

		Response response = null;
		FileOutputStream fo_out = null;
		InputStream in = null;
		try {
			Request.Builder builder = new Request.Builder().url(fileUrl);
			Request request = builder.build();
			// execute blocks this worker thread until the response headers arrive or the call
			// fails.
			response = client.newCall(request).execute();
			if (response != null && response.isSuccessful()) {
				int step = 0;
				int post = 0;
				long total = 0;
				// A missing Content-Length header leaves the length unknown, and no percent is computed.
				// With a real length of 163840, the first 8192 bytes give step 5.
				long file_length = LongParser.parseLongOrDefault(response.header("Content-Length", "-1"), -1);
				in = response.body().byteStream();
				fo_out = new FileOutputStream(tempFile);
				byte[] buffer = new byte[8192];
				int len;
				// read returns -1 at end of stream, which ends the loop.
				while ((len = in.read(buffer)) > 0) {
					// 处理下载的数据
					fo_out.write(buffer, 0, len);
					total += len;
					if (file_length > 0)
						step = (int) (total * 1f / file_length * 100);
					// Only a higher percent is dispatched, so a large file reports each percent
					// once instead of once per 8 KB buffer; with an unknown length step stays 0
					// and nothing is reported.
					if (step > post) {
						post = step;
						retryCount = step;
						dispatchProgress(fileUrl, step);
					}
					// Cancel is checked after each buffer is written; the temp file is then
					// deleted and neither rename nor the finished report follows.
					if (cancelled) {
						deleteTemp(tempFile);
						break;
					}
				}
				if (!cancelled) {
					// The file appears at filePath only here, after the whole body has been
					// written.
					tempFile.renameTo(new File(filePath));
					dispatchStatus(fileUrl, filePath);
				}
			} else {
				dispatchFailure(fileUrl, MusicFileLoader.INSTANCE.getContext().getString(AppResources.StringRes.ms_str_download_fail));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// An InterruptedException is only logged: no failure is dispatched and the temp file
			// is kept.
			if (!(e instanceof InterruptedException)) {
				deleteTemp(tempFile);
				dispatchFailure(fileUrl, e.getMessage());
			}
		} finally {
			try {
				if (response != null && response.body() != null)
					response.body().close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (fo_out != null) {
				try {
					fo_out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Runs on success, failure and cancel alike; removeTask comes first so this task no
			// longer counts as running when scheduleNext checks the limit.
			params.removeTask(this);
			params.scheduleNext();
		}
	}

	private void deleteTemp(File tempFile) {
		FileUtil.deleteFile2(tempFile);
	}

	@Override
	public boolean equals(Object obj) {
		// Two downloads are equal when they fetch the same URL; the local path is not compared.
		if (obj != null && obj instanceof DownloadTask) {
			try {
				return url2.equals(((DownloadTask) obj).url2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
