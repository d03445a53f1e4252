/*
 * Wraps an outer progress callback for one download that is tracked under a tag. On subscribe it
 * registers the disposable with the manager under that tag. On success or error it removes that
 * tag entry before forwarding. Progress reaches the base class first and then the outer callback.
 * manager and tag must be assigned before subscription, because manager is used without a null
 * check.
 */
package com.dralavo.network;

import android.util.Pair;

import com.dralavo.download.ProgressCallback;

import io.reactivex.disposables.Disposable;

/**
 * 下载结果回调，转发给外部回调，结束时移除 tag 对应的请求
 */
class PairProgressCallback extends ProgressCallback<Pair<String, String>> {
    ProgressCallback callback;
    RequestManager manager;
    Object tag;

    @Override
    public void onSubscribe(Disposable disposable) {
        super.onSubscribe(disposable);
        manager.putDisposable(tag, disposable);
        if (callback != null) {
            callback.onSubscribe(disposable);
        }
    }

    @Override
    public void onSuccess(Pair<String, String> value) {
        deliverPair(value);
    }

    public void deliverPair(Pair<String, String> value) {
        manager.dispose(tag);
        if (callback != null) {
            callback.onSuccess(value);
        }
    }

    @Override
    public void handleError(Throwable throwable) {
        manager.dispose(tag);
        if (callback != null) {
            callback.handleError(throwable);
        }
    }

    @Override
    public void onProgress(long progress, long total) {
        super.onProgress(progress, total);
        if (callback != null) {
            callback.onProgress(progress, total);
        }
    }
}
