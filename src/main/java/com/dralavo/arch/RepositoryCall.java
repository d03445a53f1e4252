/*
 * Runs a Single off the main thread and delivers its outcome on the main thread. subscribe puts
 * the work on the io scheduler and sends results to the main thread, wrapping either the data or
 * the error in a CallResult. If an owner CompositeDisposable was given, the subscription is added
 * to it so the owner can cancel it. observe and deliverResult do the same thing as subscribe.
 */
package com.dralavo.arch;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a repository's Single on the io scheduler and hands its outcome, as a CallResult, to a
 * callback on the main thread. A null callback runs the call and drops the outcome.
 */
public class RepositoryCall<T> {
    private final Single<T> source;
    private final CompositeDisposable owner;

    public RepositoryCall(Single<T> source) {
        // With no owner, the caller alone holds the returned Disposable.
        this(source, null);
    }

    /**
     * Package-private, so only the base view models can tie calls to their CompositeDisposable.
     */
    RepositoryCall(Single<T> source, CompositeDisposable owner) {
        this.source = source;
        this.owner = owner;
    }

    public Disposable subscribe(RepositoryCallback<T> callback) {
        Disposable d = source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> deliver(callback, new CallResult<>(data, null)),
                        error -> deliver(callback, new CallResult<>(null, error)));
        if (owner != null) {
            owner.add(d);
        }
        return d;
    }

    public Disposable observe(RepositoryCallback<T> callback) {
        // Does exactly what subscribe does; each call starts a new subscription to the source.
        return subscribe(callback);
    }

    public Disposable deliverResult(RepositoryCallback<T> callback) {
        return subscribe(callback);
    }

    private static <T> void deliver(RepositoryCallback<T> callback, CallResult<T> result) {
        if (callback != null) {
            callback.onRepositoryCallback(result);
        }
    }
}
