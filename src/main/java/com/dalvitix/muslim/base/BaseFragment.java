/*
 * Fragment base that inflates getLayoutId() once and keeps that root view for later view
 * recreations. On first inflation it binds ButterKnife and then runs initViews and initData, in
 * that order. On later calls it only detaches the cached view from its old parent. The loading
 * helpers lazily create one LoadingOverlay on the host activity and do nothing while the fragment
 * is detached.
 */
package com.dalvitix.muslim.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalvitix.muslim.base.widget.LoadingOverlay;

public abstract class BaseFragment extends Fragment {

    protected View rootView;
    private Unbinder unbinder;

    protected LoadingOverlay loadingDialog;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Null only on the first call, so the binding and the two init hooks run once per fragment
        // instance, not once per view creation.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, rootView);
            // initViews runs before initData so that data loading can already use the prepared
            // views.
            initViews(savedInstanceState);
            initData(savedInstanceState);
        } else {
            // A view can have only one parent, and returning the cached view while it is still
            // attached would make the framework's addView fail.
            ViewGroup group = (ViewGroup) rootView.getParent();
            if (group != null) {
                group.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding happens in onDestroy, not onDestroyView, because the root view and its
        // bindings outlive individual view destructions.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected <T extends View> T findView(int id) {
        // Only valid after onCreateView has set rootView; the unchecked cast is resolved at the
        // caller, so a wrong target type fails there with ClassCastException.
        return (T) rootView.findViewById(id);
    }

    protected abstract int getLayoutId();

    protected void initViews(Bundle savedInstanceState) {

    }

    public boolean isLazyLoadEnabled() {
        return false;
    }

    protected void initData(Bundle savedInstanceState) {

    }

    public void setLoadingMessage(String message) {
        // Returns without showing anything while the fragment has no activity, since the overlay
        // needs one.
        if (getActivity() == null) return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingOverlay(getActivity());
        }
        loadingDialog.show(message);
    }

    /**
     * show the loading overlay
     *  @param resId the message string resource id
     *
     */
    public void showLoadingWithMessage(int resId, boolean isMaskEnable) {
        if (getActivity() == null) return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingOverlay(getActivity());
        }
        loadingDialog.setMaskEnabled(isMaskEnable);
        loadingDialog.show(getResources().getString(resId));
    }

    /**
     * show the loading overlay
     */
    public void showLoading() {
        if (getActivity() == null) return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingOverlay(getActivity());
        }
        loadingDialog.show();
    }

    /**
     * hide the loading overaly
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
    }

}
