/*
 * Confirmation dialog with a title, a message, a close icon and an OK button, built on BaseDialog.
 * Both buttons share one click listener that tells them apart by identity. OK runs the optional
 * confirm listener before dismissing, and any dismissal drops that listener.
 */
package com.dalvitix.muslim.base.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvitix.muslim.R;

public class ConfirmDialog2 extends BaseDialog {

    private View.OnClickListener confirmListener;

    private ImageView closeView;
    private TextView okView;

    public ConfirmDialog2(Activity activity, int titleResId, int messageResId) {
        // The message resource is resolved to a string here and passed on to the String
        // constructor.
        this(activity, titleResId, activity.getResources().getString(messageResId));
    }

    public ConfirmDialog2(Activity activity, int titleResId, String messageString) {
        super(activity);
        mDialog.setContentView(R.layout.common_alert_dialog);

        DisplayMetrics outMetrics = new DisplayMetrics();
        mDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        // Dialog width is 0.8333 of the screen width, e.g. 1080px gives (int) 899.96 = 899px.
        params.width = (int) (outMetrics.widthPixels * 0.8333f);
        mDialog.getWindow().setAttributes(params);

        ((TextView) mDialog.findViewById(R.id.alert_dialog_title_tv)).setText(titleResId);
        closeView = (ImageView) mDialog.findViewById(R.id.alert_dialog_close_iv);
        okView = (TextView) mDialog.findViewById(R.id.alert_dialog_ok_tv);
        ((TextView) mDialog.findViewById(R.id.alert_dialog_content_tv)).setText(messageString);

        closeView.setOnClickListener(clickListener);
        okView.setOnClickListener(clickListener);

        // Because the listener is cleared on dismiss, it covers one showing; set it again before
        // showing the same instance again.
        mDialog.setOnDismissListener(di -> clearListener(di));
    }

    private void clearListener(DialogInterface di) {
        confirmListener = null;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == closeView) {
                dismiss();
            } else if (v == okView) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                dismiss();
            }
        }
    };

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public ConfirmDialog2 setOnConfirmListener(View.OnClickListener onClickListener) {
        this.confirmListener = onClickListener;
        return this;
    }

}
