/*
 * Checks PrayerTimeCalculator with method 4 for Makkah on one day against a published timetable,
 * allowing one minute either way.
 */
package com.dalvitix.muslim.biz.prayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrayerTimeCalculatorTest {

    /** Makkah on 21 June 2024 by Umm al-Qura (method 4: fajr at 18.5 degrees, isha 90 minutes after
     *  maghrib), against the published timetable, to the minute. */
    @Test
    public void makkahTimesByUmmAlQura() {
        // Guards that the runner is on API level 35, so a change in the configured SDK shows up
        // here first.
        assertEquals(35, Build.VERSION.SDK_INT);
        PrayerTimeCalculator calculator = new PrayerTimeCalculator();
        calculator.setMethod(4);
        // Arguments are year, month, day, latitude, longitude and the UTC offset in hours; the
        // result is seven "HH:mm" strings in timetable order.
        List<String> times = calculator.calculateTimes(2024, 6, 21, 21.4225, 39.8262, 3);
        String[] published = {"04:11", "05:39", "12:22", "15:41", "19:06", "19:06", "20:36"};
        assertEquals(published.length, times.size());
        for (int i = 0; i < published.length; i++) {
            // Each time may differ from the table by at most one minute, e.g. "04:12" against
            // "04:11" passes and "04:13" fails.
            assertTrue(times.get(i) + " vs " + published[i], Math.abs(minutes(times.get(i)) - minutes(published[i])) <= 1);
        }
    }

    private static int minutes(String hhmm) {
        // Reads "HH:mm" as minutes after midnight, e.g. "04:11" gives 4*60+11 = 251; it needs a
        // two-digit hour and the colon at index 2.
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3));
    }
}
