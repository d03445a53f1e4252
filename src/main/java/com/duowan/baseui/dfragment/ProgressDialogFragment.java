/*
 * Loading dialog fragment that shows a progress bar and a tip taken from a ProgressDFContentStyle
 * in its arguments. show adds the fragment with commitAllowingStateLoss, and onCreateView styles
 * the window and applies the tip and cancel flags. onDismiss calls an optional dismiss listener
 * once before the superclass dismissal, and onDestroy drops the listener.
 */
package com.duowan.baseui.dfragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.baseui.R;
import com.trello.rxlifecycle2.components.support.RxDialogFragment;

import java.io.Serializable;

/**
 * LoadingDialog
 */
public class ProgressDialogFragment extends RxDialogFragment {

    public final static String TAG = "ProgressDialogFragment";

    ProgressBar progressBar;
    TextView tipView;
    ProgressDismissListener dismissListener = null;

    /**
     * 显示Loading的入口,使用commitAllowingStateLoss提交
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // The transaction commits asynchronously, so the dialog appears only when the fragment
        // manager runs it, and the commit is accepted even after state has been saved.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window setup comes before DialogFragment attaches the content, as requestWindowFeature
        // requires.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.df_progress, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
        tipView = (TextView) view.findViewById(R.id.tv_tip);
        // Precondition: a ProgressDFContentStyle must be stored under ProgressDFContentStyle.TAG,
        // or reading tip throws.
        Serializable serializable = getArguments().getSerializable(ProgressDFContentStyle.TAG);
        ProgressDFContentStyle progressDFContentStyle = (ProgressDFContentStyle) serializable;
        tipView.setText(progressDFContentStyle.tip);
        getDialog().setCancelable(progressDFContentStyle.cancelable);
        // Called last, so outsideCancelable true re-enables cancelling in Dialog even when
        // cancelable is false.
        getDialog().setCanceledOnTouchOutside(progressDFContentStyle.outsideCancelable);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs before super.onDismiss and is then cleared, so a second dismissal does
        // not call it again.
        if (dismissListener != null) {
            dismissListener.onDismiss();
            dismissListener = null;
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        dismissListener = null;
        super.onDestroy();
    }

    /**
     * 关闭的时候回调
     */
    public interface ProgressDismissListener {
        void onDismiss();
    }

    /**
     * DialogFragment中设置参数
     */
    public static class ProgressDFContentStyle extends DFContentStyle {
        public final static String TAG = ProgressDialogFragment.TAG + "$ProgressDFContentStyle";

        public ProgressDFContentStyle(String tip,boolean cancelable,  boolean outsideCancelable) {
            super(cancelable, outsideCancelable);
            this.tip = tip;
        }

        public String tip;
    }

}
