/*
 * A dialog for choosing one prayer's notification sound from five rows, keyed by sound types 0 to
 * 4. Each row stores its type both as its view tag and in soundViewsByType. A row click goes
 * through selectSound, which marks that row's first three children as selected, clears the others
 * and reports onSoundSelected. OK dismisses and then reports onSoundConfirmed with the current
 * choice; close dismisses without confirming.
 */
package com.dalvitix.muslim.biz.prayer.widget;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.entity.PrayerTimeItem;
import com.dalvitix.muslim.base.widget.BaseDialog;

import java.util.HashMap;
import java.util.Map;

public class NotificationSoundDialog extends BaseDialog {

    private OnSoundSelectListener listener;
    private Map<Integer, ViewGroup> soundViewsByType = new HashMap<>();
    /**
     * Starts at -1, which matches no row, so the constructor's first selectSound always applies.
     */
    private int selectedSound = -1;
    private PrayerTimeItem prayerItem;
    private View.OnClickListener clickListener = view -> onButtonClick(view);

    public NotificationSoundDialog(Activity activity, PrayerTimeItem prayerItem) {
        super(activity);

        this.prayerItem = prayerItem;
        mDialog.setContentView(R.layout.notification_sound_setting_dialog);

        DisplayMetrics dm = new DisplayMetrics();
        mDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams ll = mDialog.getWindow().getAttributes();
        ll.width = (int) (dm.widthPixels * 0.8333f);
        mDialog.getWindow().setAttributes(ll);
        ((TextView) mDialog.findViewById(R.id.notification_title_tv)).setText(prayerItem.name);
        ViewGroup root;
        root = mDialog.findViewById(R.id.notification_sound_none_rl);
        root.setOnClickListener(clickListener);
        // The Integer tag is what the default click case casts and passes to selectSound.
        root.setTag(0);
        soundViewsByType.put(0, root);
        root = mDialog.findViewById(R.id.notification_sound_mute_rl);
        root.setOnClickListener(clickListener);
        root.setTag(1);
        soundViewsByType.put(1, root);
        root = mDialog.findViewById(R.id.notification_sound_default_rl);
        root.setOnClickListener(clickListener);
        root.setTag(2);
        soundViewsByType.put(2, root);
        root = mDialog.findViewById(R.id.notification_sound_adhan_mecca_rl);
        root.setOnClickListener(clickListener);
        root.setTag(3);
        soundViewsByType.put(3, root);
        root = mDialog.findViewById(R.id.notification_sound_adhan_medina_rl);
        root.setOnClickListener(clickListener);
        root.setTag(4);
        soundViewsByType.put(4, root);

        mDialog.findViewById(R.id.notification_close_iv).setOnClickListener(clickListener);
        mDialog.findViewById(R.id.notification_ok_tv).setOnClickListener(clickListener);

        // No listener is set yet during construction, so this initial selection is never reported.
        selectSound(this.prayerItem.soundType);
    }

    private void selectSound(int soundType) {
        // Clicking the already-selected row returns early, with no view change and no callback.
        if (selectedSound == soundType) {
            return;
        }
        selectedSound = soundType;
        for (Map.Entry<Integer, ViewGroup> entry : soundViewsByType.entrySet()) {
            // A soundType outside 0 to 4 matches no key, so every row is cleared while
            // selectedSound still keeps that value.
            boolean selected = entry.getKey() == soundType;
            ViewGroup viewGroup = entry.getValue();
            // Each row's layout must have at least three children for these calls.
            viewGroup.getChildAt(0).setSelected(selected);
            viewGroup.getChildAt(1).setSelected(selected);
            viewGroup.getChildAt(2).setSelected(selected);
        }

        if (listener != null) {
            listener.onSoundSelected(this.prayerItem.type, selectedSound);
        }
    }

    private void onButtonClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.notification_ok_tv:
                // Dismisses before reporting; unlike MinutePickerDialog, the listener is not
                // cleared on dismiss.
                dismiss();
                if (listener != null) {
                    listener.onSoundConfirmed(prayerItem.type, selectedSound);
                }
                break;
            case R.id.notification_close_iv:
                dismiss();
                break;
            default:
                // Any click that is neither OK nor close is treated as a row, so every other view
                // wired to clickListener needs an Integer tag.
                selectSound((Integer) view.getTag());
                break;
        }
    }

    public void setOnSoundSelectListener(OnSoundSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSoundSelectListener {
        void onSoundSelected(int prayerId, int soundType);

        void onSoundConfirmed(int prayerId, int soundType);
    }
}
