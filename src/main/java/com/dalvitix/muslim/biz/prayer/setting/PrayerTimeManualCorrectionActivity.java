/*
 * Lists six prayer-time corrections in minutes and lets the user change one. onCreate binds a
 * plain text adapter to the list and fills it through showRows, which reads the repository's
 * adjustment array each time. A row tap opens a MinutePickerDialog preset to that row's current
 * value. The picked minutes are written through a RepositoryCall, and its callback runs showRows
 * again so the list shows what the repository now holds.
 */
package com.dalvitix.muslim.biz.prayer.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.BaseActivity;
import com.dalvitix.muslim.base.source.PrayerRepository;
import com.dalvitix.muslim.biz.prayer.widget.MinutePickerDialog;
import com.dralavo.arch.ModuleManager;
import com.dralavo.arch.RepositoryCall;

/**
 * Minutes added to each of the six prayer times, picked in a MinutePickerDialog.
 */
@Route(path = "/main/prayerTimeManualCorrection")
public class PrayerTimeManualCorrectionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /** The repository's prayer indexes (4 is not shown) and their names. */
    private static final int[] TYPES = {0, 1, 2, 3, 5, 6};
    private static final int[] NAMES = {R.string.prayer_time_fajr, R.string.prayer_time_sunrise, R.string.prayer_time_dhuhr,
            R.string.prayer_time_asr, R.string.prayer_time_maghrib, R.string.prayer_time_isha};
    /**
     * Looked up when the activity is constructed, so PrayerRepository must already be registered
     * with ModuleManager by then.
     */
    private final PrayerRepository repository = ModuleManager.get(PrayerRepository.class);
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.prayer_setting_activity);
        actionBar.setTitle(R.string.prayer_setting_manual_correction);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.prayer_setting_lv);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        showRows();
    }

    private void showRows() {
        // Clearing first and adding in TYPES order keeps each row's position equal to its index i,
        // which onItemClick relies on.
        adapter.clear();
        for (int i = 0; i < TYPES.length; i++) {
            adapter.add(getString(NAMES[i]) + ": " + repository.getAdjustments()[TYPES[i]] + " " + getString(R.string.time_minute));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
        MinutePickerDialog dialog = new MinutePickerDialog(this, NAMES[row], repository.getAdjustments()[TYPES[row]]);
        dialog.setOnMinutePickListener(minutes ->
                new RepositoryCall<>(repository.setAdjustment(TYPES[row], minutes)).subscribe(result -> showRows()));
        dialog.show();
    }
}
