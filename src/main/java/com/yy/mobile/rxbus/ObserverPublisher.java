/*
 * Exposes an RxJava Observable as a Flowable: each Flowable subscriber gets a SubscriberBridge
 * subscribed to the upstream, which forwards every signal unchanged and also serves as that
 * subscriber's Subscription. Cancelling the subscription disposes the upstream.
 */
package com.yy.mobile.rxbus;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class ObserverPublisher<T> extends Flowable<T> {

    private Observable<T> upstream;

    public ObserverPublisher(Observable<T> upstream) {
        this.upstream = upstream;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> subscriber) {
        upstream.subscribe(new SubscriberBridge(subscriber));
    }

    public static class SubscriberBridge<T> implements Observer<T>, Subscription {

        public final Subscriber<? super T> downstream;
        private Disposable disposable;

        SubscriberBridge(Subscriber<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The Disposable is stored before downstream.onSubscribe, so a cancel issued from
            // inside that call has an upstream to dispose.
            this.disposable = d;
            downstream.onSubscribe(this);
        }

        /**
         * Demand is ignored; items are forwarded as fast as the Observable emits them, whatever n
         * is.
         */
        @Override
        public void request(long n) {

        }

        @Override
        public void cancel() {
            disposable.dispose();
        }
    }
}
