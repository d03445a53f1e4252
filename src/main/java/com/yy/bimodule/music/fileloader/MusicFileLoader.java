/*
 * Serves as the single entry point for music file downloads, held as an enum singleton that owns a
 * main-looper handler and one DownloadEngine. initClient must run before any download, because the
 * HTTP client and the context for error strings come from it. downloadFile checks the URL and
 * path, can finish at once when the file already exists, and otherwise builds a DownloadTask and
 * hands it to the engine. Progress, loading state and cancel are forwarded to the engine by URL.
 */
package com.yy.bimodule.music.fileloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yy.bimodule.music.AppResources;

import java.io.File;

import okhttp3.OkHttpClient;

public enum MusicFileLoader {

    INSTANCE;

    private Handler mHandler;
    private DownloadEngine mLoadingEngine;
    private Context mContext;
    private OkHttpClient mHttpClient;

    /**
     * Enum construction runs once, on first access to INSTANCE, so every caller shares this
     * handler and engine.
     */
    private MusicFileLoader() {
        mHandler = new Handler(Looper.getMainLooper());
        mLoadingEngine = new DownloadEngine(mHandler);
    }

    public void initClient(Context applicationContext, OkHttpClient httpClient) {
        // Keeps the application context rather than whatever context the caller passed.
        mContext = applicationContext.getApplicationContext();
        mHttpClient = httpClient;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Defaults: download even if the file exists, and ask for main-thread delivery.
     */
    public void downloadFile(String localPath, String fileUrl, DownloadCallback listener) {
        this.downloadFile(localPath, fileUrl, false, true, listener);
    }

    public void downloadFile(final String localPath, final String fileUrl, boolean useCurrentFile,
                             final boolean inMainThread, final DownloadCallback listener) {
        // Accepts only a URL starting with http, so https as well, and a non-empty local path;
        // anything else reports an error instead of queueing.
        if (!TextUtils.isEmpty(fileUrl) && fileUrl.startsWith("http") && !TextUtils.isEmpty(localPath)) {
            // With useCurrentFile, an existing file at localPath counts as done: onFinished fires
            // with that path and nothing is downloaded.
            if (useCurrentFile && new File(localPath).exists()) {
                if (listener != null) {
                    // Posting to the main-looper handler moves the callback to the UI thread; with
                    // inMainThread false it runs on the caller's thread.
                    if (inMainThread && mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFinished(fileUrl, localPath);
                            }
                        });
                    } else {
                        listener.onFinished(fileUrl, localPath);
                    }
                }
                return;
            }

            // A new task is built on every call; the engine decides whether it runs or only lends
            // its listener to a task already loading that URL.
            DownloadTask task = new DownloadTask(mHttpClient, mLoadingEngine, mHandler,
                    localPath, fileUrl, inMainThread, listener);

            mLoadingEngine.enqueue(task);
        } else {
            // mContext is read here, so this path also needs initClient to have run; a null
            // fileUrl is passed to onError as is.
            final String message = mContext.getString(AppResources.StringRes.ms_str_error_for_file_path);
            if (inMainThread && mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onError(fileUrl, message);
                        }
                    }
                });
            } else {
                if (listener != null) {
                    listener.onError(fileUrl, message);
                }
            }
        }
    }

    /**
     * Returns the last percent for a queued or running URL, or -1 when there is none.
     */
    public int getCurrentProg(String url) {
        return mLoadingEngine.getCurrentProg(url);
    }

    public boolean isLoading(String url) {
        return mLoadingEngine.isLoading(url);
    }

    public void cancel(String url) {
        mLoadingEngine.cancel(url);
    }
}
