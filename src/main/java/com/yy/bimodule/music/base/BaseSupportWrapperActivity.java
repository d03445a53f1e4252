package com.yy.bimodule.music.base;

import com.yy.bimodule.music.base.presenter.Presenter;
import com.yy.bimodule.music.widget.LoadingDialog2;

/**
 * Adds a lazily created loading dialog, shared by both show methods, and a generic view lookup on
 * top of BaseSupportActivity.
 */
public abstract  class BaseSupportWrapperActivity<T extends Presenter> extends BaseSupportActivity<T>{

    public  LoadingDialog2 loadingDialog;

    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this);
        }
        loadingDialog.showMessage(message);
    }

    public void showDefaultLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
    }

    /**
     * This T is the method's own type parameter, not the presenter type; the cast is unchecked and
     * fails at the caller's assignment if the view type differs.
     */
    protected <T> T findView(int id) {
        return (T) findViewById(id);
    }
}
