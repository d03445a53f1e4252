/*
 * Forwards string-result events to an outer callback and tracks the request in the manager under
 * tag. Subscription registers the disposable. Success and error remove the tag entry, which
 * disposes it, before the outer callback is told. Progress reaches the base class first. manager
 * and tag must be assigned before use.
 */
package com.dralavo.network;

import com.dralavo.download.ProgressCallback;

import io.reactivex.disposables.Disposable;

/**
 * 数据回调
 */
class StringProgressCallback extends ProgressCallback<String> {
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
    public void onSuccess(String value) {
        deliverString(value);
    }

    public void deliverString(String value) {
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
