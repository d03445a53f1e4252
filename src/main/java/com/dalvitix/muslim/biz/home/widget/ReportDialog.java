/*
 * Dialog for reporting an item. The user picks one of four reason rows, may type an email, and
 * submits; submitting passes the reason number, the email text and the caller's payload to the
 * listener and closes the dialog. The submit button starts disabled, and the first click on a
 * reason row enables it.
 */
package com.dalvitix.muslim.biz.home.widget;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.widget.BaseDialog;

public class ReportDialog extends BaseDialog {
    public interface OnReportClickListener {
        void onReportClick(int reason, String email, Object payload);
    }

    private OnReportClickListener reportListener;
    private Object payload;
    private int selectedReasonId = -1;

    public ReportDialog(Activity activity, OnReportClickListener reportListener, Object payload) {
        super(activity);
        mDialog.setContentView(R.layout.report_dialog);
        DisplayMetrics dm = new DisplayMetrics();
        mDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        // Same 5/6-of-screen-width sizing, e.g. 1080 px gives 899 px.
        params.width = (int) (dm.widthPixels * 0.8333f);
        mDialog.getWindow().setAttributes(params);
        this.reportListener = reportListener;
        this.payload = payload;

        reasonGroups[0] = (ViewGroup) mDialog.findViewById(R.id.report_reason_1_ll);
        reasonGroups[1] = (ViewGroup) mDialog.findViewById(R.id.report_reason_2_ll);
        reasonGroups[2] = (ViewGroup) mDialog.findViewById(R.id.report_reason_3_ll);
        reasonGroups[3] = (ViewGroup) mDialog.findViewById(R.id.report_reason_4_ll);

        // Disabled so that a report cannot be sent before a reason click has set selectedReasonId.
        mDialog.findViewById(R.id.report_dialog_report_tv).setEnabled(false);

        for (ViewGroup group : reasonGroups) {
            group.setOnClickListener(clickListener);
        }

        mDialog.findViewById(R.id.report_dialog_cancel_tv).setOnClickListener(clickListener);
        mDialog.findViewById(R.id.report_dialog_report_tv).setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = this::onViewClicked;

    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.report_dialog_cancel_tv:
                dismiss();
                break;
            case R.id.report_dialog_report_tv:
                // The email text is passed on exactly as typed, with no trimming or checks, and
                // may be empty.
                String text = ((EditText) mDialog.findViewById(R.id.report_email_et)).getText().toString();
                if (reportListener != null) {
                    reportListener.onReportClick(selectedReasonId, text, payload);
                }
                dismiss();
                break;
            default:
                mDialog.findViewById(R.id.report_dialog_report_tv).setEnabled(true);
                // Each row's tag must be a String holding an integer, or this throws. The parsed
                // number, not the view id, is what the listener receives.
                selectedReasonId = Integer.valueOf((String) view.getTag());
                selectGroup((ViewGroup) view);
                break;
        }
    }

    private ViewGroup[] reasonGroups = new ViewGroup[4];

    /**
     * Keeps exactly one of the four rows in the selected state.
     */
    private void selectGroup(ViewGroup group) {
        for (ViewGroup item : reasonGroups) {
            item.setSelected((group == item));
        }
    }
}
