/*
 * Base dialog fragment for popups that registers itself with CoreManager for its whole
 * create-to-destroy span, and gives subclasses empty onEventBind/onEventUnBind hooks called at
 * those same two points. It makes sure a dialog exists before the superclass runs its
 * activity-created setup, forwards dialog dismissal to an optional callback, and detaches its view
 * from any parent when the view is destroyed.
 */
package com.duowan.baseui.component;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import com.duowan.basesdk.core.CoreManager;
import com.duowan.baseui.basecomponent.BaseDialogFragment;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.util.log.LogFacade;

public abstract class PopupComponent extends BaseDialogFragment implements PopupContract, EventCompat {

    private DismissCallback dismissListener;

    private boolean attached = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // DialogFragment builds its dialog inside onGetLayoutInflater, so calling it here ensures
        // one exists before super.onActivityCreated uses it.
        if (getDialog() == null) {
            onGetLayoutInflater(savedInstanceState);
        }
        super.onActivityCreated(savedInstanceState);
        setAttached(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeClient and onEventUnBind in onDestroy, so a subclass's registrations
        // last from onCreate to onDestroy.
        CoreManager.addClient(this);
        onEventBind();
    }

    @Override
    public void onDestroy() {
        CoreManager.removeClient(this);
        onEventUnBind();
        super.onDestroy();
    }

    @Override
    public void onEventBind() {

    }

    @Override
    public void onEventUnBind() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.notifyDismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void setAttached(boolean isAttached) {
        this.attached = isAttached;
    }

    public interface DismissCallback {
        void notifyDismiss();
    }

    @Override
    public void onDestroyView() {
        try {
            // Detaches the view from its parent before the superclass teardown; any Throwable
            // here, including one from super.onDestroyView, is logged and not rethrown.
            if (getView() != null && getView().getParent() != null) {
                ViewGroup parent = (ViewGroup) getView().getParent();
                parent.removeView(getView());
            }
            super.onDestroyView();
        } catch (Throwable e) {
            LogFacade.error("PopupComponent", e);
        }
    }
}
