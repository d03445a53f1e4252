/*
 * A tips dialog sized to 84% of the screen width with two buttons. The no-remind button records
 * that choice through AppSettings.setPrayerSoundTipsNoRemind and then dismisses. OK only
 * dismisses.
 */
package com.dalvitix.muslim.biz.prayer.widget;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.widget.BaseDialog;
import com.dalvitix.muslim.util.AppSettings;

public class SoundSettingTipsDialog extends BaseDialog {

    private View.OnClickListener clickListener = view -> onButtonClick(view);

    public SoundSettingTipsDialog(Activity activity) {
        super(activity);

        mDialog.setContentView(R.layout.sound_setting_tips_layout);
        DisplayMetrics dm = new DisplayMetrics();
        mDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams ll = mDialog.getWindow().getAttributes();
        ll.width = (int) (dm.widthPixels * 0.84f);
        mDialog.getWindow().setAttributes(ll);

        mDialog.findViewById(R.id.sound_tips_no_remind).setOnClickListener(clickListener);
        mDialog.findViewById(R.id.sound_tips_ok).setOnClickListener(clickListener);
    }

    private void onButtonClick(View view) {
        // Clicks from any other id fall through both cases and leave the dialog open.
        switch (view.getId()) {
            case R.id.sound_tips_no_remind:
                // The setting is written before dismissing, so it is stored whether or not the
                // dismissal completes.
                AppSettings.setPrayerSoundTipsNoRemind();
                dismiss();
                break;
            case R.id.sound_tips_ok:
                dismiss();
                break;
        }
    }
}
