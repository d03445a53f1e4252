/*
 * Holds the date chosen on the prayer screen and turns it into texts, prayer-time loads and a
 * background choice. One Gregorian calendar is the shared state. setTime and updateNow move it,
 * getDateTexts converts it to the Umm al-Qura calendar for the Hijri text, and loadPrayerTimes
 * asks PrayerRepository for that day and posts the result to prayerTimes. getBackgroundRes ignores
 * the chosen date and works from the current time.
 */
package com.dalvitix.muslim.biz.prayer;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.dralavo.arch.BaseAndroidViewModel;
import com.dralavo.arch.CallResult;
import com.dralavo.arch.ModuleManager;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.entity.AddressInfo;
import com.dalvitix.muslim.base.entity.PrayerTimeItem;
import com.dalvitix.muslim.base.source.PrayerRepository;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

/**
 * 祈祷画面使用的ViewModel
 */

public class PrayerViewModel extends BaseAndroidViewModel {

    /**
     * Observed by the fragment; each loadPrayerTimes result is posted here, whether or not it
     * carries data.
     */
    public final MutableLiveData<CallResult<List<PrayerTimeItem>>> prayerTimes = new MutableLiveData<>();

    /**
     * Reused by getDateTexts, which overwrites its time on every call.
     */
    private Calendar hijriCalendar = new UmmalquraCalendar();
    private Calendar gregorianCalendar = new GregorianCalendar();

    private PrayerRepository prayerService = ModuleManager.get(PrayerRepository.class);
    private String hijriEra;
    private String[] monthNames;
    private String[] hijriMonthNames;

    public PrayerViewModel(Application application) {
        super(application);
        hijriEra = application.getResources().getString(R.string.calendar_ah);
        monthNames = application.getResources().getStringArray(R.array.calendar_month);
        hijriMonthNames = application.getResources().getStringArray(R.array.calendar_month_ah);
    }

    /**
     * 设定日历时间
     * @param year 年
     * @param month 月
     * @param day 日
     */
    public void setTime(int year, int month, int day) {
        // Only the year, the 0-based month and the day change; the time of day kept from the
        // earlier value is passed on to loadPrayerTimes.
        gregorianCalendar.set(year, month, day);
    }

    /**
     * 设定时间为现在
     */
    public void updateNow() {
        gregorianCalendar.setTimeInMillis(System.currentTimeMillis());
    }

    /**
     * 取得公历和回历的文本日期描述
     * @return 日期结果
     */
    public DateTexts getDateTexts() {
        // 本地历法
        int year = gregorianCalendar.get(Calendar.YEAR);
        int month = gregorianCalendar.get(Calendar.MONTH);
        int day = gregorianCalendar.get(Calendar.DAY_OF_MONTH);

        // 回历
        hijriCalendar.setTime(gregorianCalendar.getTime());
        int hYear = hijriCalendar.get(Calendar.YEAR);
        int hMonth = hijriCalendar.get(Calendar.MONTH);

        DateTexts texts = new DateTexts();
        // The day number
        texts.dayText = String.format("%02d", day);
        // The Gregorian and Islamic month and year
        texts.monthText = String.format("%s %d", monthNames[month], year);
        texts.hijriText = String.format("%s %d %s", hijriMonthNames[hMonth], hYear, hijriEra);
        return texts;
    }

    /**
     * 取得当前定位城市信息
     * @return 定位城市信息
     */
    public AddressInfo getAddressInfo() {
        return prayerService.getAddress();
    }

    public void setPrayerSound(int itemIndex, int setting) {
        newCall(prayerService.setPrayerSound(itemIndex, setting))
                .subscribe(null);
    }

    private void setPrayerTimes(CallResult<List<PrayerTimeItem>> result) {
        prayerTimes.setValue(result);
    }
    public void loadPrayerTimes() {
        // Requests the day held in gregorianCalendar, including its time of day; the result
        // arrives through setPrayerTimes in prayerTimes.
        newCall(prayerService.loadPrayerTimes(gregorianCalendar.getTimeInMillis()))
                .subscribe(this::setPrayerTimes);
    }
    public long getLastPrayerTime() {
        return prayerService.getLastPrayerTime();
    }

    /**
     * Splits the day at points between neighbouring prayer times and returns the image for the
     * segment that holds the current time; isTop picks the home header set over the calendar set.
     * With index 1 at 12:00 and index 2 at 16:00, the asr switch falls at 13:00, a quarter of the
     * way between them.
     */
    public int getBackgroundRes(boolean isTop) {
        long currTime = System.currentTimeMillis();
        // Keys 0 to 6 index the day's prayer times; key 4 is never read.
        Map<Integer, Long> prayerTimeMap = prayerService.getPrayerTimeMap(currTime);
        long dhuhrTime = 0;
        long asrTime = 0;
        long maghribTime = 0;
        long ishaTime = 0;
        long midnightTime = 0;
        boolean isFind = true;
        try {
            // 以相邻两个祈祷时间之间的位置作为切换背景的时间点
            dhuhrTime = (prayerTimeMap.get(0) + prayerTimeMap.get(1)) / 2;
            asrTime = prayerTimeMap.get(1) + (prayerTimeMap.get(2) - prayerTimeMap.get(1)) / 4;
            maghribTime = (prayerTimeMap.get(2) + prayerTimeMap.get(3)) / 2;
            midnightTime = (prayerTimeMap.get(3) + prayerTimeMap.get(5)) / 2;
            ishaTime = (prayerTimeMap.get(5) + prayerTimeMap.get(6)) / 2;
        } catch (Exception e) {
            // A missing key unboxes null and throws, and so does a null map; in either case the
            // fixed switch points below replace all five values.
            isFind = false;
        }
        if (!isFind) {
            // 取不到祈祷时间时使用固定的偏移量
            long dayTime = currTime / 86400000L * 86400000L;
            dhuhrTime = dayTime + 518400L;
            asrTime = dayTime + 950400L;
            maghribTime = dayTime + 1209600L;
            ishaTime = dayTime + 1641600L;
            midnightTime = 1468800L + dayTime;

        }
        if (isTop) {
            // Checked from latest to earliest, so the last switch point already passed wins. When
            // the map times rise with the index, midnightTime falls between maghribTime and
            // ishaTime.
            if (currTime >= ishaTime) {
                return R.mipmap.home_header_bg_6;
            } else if (currTime >= midnightTime) {
                return R.mipmap.home_header_bg_5;
            } else if (currTime >= maghribTime) {
                return R.mipmap.home_header_bg_4;
            } else if (currTime >= asrTime) {
                return R.mipmap.home_header_bg_3;
            } else if (currTime >= dhuhrTime) {
                return R.mipmap.home_header_bg_2;
            } else {
                return R.mipmap.home_header_bg_1;
            }
        } else {
            if (currTime >= ishaTime) {
                return R.mipmap.calendar_bg_6;
            } else if (currTime >= midnightTime) {
                return R.mipmap.calendar_bg_5;
            } else if (currTime >= maghribTime) {
                return R.mipmap.calendar_bg_4;
            } else if (currTime >= asrTime) {
                return R.mipmap.calendar_bg_3;
            } else if (currTime >= dhuhrTime) {
                return R.mipmap.calendar_bg_2;
            } else {
                return R.mipmap.calendar_bg_1;
            }
        }
    }


    /**
     * 封装一组日期字符串的数据结构体.
     */
    static class DateTexts {
        /**
         * 公历的天数描述
         */
        public String dayText;
        /**
         * 公历的月和年的描述
         */
        public String monthText;
        /**
         * 回历的月和年的描述
         */
        public String hijriText;
    }
}
