/*
 * Uploads one file as a multipart form part named "upload", reporting progress as the request body
 * is written to the network. run passes the stored path and URL to upload, which wraps the file
 * body in ProgressRequestBody, adds any caller headers, executes the call synchronously and
 * reports the response text as the success value. The file path is the task key and the key in
 * every callback. The finally block closes the response body, removes the task from the queue and
 * starts the next one.
 */
package com.duowan.basesdk.fileloader;

import android.os.Handler;

import com.duowan.basesdk.R;
import com.yy.commonutil.resources.ResourceUtil;
import com.yy.commonutil.util.Logger;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class UploadTask extends FileTask {

	public String filePath;
	public String url;
	public HashMap<String, String> headers;
	/**
	 * Kept so cancel can abort the request in flight; it stays null until the call is created.
	 */
	private Call currentCall;

	public UploadTask(OkHttpClient httpClient, DownloadQueue queue, Handler handler, String filePath, String url,
			HashMap<String, String> headers, boolean notifyOnMainThread, FileCallback callback) {
		super(httpClient, queue, handler, filePath, notifyOnMainThread, callback);
		this.filePath = filePath;
		this.url = url;
		this.headers = headers;
	}

	@Override
	public void run() {
		upload(filePath, url);
	}

	public void upload(final String filePath, String url) {

		Response result = null;
		File file = new File(filePath);
		notifyStart(filePath);
		try {
			RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
			ProgressRequestBody global = new ProgressRequestBody(body, new ProgressListener() {
				@Override
				public void onProgress(long writed, long total, boolean hasFinish) {
					// Percent of bytes written, e.g. 5000 of 20000 gives 25; every write is
					// reported, not only rises.
					notifyProgress(filePath, (int) (writed * 1.0f / total * 100));
				}
			});
			// The file name is URL-encoded as UTF-8 before it becomes the part's filename.
			String fileName = URLEncoder.encode(file.getName(), "utf-8");
			MultipartBody multiBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
					.addFormDataPart("upload", fileName, global).build();

			Request.Builder builder = new Request.Builder();
			if (headers != null && headers.size() > 0) {
				for (String key : headers.keySet()) {
					builder.addHeader(key, headers.get(key).toString());
				}
			}
			Request request = builder.url(url).post(multiBody).build();

			currentCall = httpClient.newCall(request);
			result = currentCall.execute();

			if (result != null && result.isSuccessful()) {
				// On success the server's response text is passed in the filePath argument of
				// onSuccess.
				notifySuccess(filePath, result.body().string());
			} else {
				notifyError(filePath, ResourceUtil.getString(R.string.str_upload_fail));
			}

		} catch (Exception e) {
			Logger.logError(e.toString());
			e.printStackTrace();
			// An InterruptedException is only logged and sends no failure.
			if (!(e instanceof InterruptedException)) {
				notifyError(filePath, e.getMessage());
			}
		} finally {
			try {
				if (result != null && result.body() != null) {
					result.body().close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			queue.remove(this);
			queue.startNext();
		}
	}

	@Override
	public void cancel() {
		if (currentCall != null) {
			currentCall.cancel();
		}
	}

	@Override
	public boolean equals(Object other) {
		if (other != null && other instanceof UploadTask) {
			try {
				return this.filePath.equals(((UploadTask) other).filePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	interface ProgressListener {
		void onProgress(long writed, long total, boolean hasFinish);
	}

	/**
	 * Wraps a request body so each chunk written to the network sink is counted and passed to the
	 * listener.
	 */
	private class ProgressRequestBody extends RequestBody {

		private final RequestBody delegate;
		private final ProgressListener listener; // 进度监听器
		private BufferedSink bufferedSink;

		public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
			this.delegate = delegate;
			this.listener = listener;
		}

		@Override
		public MediaType contentType() {
			return delegate.contentType();
		}

		/**
		 * Each call wraps the given sink afresh, so the byte count restarts at zero whenever the
		 * body is written again.
		 */
		@Override
		public void writeTo(BufferedSink sink) throws IOException {
			// 包装
			bufferedSink = Okio.buffer(sink(sink));

			// 写入
			delegate.writeTo(bufferedSink);

			// 必须 flush
			bufferedSink.flush();
		}

		private Sink sink(Sink sink) {
			return new ForwardingSink(sink) {
				// 当前写入字节数
				long bytesWritten = 0L;
				// 总字节长度，避免多次调用contentLength()方法
				long contentLength = 0L;

				// Bytes are forwarded first, then counted and reported; hasFinish turns true once
				// the count equals the delegate's length.
				@Override
				public void write(Buffer source, long byteCount) throws IOException {
					super.write(source, byteCount);
					if (contentLength == 0) {
						// 获得contentLength的值，后续不再调用
						contentLength = contentLength();
					}

					// 增加当前写入的字节数
					bytesWritten += byteCount;
					// 回调
					listener.onProgress(bytesWritten, contentLength, bytesWritten == contentLength);
				}
			};
		}

		@Override
		public long contentLength() throws IOException {
			return delegate.contentLength();
		}

	}
}
