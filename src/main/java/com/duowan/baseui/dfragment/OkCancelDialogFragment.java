/*
 * Confirm/cancel dialog fragment whose message and button labels come from an
 * OkCancelFContentStyle placed in its arguments. onCreateView styles the dialog window, reads that
 * style and wires both buttons. Each button calls the held listener once, clears it and dismisses
 * with state loss allowed. onDestroyView drops the view and listener references.
 */
package com.duowan.baseui.dfragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.duowan.baseui.R;
import com.trello.rxlifecycle2.components.support.RxDialogFragment;

import java.io.Serializable;

/**
 * 类似AlertDialog
 */
public class OkCancelDialogFragment extends RxDialogFragment {

    public final static String TAG = "OkCancelDialogFragment";

    TextView tipView;
    TextView cancelView;
    TextView okView;

    OkCancelListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Window setup runs here, before DialogFragment sets the dialog content, because
        // requestWindowFeature must come before that.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.df_ok_cancel, container, false);
        tipView = (TextView) view.findViewById(R.id.tv_message);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        okView = (TextView) view.findViewById(R.id.tv_ok);
        // Precondition: the arguments must hold an OkCancelFContentStyle under its TAG; missing
        // arguments, a wrong type or a null style throw here or on the lines that follow.
        Serializable serializable = getArguments().getSerializable(OkCancelFContentStyle.TAG);
        OkCancelFContentStyle okCancelFContentStyle = (OkCancelFContentStyle) serializable;
        tipView.setText(okCancelFContentStyle.tip);
        cancelView.setText(okCancelFContentStyle.cancel);
        okView.setText(okCancelFContentStyle.ok);
        // In Dialog, setCanceledOnTouchOutside(true) turns cancelable back on, so
        // outsideCancelable true overrides cancelable false; this call also replaces the earlier
        // fixed true.
        getDialog().setCancelable(okCancelFContentStyle.cancelable);
        getDialog().setCanceledOnTouchOutside(okCancelFContentStyle.outsideCancelable);
        cancelView.setOnClickListener(this::onCancelClick);
        okView.setOnClickListener(this::onOkClick);
        return view;
    }

    private void onCancelClick(View v) {
        // Clearing the listener after its call keeps a repeated tap from firing it again before
        // the dismissal completes.
        if (listener != null) {
            listener.cancel();
            listener = null;
        }
        dismissAllowingStateLoss();
    }

    private void onOkClick(View v) {
        if (listener != null) {
            listener.onConfirm();
            listener = null;
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        tipView = null;
        okView = null;
        cancelView = null;
        listener = null;
        super.onDestroyView();
    }

    /**
     * DialogFragment中设置参数
     */
    public static class OkCancelFContentStyle extends DFContentStyle {
        /**
         * Resolves to "OkCancelDialogFragment$OkCancelFContentStyle", the argument key that
         * onCreateView reads.
         */
        public final static String TAG = OkCancelDialogFragment.TAG + "$OkCancelFContentStyle";

        public String tip;
        public String ok;
        public String cancel;

        public OkCancelFContentStyle(String tip, String ok, String cancel, boolean cancelable, boolean outsideCancelable) {
            super(cancelable, outsideCancelable);
            this.tip = tip;
            this.ok = ok;
            this.cancel = cancel;
        }

    }

    /**
     * 返回监听
     */
    public interface OkCancelListener {
        void onConfirm();

        void cancel();
    }
}
