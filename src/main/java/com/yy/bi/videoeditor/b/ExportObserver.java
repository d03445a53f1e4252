/*
 * Adapts RxJava's Observer to success and failure callbacks; subscription and completion are
 * ignored.
 */
package com.yy.bi.videoeditor.b;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hears one export: the stream's value reaches onSuccess and its error onFailure; onProgress
 * carries the percent done. Every method does nothing unless overridden.
 */
public abstract class ExportObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T value) {
        // Each emitted value calls onSuccess, so a stream with several values calls it several
        // times.
        onSuccess(value);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {
    }

    public void onSuccess(T value) {
    }

    public void onFailure(Throwable e) {
    }

    /**
     * No Observer callback calls this, so progress arrives only from code that holds the observer
     * directly.
     */
    public void onProgress(int progress) {
    }
}
