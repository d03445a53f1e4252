package com.dalvitix.muslim.base.source;

import com.dalvitix.muslim.base.entity.AddressInfo;
import com.dalvitix.muslim.base.entity.PrayerTimeItem;

import com.dralavo.arch.Initializable;

import io.reactivex.ai;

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

    ai<List<AddressInfo>> loadAddressList();

    ai<Boolean> updateAddress(AddressInfo info);

    ai<Boolean> saveAddress(AddressInfo info);

    boolean removeAddress(AddressInfo info);

    ai<Boolean> disableAdjustment(int timeId, int value);

    ai<Boolean> enableAdjustment(int timeId, int value);

    ai<Boolean> setNotifyEnabled(boolean isEnable);

    ai<List<PrayerTimeItem>> loadPrayerTimes(long millis);

    Map<Integer, Long> getPrayerTimeMap(long millis);

    ai<PrayerTimeItem> getCurrentPrayer();

    ai<Boolean> selectAddress(int id);

    ai<Boolean> removeAddressById(int id);

    ai<Boolean> setDefaultAddress(int id);
}
