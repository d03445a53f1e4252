/*
 * Holds the current prayer time for the home header: loadPrayerTime asks PrayerRepository for the
 * current prayer through newCall, and each result's data is set on prayerTimeLiveData, which the
 * home fragment observes.
 */
package com.dalvitix.muslim.biz.home;

import android.arch.lifecycle.MutableLiveData;

import com.dralavo.arch.BaseViewModel;
import com.dralavo.arch.CallResult;
import com.dralavo.arch.ModuleManager;
import com.dalvitix.muslim.base.entity.PrayerTimeItem;
import com.dalvitix.muslim.base.source.PrayerRepository;

public class MainHomeViewModel extends BaseViewModel {
    public final MutableLiveData<PrayerTimeItem> prayerTimeLiveData = new MutableLiveData<>();
    private PrayerRepository prayerTimeRepository;

    public MainHomeViewModel() {
        prayerTimeRepository = ModuleManager.get(PrayerRepository.class);
    }

    private void onPrayerTimeResult(CallResult<PrayerTimeItem> result) {
        // A result without data sets null, and observers receive that null too.
        prayerTimeLiveData.setValue(result.data);
    }

    public void loadPrayerTime() {
        newCall(prayerTimeRepository.getCurrentPrayer())
                .subscribe(this::onPrayerTimeResult);
    }
}
