/*
 * Base for the app's dialogs: it creates an android.app.Dialog with R.style.Dialog for the given
 * activity, and subclasses fill in its content while callers use show, dismiss and isShowing
 * through this wrapper. show does nothing once the owning activity is finishing or gone.
 */
package com.dalvitix.muslim.base.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.View;

import com.dalvitix.muslim.base.BaseActivity;
import com.dalvitix.muslim.R;

public abstract class BaseDialog {

    public interface OnDialogItemClickListener {
        public void onClick(BaseDialog dialog, View view, int position);
    }

    protected Dialog mDialog;
    protected Activity activity;

    public BaseDialog(Activity activity) {
        this.activity = activity;
        mDialog = new Dialog(activity, R.style.Dialog);
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void show() {
        if (isActivityFinished()) {
            return;
        }
        mDialog.show();
    }

    /**
     * A null activity counts as finished. Activity.isDestroyed exists only from API 17, so
     * activities that are not BaseActivity fall back to isFinishing alone on older versions.
     */
    protected boolean isActivityFinished() {
        if (activity == null) {
            return true;
        }
        if (activity instanceof BaseActivity) {
            BaseActivity activity2 = (BaseActivity) activity;
            if (activity2.isFinishing()
                    || activity2.isDestroyed()) {
                return true;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return true;
            }
        } else if (activity.isFinishing()) {
            return true;
        }
        return false;
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

}
