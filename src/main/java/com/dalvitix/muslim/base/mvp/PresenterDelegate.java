/*
 * Ties a PresenterProvider to its presenter. onCreate acts only when the provider object itself
 * implements MvpView; it then calls provider.getPresenter() twice, once for setView and once for
 * onCreate, so that method must return one instance. getPresenter instead builds a new presenter
 * through PresenterFactory.
 */
package com.dalvitix.muslim.base.mvp;

import android.os.Bundle;

/**
 * Delegate that binds a presenter to its provider's view.
 */
public class PresenterDelegate<P extends BasePresenter<V>, V extends MvpView> {

    private PresenterProvider<P, V> provider;

    public PresenterDelegate(PresenterProvider<P, V> provider) {
        this.provider = provider;
    }

    public P getPresenter() {
        return PresenterFactory.getInstance(provider.getClass());
    }

    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {

        if (MvpView.class.isAssignableFrom(provider.getClass())) {
            provider.getPresenter().setView(provider.getMvpView());
            provider.getPresenter().onCreate(savedInstanceState);
        }
    }
}
