/*
 * Checks the prayer tab after a city is picked. It covers the six rows' times, a change of
 * calculation convention, a sound chosen for Fajr and a manual minute correction. rows reads the
 * tab as text, one line per prayer with its name, HH:MM and sound, which is matched against TIMES.
 * time and minutes pull one prayer's time out of that text so the checks can do arithmetic. The
 * tall screen qualifier gives the schedule list room for its rows.
 */
package com.dalvitix.muslim.biz.prayer;

import static com.dalvitix.muslim.biz.prayer.PrayerTabTestSupport.await;
import static com.dalvitix.muslim.biz.prayer.PrayerTabTestSupport.rows;
import static com.dalvitix.muslim.biz.prayer.PrayerTabTestSupport.searchAndPick;
import static com.dalvitix.muslim.biz.prayer.PrayerTabTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalvitix.backend.BackendServer;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.biz.prayer.location.LocationActivity;
import com.dalvitix.muslim.biz.prayer.setting.PrayerSettingActivity;
import com.dalvitix.muslim.biz.prayer.setting.PrayerTimeConventionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** The prayer tab for a city picked on the location screen: its six times, the calculation settings, a sound per prayer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class PrayerFragmentTest {
    /**
     * Each line is a prayer name, a two-digit time, a space and the rest, its sound, and the six
     * lines must come in this order. Since . does not match a newline, each .* stays on its own
     * line.
     */
    private static final String TIMES = "Fajr \\d\\d:\\d\\d .*\nSunrise \\d\\d:\\d\\d .*\nDhuhr \\d\\d:\\d\\d .*\n"
            + "Asr \\d\\d:\\d\\d .*\nMaghrib \\d\\d:\\d\\d .*\nIsha \\d\\d:\\d\\d .*\n";
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0).useAsHttpProxy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void timesForPickedCityFollowSettingsAndKeepSounds() throws Exception {
        FragmentActivity tab = PrayerTabTestSupport.hostPrayerTab();
        tab.findViewById(R.id.curr_location_ll).performClick();
        LocationActivity location = PrayerTabTestSupport.follow(tab);
        searchAndPick(location, "mecca", "Mecca");
        // Waits for Mecca and a full schedule; before is kept so the convention change can be
        // seen.
        await(() -> "Mecca".equals(text(tab, R.id.curr_location_tv)) && rows(tab).matches(TIMES));
        String before = rows(tab);

        // settings, then the calculation convention: Umm al-Qura puts isha 90 minutes after maghrib
        tab.findViewById(R.id.prayers_setting_iv).performClick();
        PrayerSettingActivity settings = PrayerTabTestSupport.follow(tab);
        // Item 1 of the settings list opens the convention screen, and item 0 there opens the
        // method dialog.
        shadowOf((ListView) settings.findViewById(R.id.prayer_setting_lv)).performItemClick(1);
        PrayerTimeConventionActivity convention = PrayerTabTestSupport.follow(settings);
        shadowOf((ListView) convention.findViewById(R.id.prayer_setting_lv)).performItemClick(0);
        Dialog methods = ShadowDialog.getLatestDialog();
        ((ViewGroup) methods.findViewById(R.id.radio_dialog_content_ll)).getChildAt(4).performClick();
        methods.findViewById(R.id.radio_dialog_ok_tv).performClick();
        // Rows that differ from before and still match show that the new convention was applied.
        await(() -> !rows(tab).equals(before) && rows(tab).matches(TIMES));
        String ummAlQura = rows(tab);
        assertEquals(minutes(ummAlQura, "Maghrib") + 90, minutes(ummAlQura, "Isha"));

        // the Mecca adhan for Fajr: previewed until the dialog closes; the row shows it, the times stay,
        // and it is kept for the next time
        RecyclerView list = tab.findViewById(R.id.rvScheduleList);
        // Child 0 is the first row, Fajr; tapping it opens the sound dialog.
        list.getChildAt(0).findViewById(R.id.prayers_time_item_ll).performClick();
        Dialog sounds = ShadowDialog.getLatestDialog();
        // Set before the sound is tapped, so the preview player the tap creates is described and
        // recorded.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        List<ShadowMediaPlayer> previews = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> previews.add(shadow));
        sounds.findViewById(R.id.notification_sound_adhan_mecca_rl).performClick();
        assertTrue(previews.get(0).isReallyPlaying());
        sounds.findViewById(R.id.notification_ok_tv).performClick();
        // OK closes the dialog and must release the preview, which ends in END.
        await(() -> previews.get(0).getState() == ShadowMediaPlayer.State.END);
        // The Fajr row keeps its Umm al-Qura time and now names the sound.
        await(() -> rows(tab).startsWith("Fajr " + time(ummAlQura, "Fajr") + " Adhan of Mecca\n"));
        // A second host of the tab reads what was saved, so equal rows show that the sound and the
        // convention were stored.
        FragmentActivity again = PrayerTabTestSupport.hostPrayerTab();
        await(() -> rows(again).equals(rows(tab)));
        // With the sounds removed, the times are exactly the Umm al-Qura ones.
        assertEquals(times(ummAlQura), times(rows(again)));

        // manual correction: five minutes more for Fajr, five taps on the minute picker's +
        shadowOf((ListView) settings.findViewById(R.id.prayer_setting_lv)).performItemClick(2);
        Activity correction = PrayerTabTestSupport.follow(settings);
        shadowOf((ListView) correction.findViewById(R.id.prayer_setting_lv)).performItemClick(0);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's first child is taken as its + button; five taps add five minutes.
        View plus = ((ViewGroup) picker.findViewById(R.id.pick_dialog_npv)).getChildAt(0);
        for (int i = 0; i < 5; i++) {
            plus.performClick();
        }
        picker.findViewById(R.id.pick_dialog_ok_tv).performClick();
        // Fajr moves by exactly five minutes and isha stays put, so the correction applies to one
        // prayer only.
        await(() -> minutes(rows(tab), "Fajr") == minutes(ummAlQura, "Fajr") + 5);
        assertEquals(minutes(ummAlQura, "Isha"), minutes(rows(tab), "Isha"));
    }

    /** The rows without their sounds. */
    private static String times(String rows) {
        // Removes the space and everything after each HH:MM up to the line end: Fajr 04:12 Adhan
        // of Mecca becomes Fajr 04:12.
        return rows.replaceAll("(\\d\\d:\\d\\d) .*", "$1");
    }

    /**
     * Returns the second space-separated word of the prayer's row, its HH:MM. A missing prayer
     * fails the test and shows the rows.
     */
    private static String time(String rows, String prayer) {
        for (String row : rows.split("\n")) {
            if (row.startsWith(prayer + " ")) {
                return row.split(" ")[1];
            }
        }
        throw new AssertionError(prayer + " not in " + rows);
    }

    private static int minutes(String rows, String prayer) {
        String hhmm = time(rows, prayer);
        // Converts HH:MM to minutes since midnight: 05:07 gives 5·60 + 7 = 307.
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3));
    }
}
