package com.dralavo.network;

import com.dralavo.download.ProgressCallback;
import com.dralavo.download.WeightedObserver;

import io.reactivex.disposables.Disposable;

/**
 * Registers the subscription under tag and forwards subscription, progress and errors to listener.
 */
class TextObserver extends WeightedObserver<String> {
    ProgressCallback callback;
    WeightedObserver listener;
    RequestManager manager;
    Object tag;

    @Override
    public void onSubscribe(Disposable disposable) {
        super.onSubscribe(disposable);
        manager.putDisposable(tag, disposable);
        if (listener != null) {
            listener.onSubscribe(disposable);
        }
        if (callback != null) {
            callback.onSubscribe(disposable);
        }
    }

    @Override
    public void onValue(String value) {
        // onText ignores the text; on success the tag entry is removed and listener is not called.
        onText(value);
        manager.dispose(tag);
    }

    // 结果不做处理
    public void onText(String text) {

    }

    @Override
    public void onProgress(float value) {
        super.onProgress(value);
        if (listener != null) {
            listener.onProgress(value);
        }
    }

    @Override
    public void handleError(Throwable throwable) {
        // The error path also removes the tag entry.
        manager.dispose(tag);
        if (listener != null) {
            listener.handleError(throwable);
        }
    }
}
