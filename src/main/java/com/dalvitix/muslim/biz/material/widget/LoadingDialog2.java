/*
 * Wraps a Dialog that shows a progress bar, a percentage label and a cancel view. The constructor
 * builds and sizes the window once. setTitleRes replaces the label prefix that later setProgress
 * calls reuse, and show first checks that the owning activity is still alive.
 */
package com.dalvitix.muslim.biz.material.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvitix.muslim.R;

/**
 * 带进度条的加载对话框
 */
public class LoadingDialog2 implements Loadable {

    private Dialog mDialog;
    private ProgressBar progressBar;
    private TextView progressText;
    private Activity activity;
    private View cancelView;
    /**
     * Prefix placed before the percentage; it starts as the loading string and is replaced by
     * setTitleRes.
     */
    private CharSequence loadingText;

    public LoadingDialog2(Activity activity) {
        this(activity, null);
    }

    public LoadingDialog2(Activity activity, String text) {
        mDialog = new Dialog(activity, R.style.com_dialog);
        this.activity = activity;
        mDialog.setContentView(R.layout.material_progress_dialog_layout);
        loadingText = activity.getText(R.string.loading);
        int orientation = activity.getResources().getConfiguration().orientation;
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        DisplayMetrics display = new DisplayMetrics();
        mDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(display);
        WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();
        // Half the screen width in landscape and 80% in portrait, so a 1080 px wide portrait
        // display gives 864 px.
        p.width = (int) (display.widthPixels * (isLandscape ? 0.5 : 0.8));
        mDialog.getWindow().setAttributes(p);
        // Neither the back key nor a touch outside closes it, so closing is left to dismiss() and
        // whatever the cancel view's listener does.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        cancelView = mDialog.findViewById(R.id.progress_cancle);
        progressText = mDialog.findViewById(R.id.progress_tv);
        progressBar = mDialog.findViewById(R.id.progress_pb);
    }

    public void setProgress(int current) {
        progressBar.setProgress(current);
        // With loadingText "Loading " and current 45, the label reads "Loading 45%", and the bar
        // receives the same value.
        progressText.setText(String.format("%s%d%s", loadingText, current, "%"));
    }

    public LoadingDialog2 setTitleRes(int resId) {
        progressText.setText(resId);
        progressText.setVisibility(View.VISIBLE);
        loadingText = progressText.getText().toString();
        return this;
    }

    public LoadingDialog2 setCancelListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
        return this;
    }

    public void show() {
        // Skips showing while the activity is finishing, because a dialog cannot be attached to a
        // window that is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
