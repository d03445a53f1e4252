/*
 * View model base whose calls are added to one CompositeDisposable and disposed in onCleared.
 */
package com.dralavo.arch;

import android.arch.lifecycle.ViewModel;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

/**
 * A view model whose repository calls are cancelled when it is cleared.
 */
public abstract class BaseViewModel extends ViewModel {
    private final CompositeDisposable calls = new CompositeDisposable();

    protected <T> RepositoryCall<T> newCall(Single<T> source) {
        return new RepositoryCall<>(source, calls);
    }

    protected <T> RepositoryCall<T> newCall(Observable<T> source) {
        // Only the first item is used; an Observable that completes without an item is delivered
        // as an error.
        return newCall(source.firstOrError());
    }

    @Override
    protected void onCleared() {
        calls.clear();
    }
}
