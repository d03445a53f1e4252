/*
 * Shows three rows in a plain list and rebuilds them on every resume, so changes made on the
 * sub-screens show on return. The first row toggles the automatic setting through
 * PrayerRepository, and the other two open their screens through the ActivityTracker component.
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
import com.dalvitix.muslim.base.tracker.ActivityTracker;
import com.dralavo.arch.ComponentRegistry;
import com.dralavo.arch.ModuleManager;
import com.dralavo.arch.RepositoryCall;

/**
 * Prayer settings: the automatic switch, and the ways to the calculation convention and the manual
 * correction screens.
 */
@Route(path = "/main/prayerSetting")
public class PrayerSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Looked up when the activity is constructed, so the module must already be registered, as
     * MuslimApplication.onCreate does before any screen starts.
     */
    private final PrayerRepository repository = ModuleManager.get(PrayerRepository.class);
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.prayer_setting_activity);
        actionBar.setTitle(R.string.prayer_setting_title);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.prayer_setting_lv);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showRows();
    }

    /**
     * Row order is fixed: onItemClick treats position 0 as the switch, 1 as the convention, and
     * anything else as manual correction.
     */
    private void showRows() {
        adapter.clear();
        adapter.add(getString(R.string.prayer_setting_auto) + ": "
                + getString(repository.isAutoLocation() ? R.string.prayer_setting_on : R.string.prayer_setting_off));
        adapter.add(getString(R.string.prayer_setting_convention));
        adapter.add(getString(R.string.prayer_setting_manual_correction));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            // Writes the negation of the value read now; the rows redraw only once the call
            // delivers its result.
            new RepositoryCall<>(repository.setAutoLocation(!repository.isAutoLocation())).subscribe(result -> showRows());
        } else if (position == 1) {
            ComponentRegistry.get(ActivityTracker.class).openPrayerTimeConvention(this);
        } else {
            ComponentRegistry.get(ActivityTracker.class).openPrayerTimeManualCorrection(this);
        }
    }
}
