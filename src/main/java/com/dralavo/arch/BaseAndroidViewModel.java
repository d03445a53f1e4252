/*
 * AndroidViewModel whose repository calls are cancelled when it is cleared, with a helper that
 * looks up modules from ModuleManager.
 */
package com.dralavo.arch;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

/**
 * BaseViewModel with the application, and the registered modules at hand.
 */
public abstract class BaseAndroidViewModel extends AndroidViewModel {
    /**
     * Holds the disposable of every call made through newCall.
     */
    private final CompositeDisposable calls = new CompositeDisposable();

    public BaseAndroidViewModel(Application application) {
        super(application);
    }

    protected <T> RepositoryCall<T> newCall(Single<T> source) {
        return new RepositoryCall<>(source, calls);
    }

    protected <T extends Initializable> T getModule(Class<T> type) {
        return ModuleManager.get(type);
    }

    @Override
    protected void onCleared() {
        // clear disposes every pending call, so no callback reaches a screen that is gone, and it
        // leaves the container usable.
        calls.clear();
    }
}
