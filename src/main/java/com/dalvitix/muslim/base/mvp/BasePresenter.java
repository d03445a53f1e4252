/*
 * Holds the presenter's single view reference: setView attaches it and onDestroy drops it, so
 * isViewDetached is true before attach and after destroy, and getView may return null. The
 * lifecycle hooks do nothing here.
 */
package com.dalvitix.muslim.base.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Base class for presenters (MVP pattern).
 *
 */
public class BasePresenter<V> {

    private V view;

    @Nullable
    protected V getView() {
        return view;
    }

    protected void setView(V view) {
        this.view = view;
    }

    public void onDestroy() {
        if (null != view) {
            view = null;
        }
    }

    public boolean isViewDetached() {
        return getView() == null;
    }

    public void onCreate(Bundle args) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }
}
