/*
 * Raw-typed variant of the string callback, with the same flow. Subscription registers the
 * disposable under tag with the manager. Success and error drop that entry and then notify the
 * outer callback, and progress is passed on after the base class sees it. onSuccess casts the
 * value to String, so any other type throws ClassCastException before the tag entry is cleared.
 */
package com.dralavo.network;

import com.dralavo.download.ProgressCallback;

import io.reactivex.disposables.Disposable;

/**
 * 字符串结果回调
 */

class TextProgressCallback extends ProgressCallback {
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
    public void onSuccess(Object value) {
        deliverString((String)value);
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
