package com.dalvitix.muslim.base.mvp;

import android.support.annotation.NonNull;

/**
 * interface to define if a view can have a presenter.
 *
 */
public interface PresenterProvider<P extends BasePresenter<V>, V extends MvpView> {

    /**
     * Must never return null, because PresenterDelegate calls methods on it without checking.
     */
    @NonNull
    P getPresenter();

    V getMvpView();
}
