/*
 * Singleton entry point for file transfers: it checks each request, answers a download at once
 * when the file already exists, and otherwise wraps the request in a DownloadTask or UploadTask
 * for one shared DownloadQueue. The queue, the main-thread Handler and the OkHttpClient are made
 * once in the constructor and passed into every task. Progress lookup, loading checks and cancel
 * go straight to the queue by key, and a download's key is its URL while an upload's key is its
 * file path.
 */
package com.duowan.basesdk.fileloader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.duowan.basesdk.R;
import com.yy.commonutil.resources.ResourceUtil;
import com.yy.commonutil.system.RuntimeContext;
import com.yy.commonutil.util.Logger;
import com.yy.mobile.http.HttpClientManager;

import java.io.File;
import java.util.HashMap;

import okhttp3.OkHttpClient;

public enum FileLoader {

	instance;
	public final static String FILE_LOADER_TAG = "FileLoader";
	/**
	 * Bound to the main looper, so posted callbacks run on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private DownloadQueue mLoadingEngine;
	private OkHttpClient mHttpClient;

	private FileLoader()
    {
        mLoadingEngine = new DownloadQueue(mHandler);
        mHttpClient = HttpClientManager.getInstance().getClient(6);
    }
	
	public void downloadFile(final String filePath ,
							 final String urlString ,
							 final FileCallback callback )
    {
		// The short form skips the existing-file check and always notifies on the main thread.
		downloadFile(filePath, urlString, false, true, callback);
	}
	
	/**
	 * 下载文件
	 */
	public void downloadFile(final String filePath,
							 final String urlString,
							 final boolean checkFileExists,
							 final boolean notifyOnMainThread,
							 final FileCallback callback)
    {
		// Rejects an empty URL, one not starting with "http" (so both http and https pass), or an
		// empty path; the failure is keyed by the URL and no task is queued.
		if (TextUtils.isEmpty(urlString) || !urlString.startsWith("http") || TextUtils.isEmpty(filePath)) {
			notifyError(urlString, ResourceUtil.getString( R.string.str_error_for_file_path), notifyOnMainThread, callback);
			return;
		}
		
		//文件已下载完成
		if (checkFileExists) {
			File file = new File(filePath);
			// Any file already at the path counts as downloaded, so success is sent without a
			// network request.
			if (file.exists()) {
				if (callback != null)
                {
					if (notifyOnMainThread && mHandler != null)
                    {
						mHandler.post(new Runnable() {
							@Override
							public void run()
                            {
								callback.onSuccess(urlString, filePath);
							}
						});
					}
                    else
                    {
						callback.onSuccess(urlString, filePath);
					}
				}
				return;
			}
		}
		
		mLoadingEngine.enqueue(new DownloadTask(mHttpClient, mLoadingEngine, mHandler ,filePath , urlString , notifyOnMainThread, callback));
	}
	
	public void uploadFile(String filePath , String urlString , boolean notifyOnMainThread , FileCallback callback)
    {
		uploadFile(filePath, urlString, null, notifyOnMainThread, callback);
	}
	
	/**
	 * 上传文件
	 */
	public void uploadFile(String filePath , String urlString , HashMap<String, String> headers ,boolean notifyOnMainThread , FileCallback callback)
    {
		// Uploads accept only URLs starting with "http:", a narrower prefix than downloads use,
		// and failures here are keyed by the file path.
		if (TextUtils.isEmpty(urlString) || filePath.trim().equals("") || !urlString.startsWith("http:")) {
			notifyError(filePath, RuntimeContext.getApplicationContext().getString(R.string.str_error_for_file_path), notifyOnMainThread, callback);
			return;
		}

		// The file must exist before a task is made; otherwise the failure is reported and the
		// queue is not touched.
		if (!new File(filePath).exists()) {
			notifyError(filePath, ResourceUtil.getString(R.string.str_error_for_file_no_exist), notifyOnMainThread, callback);
			return;
		}

		// 加入队列
		mLoadingEngine.enqueue(new UploadTask(mHttpClient, mLoadingEngine, mHandler, filePath, urlString, headers, notifyOnMainThread, callback));
	}
	
	/**
	 * Reports a failure for a request that never became a task, posted to the main thread when
	 * asked and the handler exists, otherwise called on the caller's thread.
	 */
	private void notifyError(final String targetKey, final String errorMessage, final boolean notifyOnMainThread , final FileCallback callback)  {
		if (notifyOnMainThread && mHandler != null)
        {
			mHandler.post(new Runnable() {
				@Override
				public void run()
                {
					if (callback != null)
                    {
						callback.onFailure(targetKey, errorMessage);
					}
				}
			});
		}
        else
        {
			if (callback != null)
            {
				callback.onFailure(targetKey, errorMessage);
			}
		}
	}

	/**
	 * Returns -1 when the queue tracks no task with this key.
	 */
	public int getCurrentProg(final String targetKey)
    {
		return mLoadingEngine.getCurrentProg(targetKey);
	}
	
	public boolean isLoading(final String targetKey)
    {
		return mLoadingEngine.isLoading(targetKey);
	}
	
	public void cancel(final String targetKey)
    {
		mLoadingEngine.cancel(targetKey);
	}
	
	public static void log(Object msg)
    {
		Logger.debugWithTag(FILE_LOADER_TAG, msg);
	}
	
	public static void error(Object msg)
    {
		Logger.errorWithTag(FILE_LOADER_TAG, msg);
	}

}
