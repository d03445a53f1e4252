/*
 * Declares the prayer-time data source. Synchronous getters return settings, adjustments, the
 * current address and a time map. Setters and address operations return RxJava Single results.
 */
package com.dalvitix.muslim.base.source;

import com.dalvitix.muslim.base.entity.AddressInfo;
import com.dalvitix.muslim.base.entity.PrayerTimeItem;

import com.dralavo.arch.Initializable;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

/**
 * repository.
 *
 */
public interface PrayerRepository extends Initializable {

    /**
     * Prayer settings, adjustments and saved addresses.
     */
    boolean isAutoLocation();

    int startLocation(boolean fromPreference);

    int getHighLatRule();

    int getJuristic();

    int getCalculationMethod();

    long getLastPrayerTime();

    int[] getAdjustments();

    void scheduleAlarm();

    AddressInfo getAddress();

    Single<List<AddressInfo>> loadAddressList();

    Single<Boolean> deleteAddress(AddressInfo info);

    Single<Boolean> saveAddress(AddressInfo info);

    boolean isValidAddress(AddressInfo info);

    Single<Boolean> setPrayerSound(int prayerType, int soundType);

    Single<Boolean> setAdjustment(int timeId, int value);

    Single<Boolean> setAutoLocation(boolean isEnable);

    /**
     * loadPrayerTimes and getPrayerTimeMap both take a time in milliseconds; the first emits a
     * list through a Single, and the second returns a map at once.
     */
    Single<List<PrayerTimeItem>> loadPrayerTimes(long millis);

    Map<Integer, Long> getPrayerTimeMap(long millis);

    Single<PrayerTimeItem> getCurrentPrayer();

    Single<Boolean> setCalculationMethod(int id);

    Single<Boolean> setJuristic(int id);

    Single<Boolean> setHighLatRule(int id);
}
