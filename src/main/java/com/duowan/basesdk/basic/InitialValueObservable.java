package com.duowan.basesdk.basic;

import io.reactivex.ag;
import io.reactivex.z;

public abstract class InitialValueObservable<T> extends z<T> {
    @Override
    protected final void subscribeActual(ag<? super T> observer) {
        // The source is subscribed first so it can deliver onSubscribe before the initial value is
        // pushed with onNext.
        subscribeToSource(observer);
        observer.onNext(getInitialValue());
    }

    protected abstract T getInitialValue();

    protected abstract void subscribeToSource(ag<? super T> observer);

    /**
     * Subscribes only to the source, so its observers never receive the initial value.
     */
    private final class DelegatingObservable extends z<T> {
        InitialValueObservable owner;

        @Override
        protected void subscribeActual(ag<? super T> observer) {
            owner.subscribeToSource(observer);
        }
    }
}
