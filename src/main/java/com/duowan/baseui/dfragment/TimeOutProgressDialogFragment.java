/*
 * Loading dialog that closes itself after a set time, configured by a
 * TimeOutProgressDFContentStyle in its arguments. onCreateView applies the tip and cancel flags
 * and starts an RxJava timer bound to the view's lifetime. When the timer fires, the fragment
 * records TIMEOUT, notifies the listener once and dismisses. onCancel and onDismiss update
 * dismissReason, and onDismiss drops the listener, so the listener is reached only through the
 * timeout path.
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
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxDialogFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

/**
 * LoadingDialog
 */
public class TimeOutProgressDialogFragment extends RxDialogFragment {

    public final static String TAG = "TimeOutProgressDialogFragment";

    ProgressBar progressBar;
    TextView tipView;
    private TimeOutProgressDFContentStyle style;
    private TimeOutListener listener;
    private DismissReason dismissReason = DismissReason.DEFAULT;

    /**
     * 显示Loading的入口,使用commitAllowingStateLoss提交
     */
    @Override
    public void show(FragmentManager fm, String tag) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.df_progress, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
        tipView = (TextView) view.findViewById(R.id.tv_tip);
        // Precondition: a TimeOutProgressDFContentStyle must be stored under its TAG, or reading
        // tip throws; the style is kept in a field for the timer delay.
        Serializable serializable = getArguments().getSerializable(TimeOutProgressDFContentStyle.TAG);
        style = (TimeOutProgressDFContentStyle) serializable;
        tipView.setText(style.tip);
        getDialog().setCanceledOnTouchOutside(style.outsideCancelable);
        // Called after setCanceledOnTouchOutside, so cancelable false also blocks outside touches
        // even when outsideCancelable is true, unlike the other loading dialog.
        getDialog().setCancelable(style.cancelable);
        // The timer emits 0L after style.milliseconds (for example, 5000 gives five seconds) and
        // delivers it on the main thread; binding to DESTROY_VIEW disposes it if the view goes
        // first, so no dismissal runs on a torn-down view.
        Observable.timer(style.milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        // The raw Consumer receives the timer's Long as Object, so it is cast back
                        // before delegating.
                        onTimeout((Long) o);
                    }

                    public void onTimeout(@NonNull Long aLong) throws Exception {
                        dismissReason = DismissReason.TIMEOUT;
                        // The listener is called with TIMEOUT and cleared before dismissal,
                        // because onDismiss would otherwise null it first.
                        if (listener != null) {
                            listener.onDismissed(dismissReason);
                            listener = null;
                        }
                        dismissAllowingStateLoss();
                    }
                });
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling also dismisses the dialog, after which onDismiss resets this value back to
        // DEFAULT.
        dismissReason = DismissReason.CANCEL;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Each dismissal leaves the reason DEFAULT and no listener, so the fragment holds no
        // caller reference afterwards.
        dismissReason = DismissReason.DEFAULT;
        listener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static class TimeOutProgressDFContentStyle extends DFContentStyle {
        /**
         * Resolves to "TimeOutProgressDialogFragment$TimeOutProgressDFContentStyle"; milliseconds
         * is the timer delay, and zero fires almost at once.
         */
        public final static String TAG = TimeOutProgressDialogFragment.TAG + "$TimeOutProgressDFContentStyle";
        public String tip;
        public long milliseconds;

        public TimeOutProgressDFContentStyle(String tip, boolean cancelable, boolean outsideCancelable, long milliseconds) {
            super(cancelable, outsideCancelable);
            this.tip = tip;
            this.milliseconds = milliseconds;
        }
    }

    public interface TimeOutListener {
        void onDismissed(DismissReason reason);
    }

    public enum DismissReason {
        DEFAULT, TIMEOUT, CANCEL;
    }

}
