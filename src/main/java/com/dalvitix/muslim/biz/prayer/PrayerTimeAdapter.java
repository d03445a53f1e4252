/*
 * Shows a day's prayer times as a RecyclerView list, where each row's layout and styling depend on
 * its time. A row can be already past, equal to the view model's last prayer time, or still ahead.
 * Tapping a row opens a sound dialog for that item. Previewing a choice plays the sound, and
 * confirming stores it through the view model, updates the in-memory item and refreshes the list.
 * Every callback reads the same items list and finds a row by the position stored in the view tag.
 * When a countdown ends, all rows are rebound so their view types are recomputed, and the
 * repository reschedules its alarm.
 */
package com.dalvitix.muslim.biz.prayer;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralavo.arch.ModuleManager;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.entity.PrayerTimeItem;
import com.dalvitix.muslim.base.source.PrayerRepository;
import com.dalvitix.muslim.base.statistic.StatisticsManager;
import com.dalvitix.muslim.base.widget.RecyclerViewHolder;
import com.dalvitix.muslim.biz.prayer.widget.CountDownTextView;
import com.dalvitix.muslim.biz.prayer.widget.NotificationSoundDialog;
import com.dalvitix.muslim.biz.prayer.widget.SoundSettingTipsDialog;
import com.dalvitix.muslim.player.SoundPlayer;
import com.dalvitix.muslim.util.AppSettings;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The adapter for displaying prayer times
 */
public class PrayerTimeAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private LayoutInflater mLayoutInflater;
    private PrayerViewModel viewModel;
    private Activity activity;
    private NotificationSoundDialog soundDialog;

    private List<PrayerTimeItem> items = new LinkedList<>();
    /**
     * One Calendar is reused on every bind to split a timestamp into hour and minute in the
     * default time zone.
     */
    private Calendar calendar = new GregorianCalendar();

    /**
     * Maps a sound code to its row icon and label. Binding looks up item.soundType here, so it
     * must be one of the keys 0 to 4, the same codes onSoundSelected handles.
     */
    private Map<Integer, SoundTypeStyle> soundTypes = new HashMap<>();

    public PrayerTimeAdapter(Activity activity, PrayerViewModel viewModel) {
        this.activity = activity;
        this.mLayoutInflater = LayoutInflater.from(activity);
        this.viewModel = viewModel;

        soundTypes.put(0, new SoundTypeStyle(R.mipmap.notification_none_normal, R.string.adhan_off));
        soundTypes.put(1, new SoundTypeStyle(R.mipmap.notification_mute_normal, R.string.adhan_mute));
        soundTypes.put(2, new SoundTypeStyle(R.mipmap.notification_default_sound_normal, R.string.adhan_default_sound));
        // Codes 3 and 4 share the music icon and differ only in their label.
        soundTypes.put(3, new SoundTypeStyle(R.mipmap.notification_music_normal, R.string.adhan_mecca));
        soundTypes.put(4, new SoundTypeStyle(R.mipmap.notification_music_normal, R.string.adhan_medina));
    }

    /**
     * Copies the entries into items instead of keeping the caller's list, then rebinds every row.
     * An empty list clears the display.
     */
    public void setData(List<PrayerTimeItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @NonNull
    public RecyclerViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only ING rows get the separate layout with the countdown view. FINISH and NOT_YET share
        // the default layout and differ by the styling set below.
        int layoutId = (viewType == ViewType.ING.ordinal()) ? R.layout.prayer_time_rv_item_ing : R.layout.prayer_time_rv_item;
        RecyclerViewHolder holder = new RecyclerViewHolder(mLayoutInflater.inflate(layoutId, parent, false));

        // One listener serves all rows; it finds the row through the position tag set in
        // bindItemViewHolder.
        holder.getView(R.id.prayers_time_item_ll).setOnClickListener(clickListener);
        // Styling per view type is applied once at creation, because RecyclerView only reuses a
        // holder for rows of the same view type.
        if (viewType == ViewType.NOT_YET.ordinal()) {
            holder.getView(R.id.prayers_time_state_iv, ImageView.class).setImageResource(R.mipmap.prayer_time_state_future_bg);
        } else if (viewType == ViewType.FINISH.ordinal()) {
            holder.getView(R.id.prayers_time_state_iv, ImageView.class).setImageResource(R.drawable.prayers_time_state_finish_bg);
            holder.getView(R.id.prayers_time_line_v).setSelected(true);
        } else if (viewType == ViewType.ING.ordinal()) {
            holder.getView(R.id.prayers_time_count_down_tv, CountDownTextView.class).setOnCountDownCompleteListener(countDownListener);
        }
        return holder;
    }

    public void bindItemViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // The type is read from the holder rather than recomputed, so it matches the layout that
        // was actually inflated.
        int viewType = holder.getItemViewType();
        PrayerTimeItem item = items.get(position);

        holder.getView(R.id.prayers_time_item_ll).setTag(position);
        // The connecting line is hidden only on the last row. For example, with 5 items, position
        // 4 gets INVISIBLE, which still keeps its space.
        holder.getView(R.id.prayers_time_line_v).setVisibility(position != getItemCount() - 1 ? View.VISIBLE : View.INVISIBLE);

        // name
        holder.getView(R.id.prayers_time_name_tv, TextView.class).setText(item.name);

        // time
        String time;
        // A time of -1 means no time is known, and the row shows "--:--".
        if (item.time != -1L) {
            calendar.setTimeInMillis(item.time);
            // The %02d pads both parts, so 5:07 becomes "05:07".
            time = String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            time = "--:--";
        }
        holder.getView(R.id.prayers_time_time_tv, TextView.class).setText(time);

        // sound type
        SoundTypeStyle soundTypeStyle = soundTypes.get(item.soundType);
        holder.getView(R.id.prayers_time_sound_type_iv, ImageView.class).setImageResource(soundTypeStyle.icon);
        holder.getView(R.id.prayers_time_sound_type_tv, TextView.class).setText(soundTypeStyle.textResId);

        // count down TextView
        if (viewType == ViewType.ING.ordinal()) {
            // The current row is marked selected, and its countdown runs toward the item's time.
            holder.getView(R.id.prayers_time_item_ll).setSelected(true);
            holder.getView(R.id.prayers_time_count_down_tv, CountDownTextView.class).startCountDown(item.time);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView calls this before creating or binding a row. Because it reads the clock,
        // the same item can change type over time, and onCountDownComplete refreshes all rows for
        // that reason.
        PrayerTimeItem item = items.get(position);
        ViewType viewType;

        // The past check comes first. An item with time -1 is therefore always FINISH. Only an
        // upcoming item whose time equals getLastPrayerTime() counts as ING.
        if (item.time < System.currentTimeMillis()) {
            viewType = ViewType.FINISH;
        } else if (item.time == viewModel.getLastPrayerTime()) {
            viewType = ViewType.ING;
        } else {
            viewType = ViewType.NOT_YET;
        }
        return viewType.ordinal();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the position from the row's last bind.
            int position = (Integer) v.getTag();
            // Only one dialog is kept; the previous one is dismissed before it is replaced.
            if (soundDialog != null) {
                soundDialog.dismiss();
            }

            PrayerTimeItem item = items.get(position);
            soundDialog = new NotificationSoundDialog(activity, item);
            soundDialog.setOnSoundSelectListener(soundSelectListener);
            // Dismissing the dialog stops any preview sound.
            soundDialog.getDialog().setOnDismissListener(dismissListener);
            soundDialog.show();

            StatisticsManager.getInstance().onEvent("PrayerTimeSoundTypeClick", String.valueOf(item.type));
        }
    };

    private NotificationSoundDialog.OnSoundSelectListener soundSelectListener = new NotificationSoundDialog.OnSoundSelectListener() {
        @Override
        public void onSoundSelected(int type, int soundType) {
            // The earlier preview is stopped first so switching choices does not overlap sounds.
            // Codes 0 and 1 (off and mute) play nothing.
            SoundPlayer.stop();
            switch (soundType) {
                case 2:
                    // Code 2 previews the system default notification sound.
                    SoundPlayer.play(activity, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                    break;
                case 3:
                    SoundPlayer.playResource(activity, R.raw.adhan_mecca);
                    break;
                case 4:
                    SoundPlayer.playResource(activity, R.raw.adhan_medina);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSoundConfirmed(int type, int soundType) {
            // The choice is stored through the view model, then the matching in-memory item is
            // updated so the list shows it without reloading. The loop stops at the first item
            // with this type.
            viewModel.setPrayerSound(type, soundType);
            for (PrayerTimeItem item : items) {
                if (item.type == type) {
                    item.soundType = soundType;
                    break;
                }
            }
            notifyDataSetChanged();
            // The prayer type is appended to the event name, so each prayer gets its own event.
            StatisticsManager.getInstance().onEvent("PrayerTimeSoundTypeSelected" + type, String.valueOf(soundType));

            // 是否提醒启用通知权限
            if (!AppSettings.isPrayerSoundTipsNoRemind()) {
                // The tips dialog appears after every confirmation until the AppSettings flag is
                // set.
                SoundSettingTipsDialog settingTipsDialog = new SoundSettingTipsDialog(activity);
                settingTipsDialog.show();
            }
        }
    };

    private CountDownTextView.OnCountDownCompleteListener countDownListener = view -> onCountDownComplete(view);

    private void onCountDownComplete(CountDownTextView view) {
        // Rebinding reruns getItemViewType against the current clock. The row whose countdown
        // ended can then become FINISH while a later row can become ING.
        notifyDataSetChanged();
        ModuleManager.get(PrayerRepository.class).scheduleAlarm();
    }

    private DialogInterface.OnDismissListener dismissListener = di -> onDialogDismiss(di);

    /**
     * The dialog argument is ignored; any dismissal just stops playback.
     */
    private static void onDialogDismiss(DialogInterface dialog) {
        SoundPlayer.stop();
    }

    /**
     * The ordinals serve as the RecyclerView view type ints that createItemViewHolder compares.
     */
    private enum ViewType {
        FINISH,
        ING,
        NOT_YET
    }

    /**
     * Pairs a drawable id with a string id for one sound code.
     */
    private static class SoundTypeStyle {
        int icon;
        int textResId;

        SoundTypeStyle(int icon, int textResId) {
            this.icon = icon;
            this.textResId = textResId;
        }
    }
}
