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
     * Prayer settings, adjustments and saved addresses. removeAddress answers with a plain
     * boolean, while removeAddressById returns the same type as the other address writes.
     */
    boolean isSoundEnabled();

    int getNotificationMode(boolean fromPreference);

    int getDstOffset();

    int getHijriOffset();

    int getCalculationMethod();

    long getLastUpdateTime();

    int[] getAdjustments();

    void clearAddress();

    AddressInfo getAddress();

    Single<List<AddressInfo>> loadAddressList();

    Single<Boolean> updateAddress(AddressInfo info);

    Single<Boolean> saveAddress(AddressInfo info);

    boolean removeAddress(AddressInfo info);

    Single<Boolean> setPrayerSound(int prayerType, int soundType);

    Single<Boolean> enableAdjustment(int timeId, int value);

    Single<Boolean> setNotifyEnabled(boolean isEnable);

    Single<List<PrayerTimeItem>> loadPrayerTimes(long millis);

    Map<Integer, Long> getPrayerTimeMap(long millis);

    Single<PrayerTimeItem> getCurrentPrayer();

    Single<Boolean> selectAddress(int id);

    Single<Boolean> removeAddressById(int id);

    Single<Boolean> setDefaultAddress(int id);
}
