/*
 * Builds and shows a styled two-button dialog for an activity. The constructor inflates the
 * layout, sizes the window, hides the title and message, and wires both buttons. The chained
 * setters fill in text and a single click listener, and show puts the dialog on screen. Each
 * button dismisses the dialog before notifying the listener.
 */
package com.dalvitix.muslim.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalvitix.muslim.R;

/**
 * AlertDialog Builder
 * 标题、提示语和取消、确定两个按钮
 */
public class AlertDialogBuilder implements DialogSpec {

    /**
     * Created once per builder, and every setter changes this same dialog.
     */
    private Dialog mDialog;
    private TextView titleView;
    private TextView messageView;
    private Button cancelButton;
    private Button okButton;
    private Activity activity;
    private DialogInterface.OnClickListener clickListener;
    private View divider1;
    private View divider2;

    public AlertDialogBuilder(Activity activity) {
        mDialog = new Dialog(activity, R.style.normal_dialog);
        this.activity = activity;

        mDialog.setContentView(R.layout.muslim_alert_dialog_layout);

        Configuration cf = activity.getResources().getConfiguration();
        boolean ori = cf.orientation == Configuration.ORIENTATION_LANDSCAPE;

        divider1 = mDialog.findViewById(R.id.box_alert_dialog_divider1_v);
        divider2 = mDialog.findViewById(R.id.box_alert_dialog_divider2_v);

        DisplayMetrics dm = new DisplayMetrics();
        mDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();
        // Width is half the screen width in landscape and 80% in portrait, so a 1080 px wide
        // portrait screen gives 864 px.
        p.width = (int) (dm.widthPixels * (ori ? 0.5 : 0.8));
        mDialog.getWindow().setAttributes(p);

        titleView = (TextView) mDialog.findViewById(R.id.box_alert_dialog_title_tv);
        messageView = (TextView) mDialog.findViewById(R.id.box_alert_dialog_message_tv);
        // LinkMovementMethod makes link spans in the message clickable.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        // Both views stay hidden until a setter gives them text, so an unset title takes up no
        // space.
        titleView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        cancelButton = (Button) mDialog.findViewById(R.id.box_alert_dialog_cannel_btn);
        okButton = (Button) mDialog.findViewById(R.id.box_alert_dialog_ok_btn);

        // 取消按钮回调 1，确定按钮回调 0
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first means the listener receives a dialog that is already dismissed.
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(mDialog, 1);
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(mDialog, 0);
                }
            }
        });
    }

    /**
     * @param message 提示内容
     */
    public AlertDialogBuilder setMessage(CharSequence message) {
        // Null or empty text is ignored, which leaves the message hidden or still showing earlier
        // text.
        if (TextUtils.isEmpty(message)) {
            return this;
        }
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialogBuilder setTitleRes(int res) {
        // Unlike setMessage, there is no empty check here, so the title becomes visible whatever
        // the resource holds.
        titleView.setText(res);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * @param resId 提示内容
     */
    public AlertDialogBuilder setMessageRes(int resId) {
        messageView.setText(resId);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialogBuilder setOkText(int resId) {
        okButton.setText(resId);
        return this;
    }

    public AlertDialogBuilder setCancelText(int resId) {
        cancelButton.setText(resId);
        return this;
    }

    /**
     * Only one listener is kept: a later call replaces it, and with null the buttons only dismiss
     * the dialog.
     */
    public AlertDialogBuilder setOnButtonClickListener(DialogInterface.OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public void show() {
        // Skips showing when there is no activity or it is finishing, so no window is attached to
        // an activity that is going away.
        if (activity != null && !activity.isFinishing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
