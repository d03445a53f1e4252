/*
 * Dialog that asks why the user is not interested in an item. It offers three selectable reason
 * rows, a free-text field that the third reason requires, and an optional video-like field. Clicks
 * on every reason row, the confirm button and the close icon go through one listener into
 * onViewClicked, which tracks the chosen row by its view id. On a valid confirm the listener
 * receives the reason string, the trimmed video-like text and the caller's payload, and then the
 * dialog closes.
 */
package com.dalvitix.muslim.biz.home.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.widget.BaseDialog;
import com.yy.commonutil.util.KeyboardUtil;
import com.dalvitix.muslim.base.thread.ToastUtil;

public class NotInterestDialog extends BaseDialog {
    public interface OnReasonSelectedListener {
        void onReasonSelected(String reason,String videoLike, Object payload);
    }

    private OnReasonSelectedListener reasonListener;
    private Object payload;
    private int selectedReasonId = -1;
    private Activity activity;

    public NotInterestDialog(final Activity activity, OnReasonSelectedListener reasonListener, Object payload) {
        super(activity);
        this.activity = activity;
        mDialog.setContentView(R.layout.layout_not_interest_dialog);
        DisplayMetrics dm = new DisplayMetrics();
        mDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        // The dialog is 5/6 of the screen width, truncated to whole pixels; a 1080 px wide screen
        // gives 899 px.
        params.width = (int) (dm.widthPixels * 0.8333f);
        mDialog.getWindow().setAttributes(params);
        this.reasonListener = reasonListener;
        this.payload = payload;

        reasonGroups[0] = (ViewGroup) mDialog.findViewById(R.id.report_reason_1_ll);
        reasonGroups[1] = (ViewGroup) mDialog.findViewById(R.id.report_reason_2_ll);
        reasonGroups[2] = (ViewGroup) mDialog.findViewById(R.id.report_reason_3_ll);
        otherReasonEdit = (EditText) mDialog.findViewById(R.id.other_reason_et);
        videoLikeEdit = (EditText) mDialog.findViewById(R.id.video_like_et);

        for (ViewGroup group : reasonGroups) {
            group.setOnClickListener(clickListener);
        }
        // 提交
        mDialog.findViewById(R.id.confirm_tv).setOnClickListener(clickListener);
        // 关闭
        mDialog.findViewById(R.id.close_iv).setOnClickListener(clickListener);
    }

    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_iv:
                dismiss();
                break;
            case R.id.confirm_tv:
                if (!hasReasonSelected()) {
                    ToastUtil.showText(activity.getResources().getString(R.string.please_choose_reason));
                } else if (!isReasonValid()){
                    ToastUtil.showText(activity.getResources().getString(R.string.please_write_reason));
                } else {
                    if (reasonListener != null) {
                        // selectedReasonId holds the chosen row's view id, so the row is looked up
                        // again here to read its tag.
                        View view1 = mDialog.findViewById(selectedReasonId);
                        reasonListener.onReasonSelected(buildReason(view1),getVideoLike(), payload);
                    }
                    // Dismisses after a valid submit whether or not a listener was supplied.
                    dismiss();
                }
                break;
            default:
                // Any other clicked view is one of the three reason rows, so its id becomes the
                // selection and it is cast to ViewGroup.
                selectedReasonId = view.getId();
                selectGroup((ViewGroup) view);
                // Only the third row needs typed detail, so the keyboard opens for it and closes
                // when another row is picked.
                if (selectedReasonId == R.id.report_reason_3_ll) {
                    otherReasonEdit.requestFocus();
                    KeyboardUtil.showSoftInput(activity,otherReasonEdit);
                } else {
                    otherReasonEdit.clearFocus();
                    KeyboardUtil.hideSoftInput(activity,otherReasonEdit);
                }
                break;
        }
    }

    private View.OnClickListener clickListener = this::onViewClicked;

    private ViewGroup[] reasonGroups = new ViewGroup[3];

    /**
     * Marks exactly the given row as selected and clears the rest, which gives radio-button
     * behaviour through the selected state.
     */
    private void selectGroup(ViewGroup group) {
        for (ViewGroup item : reasonGroups) {
            item.setSelected((group == item));
        }
    }

    private boolean hasReasonSelected() {
        boolean ret = false;
        for (ViewGroup item : reasonGroups) {
            if (item.isSelected()) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    private EditText otherReasonEdit;
    private EditText videoLikeEdit;

    /**
     * Rows other than the third always pass. The third needs non-blank text after trimming, so
     * spaces alone are rejected.
     */
    private boolean isReasonValid() {
        if (selectedReasonId == R.id.report_reason_3_ll) {
            String reason = otherReasonEdit.getText().toString().trim();
            return !TextUtils.isEmpty(reason);
        }
        return true;
    }

    private String getVideoLike() {
        return videoLikeEdit.getText().toString().trim();
    }

    /**
     * The row's tag must be a String. For the third row the trimmed detail is appended after a
     * hyphen, e.g. tag "other" and text " too long " give "other-too long".
     */
    private String buildReason(View view) {
        String reason = (String) view.getTag();
        String detail = otherReasonEdit.getText().toString().trim();
        if (view.getId() == R.id.report_reason_3_ll) {
            return reason + "-" + detail;
        }
        return reason;
    }
}
