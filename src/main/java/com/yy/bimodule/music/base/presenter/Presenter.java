/*
 * Holds one view reference, set at construction or by attachView and cleared by detachView;
 * isViewAttached reports whether it is set.
 */
package com.yy.bimodule.music.base.presenter;

import android.support.annotation.CallSuper;

public abstract class Presenter<V> {

    public V view;

    public Presenter(V view) {
        attachView(view);
    }

    public void attachView(V view) {
        this.view = view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    @CallSuper
    public void detachView() {
        this.view = null;
    }
}
