/*
 * Base Observable that, on each subscription, lets the subclass attach the observer to its live
 * source first and then emits the subclass's current value, so every subscriber starts with a
 * value before any change.
 */
package com.duowan.basesdk.basic;

import io.reactivex.Observable;
import io.reactivex.Observer;

public abstract class InitialValueObservable<T> extends Observable<T> {
    @Override
    protected final void subscribeActual(Observer<? super T> observer) {
        subscribeToSource(observer);
        observer.onNext(getInitialValue());
    }

    protected abstract T getInitialValue();

    protected abstract void subscribeToSource(Observer<? super T> observer);

    private final class DelegatingObservable extends Observable<T> {
        InitialValueObservable owner;

        @Override
        protected void subscribeActual(Observer<? super T> observer) {
            owner.subscribeToSource(observer);
        }
    }
}
