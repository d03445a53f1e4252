/*
 * Shows three rows (method, juristic and high-latitude rule), each as its title plus the name of
 * the stored choice. Tapping a row opens a radio dialog on that row's choices. OK writes the
 * picked index back through the matching repository setter, then redraws the rows.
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
import com.dalvitix.muslim.base.widget.RadioDialog;
import com.dralavo.arch.ModuleManager;
import com.dralavo.arch.RepositoryCall;

import io.reactivex.Single;

/**
 * The calculation convention: method (PrayerTimeCalculator's 0 to 7), Asr juristic method and the
 * higher-latitude rule, each picked in a radio dialog and handed to the repository.
 */
@Route(path = "/main/prayerTimeConvention")
public class PrayerTimeConventionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final int[] TITLES = {R.string.prayer_setting_method, R.string.prayer_setting_juristic, R.string.prayer_setting_high_lat};
    /**
     * CHOICES[row] lines up with TITLES[row], and a stored value is used directly as an index into
     * it: method takes 0 to 7, juristic 0 to 1, and high-latitude 0 to 3. A value outside these
     * throws ArrayIndexOutOfBoundsException in showRows.
     */
    private static final int[][] CHOICES = {
            {R.string.prayer_method_jafari, R.string.prayer_method_karachi, R.string.prayer_method_isna, R.string.prayer_method_mwl,
                    R.string.prayer_method_makkah, R.string.prayer_method_egypt, R.string.prayer_method_tehran, R.string.prayer_method_custom},
            {R.string.prayer_juristic_shafii, R.string.prayer_juristic_hanafi},
            {R.string.prayer_high_lat_none, R.string.prayer_high_lat_midnight, R.string.prayer_high_lat_seventh, R.string.prayer_high_lat_angle}};
    private final PrayerRepository repository = ModuleManager.get(PrayerRepository.class);
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.prayer_setting_activity);
        actionBar.setTitle(R.string.prayer_setting_convention);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.prayer_setting_lv);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // Rows are built once here, not on resume; after that they change only when a dialog's OK
        // is pressed.
        showRows();
    }

    private int current(int row) {
        // Rows 0 and 1 read the method and juristic settings; every other row number reads the
        // high-latitude rule.
        return row == 0 ? repository.getCalculationMethod() : row == 1 ? repository.getJuristic() : repository.getHighLatRule();
    }

    private void showRows() {
        adapter.clear();
        for (int row = 0; row < TITLES.length; row++) {
            // Example: a stored method of 3 shows R.string.prayer_method_mwl after the method
            // title.
            adapter.add(getString(TITLES[row]) + ": " + getString(CHOICES[row][current(row)]));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
        // The dialog opens with the stored choice selected.
        RadioDialog dialog = new RadioDialog(this, TITLES[row], CHOICES[row], current(row));
        dialog.setOnRadioSelectListener(new RadioDialog.EmptyRadioSelectListener() {
            @Override
            public void onOkClicked(int index) {
                // The index the dialog reports is stored as is, so the dialog's order and the
                // CHOICES order must stay the same.
                Single<Boolean> change = row == 0 ? repository.setCalculationMethod(index)
                        : row == 1 ? repository.setJuristic(index) : repository.setHighLatRule(index);
                new RepositoryCall<>(change).subscribe(result -> showRows());
            }
        });
        dialog.show();
    }
}
