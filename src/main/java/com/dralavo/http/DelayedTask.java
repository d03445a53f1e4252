/*
 * Holder for a unit of work run by TaskScheduler: subclasses override onStart and onTick, and
 * cancel disposes the subscription that the scheduler attaches through setDisposable.
 */
package com.dralavo.http;

import io.reactivex.disposables.Disposable;

public class DelayedTask<T> {
    private Disposable disposable;

    private T value;

    public DelayedTask() {

    }

    public DelayedTask(T value) {
        this.value = value;
    }

    public void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    /**
     * This does nothing until setDisposable has been called.
     */
    public void cancel() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public void onTick() {

    }

    public void onStart() {

    }
}
