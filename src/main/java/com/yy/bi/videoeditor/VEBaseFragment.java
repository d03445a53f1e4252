/*
 * Gives the editor fragments a lazily created main-looper Handler and one reusable progress
 * dialog, which can be shown at once or after a delay. dismissProgress cancels a pending delayed
 * show and closes the dialog, so calls pair as show then dismiss.
 */
package com.yy.bi.videoeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

public class VEBaseFragment extends Fragment {
    private Handler mHandler;
    private ProgressDialog progressDialog;

    Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    void dismissProgress() {
        if (delayedAction != null) {
            getHandler().removeCallbacks(delayedAction);
            delayedAction = null;
        }
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    void showProgress(DialogInterface.OnCancelListener onCancel) {
        if (this.progressDialog == null) {
            Activity activity = getActivity();
            // With no activity or a finishing one the dialog is not created and the call returns
            // silently.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            this.progressDialog = new ProgressDialog(activity);
            this.progressDialog.setMessage(getString(R.string.video_progress_wait));
            this.progressDialog.setCanceledOnTouchOutside(false);
        }
        // Each call replaces the cancel listener, so the most recent caller is notified on cancel.
        this.progressDialog.setOnCancelListener(onCancel);
        if (!this.progressDialog.isShowing()) {
            try {
                this.progressDialog.show();
            } catch (Exception ignored) {
            }
        }
    }

    private Runnable delayedAction;

    void showProgressDelayed(int delay, DialogInterface.OnCancelListener cancelable) {
        if (delayedAction == null) {
            // The runnable is created only once until dismissProgress clears it, so later delayed
            // calls reuse the first call's cancel listener; only the delay is restarted.
            delayedAction = () -> showProgressNow(cancelable);
        }
        getHandler().removeCallbacks(delayedAction);
        getHandler().postDelayed(delayedAction, delay);
    }

    private void showProgressNow(DialogInterface.OnCancelListener cancelable) {
        this.showProgress(cancelable);
    }
}
