/*
 * A dialog for picking a minute offset between -60 and +60 on a NumberPickerView. Picker changes
 * are tracked in selectedMinute. OK passes that value to the listener and then dismisses, while
 * close only dismisses. Any dismissal clears the listener, so a reused dialog needs
 * setOnMinutePickListener called again.
 */
package com.dalvitix.muslim.biz.prayer.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.widget.BaseDialog;

public class MinutePickerDialog extends BaseDialog {

    private OnMinutePickListener listener;
    private int selectedMinute;
    private View.OnClickListener clickListener = view -> onButtonClick(view);
    private NumberPickerView.OnValueChangeListener pickerValueListener = new NumberPickerView.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            selectedMinute = newVal;
        }
    };

    public MinutePickerDialog(Activity context, int titleStringId, int initialMinute) {
        super(context);
        mDialog.setContentView(R.layout.minute_picker_dialog);

        DisplayMetrics dm = new DisplayMetrics();
        mDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams ll = mDialog.getWindow().getAttributes();
        ll.width = (int) (dm.widthPixels * 0.8333f);
        mDialog.getWindow().setAttributes(ll);

        ((TextView) mDialog.findViewById(R.id.pick_dialog_title_tv)).setText(titleStringId);
        mDialog.findViewById(R.id.pick_dialog_close_iv).setOnClickListener(clickListener);
        mDialog.findViewById(R.id.pick_dialog_ok_tv).setOnClickListener(clickListener);
        NumberPickerView picker = mDialog.findViewById(R.id.pick_dialog_npv);

        // Offsets from -60 to +60 minutes
        String[] displayValues = new String[121];
        String minuteString = activity.getResources().getString(R.string.time_minute);
        for (int i = 0; i < displayValues.length; i++) {
            // Index i shows the value i - 60, which matches the picker's -60..60 range, so index 0
            // labels -60 and index 120 labels +60.
            int v = i - 60;
            // Positive values get a '+', and zero and negatives get a space; e.g. v=5 gives "+5
            // …", v=-5 gives " -5 …", and v=0 gives " 0 …".
            displayValues[i] = String.format("%c%d %s", v > 0 ? '+' : ' ', v, minuteString);
        }
        picker.setDisplayedValues(displayValues);
        // The initial value is clamped into range; e.g. 90 becomes 60 and -75 becomes -60.
        selectedMinute = Math.min(60, Math.max(-60, initialMinute));
        picker.setMinValue(-60);
        picker.setMaxValue(60);
        picker.setValue(selectedMinute);
        picker.setOnValueChangedListener(pickerValueListener);
        mDialog.setOnDismissListener(di -> onDismissed(di));
    }

    private void onDismissed(DialogInterface di) {
        // Clearing here covers every way of closing, including back or outside touches, not just
        // the buttons.
        listener = null;
    }

    private void onButtonClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.pick_dialog_ok_tv:
                if (listener != null) {
                    // Reports the last value from onValueChange, or the clamped initial value if
                    // the picker was never moved.
                    listener.onMinutePick(selectedMinute);
                }
                dismiss();
                break;
            case R.id.pick_dialog_close_iv:
                dismiss();
                break;
        }
    }

    public void setOnMinutePickListener(OnMinutePickListener listener) {
        this.listener = listener;
    }

    public interface OnMinutePickListener {
        void onMinutePick(int selectedMinute);
    }
}
