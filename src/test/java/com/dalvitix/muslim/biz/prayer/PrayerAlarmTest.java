/*
 * Runs the prayer alarm end to end under Robolectric. It shifts the default time zone so the local
 * time is noon, and solves a longitude whose dhuhr falls two minutes ahead. Once a sound choice
 * and the place are stored, it waits for an enqueued Alarm work. Starting that work must post the
 * notification, play a MediaPlayer and add the lock-screen overlay; deleting the notification must
 * end the player. For boot and then a time-zone change, the test cancels the armed work and waits
 * for a new one. The saved zone field is restored after the test.
 */
package com.dalvitix.muslim.biz.prayer;

import static com.dalvitix.muslim.biz.prayer.PrayerTabTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.dalvitix.muslim.base.entity.AddressInfo;
import com.dalvitix.muslim.base.entity.LocationInfo;
import com.dalvitix.muslim.base.source.PrayerRepository;
import com.dalvitix.muslim.biz.lock.widget.PrayRemindOutsideLayout;
import com.dralavo.arch.ModuleManager;

import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The prayer alarm: WorkManager's work at a prayer time posts the adhan notification and the lock-screen reminder. */
@RunWith(RobolectricTestRunner.class)
public class PrayerAlarmTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void prayerTimeReachedNotifiesWithChosenAdhanAndRearms() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrayerRepository repository = ModuleManager.get(PrayerRepository.class);
        // a place and a zone where it is just before noon, so that dhuhr comes in about two minutes
        long now = System.currentTimeMillis();
        // Milliseconds from now to the next UTC noon, within one day. At 15:00 UTC this gives (12
        // − 15) h mod 24 h = 21 h, which the next step maps to −3 h, so local time is 12:00.
        // Offsets over twelve hours are moved back one day, which keeps the zone within ±12 h.
        int offset = (int) Math.floorMod(12 * 3600_000L - now % 86400_000L, 86400_000L);
        TimeZone.setDefault(new SimpleTimeZone(offset > 43200_000 ? offset - 86400_000 : offset, "noon"));
        AddressInfo place = new AddressInfo();
        // Noon is the name the notification text is later checked for.
        place.placeId = place.mainText = "Noon";
        place.location = new LocationInfo();
        // Only the longitude is solved, so that dhuhr falls two minutes from now in the zone just
        // set.
        place.location.lng = longitudeWithDhuhrAt(now + 120_000);

        // Overlays are allowed, so the reminder can be added as a window. Every media source is
        // described as a 60-second clip with no preparation delay, so the shadow player can
        // prepare and play it.
        ShadowSettings.setCanDrawOverlays(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of each player the app creates, to see what it plays.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Blocking on the io scheduler ensures the sound choice and the place are stored before
        // the alarm is looked for. The asserts below read the effect of 2 and 3 as the Mecca adhan
        // for dhuhr.
        repository.setPrayerSound(2, 3).subscribeOn(Schedulers.io()).blockingGet();
        repository.saveAddress(place).subscribeOn(Schedulers.io()).blockingGet();
        WorkInfo alarm = enqueued();

        // the time comes: the system starts the work, as JobScheduler would
        WorkManagerImpl.getInstance(app).startWork(alarm.getId().toString());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The work produces all three results on its own threads, so wait for all of them before
        // checking any.
        await(() -> !shadowOf(notifications).getAllNotifications().isEmpty() && !players.isEmpty() && !overlays(windows).isEmpty());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertTrue(shadowOf(shown).getContentText().toString().startsWith("Dhuhr in Noon: "));
        // the sound chosen for dhuhr, the Mecca adhan, from the app's raw sounds
        Uri played = Uri.parse(ReflectionHelpers.getField(players.get(0).getDataSource(), "dataSource"));
        assertEquals("raw/adhan_mecca", app.getResources().getResourceName(Integer.parseInt(played.getLastPathSegment()))
                .replace(app.getPackageName() + ":", ""));
        assertTrue(players.get(0).isReallyPlaying());
        assertTrue(overlays(windows).get(0) instanceof PrayRemindOutsideLayout);

        // swiping the notification away stops the adhan
        shown.deleteIntent.send();
        // END is the shadow player's state after release, so the adhan has stopped and the player
        // is freed.
        await(() -> players.get(0).getState() == ShadowMediaPlayer.State.END);

        // the work armed the next prayer; after a reboot (alarms lost) or a time-zone change it is armed again
        for (String action : new String[]{Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_TIMEZONE_CHANGED}) {
            // The id of the armed next prayer, so the wait below can tell a fresh arming from it.
            WorkInfo next = enqueued();
            // Cancelling all Alarm work first, and waiting for that to finish, means only the
            // broadcast can bring an enqueued one back.
            WorkManager.getInstance().cancelAllWorkByTag("Alarm").getResult().get();
            app.sendBroadcast(new Intent(action));
            await(() -> {
                WorkInfo armed = enqueuedOrNull();
                return armed != null && !armed.getId().equals(next.getId());
            });
        }
    }

    /** Longitude on the equator whose dhuhr, by the app's calculator in the default zone, falls at the given time. */
    private static double longitudeWithDhuhrAt(long time) {
        Calendar day = new GregorianCalendar();
        day.setTimeInMillis(time);
        // The target as decimal local hours: 12:02:00 gives 12.0333.
        double hours = day.get(Calendar.HOUR_OF_DAY) + day.get(Calendar.MINUTE) / 60.0 + day.get(Calendar.SECOND) / 3600.0;
        double zoneHours = TimeZone.getDefault().getOffset(time) / 3600_000.0;
        // First guess: the zone's central meridian at 15° per hour, where solar noon is near 12:00
        // local time.
        double lng = zoneHours * 15;
        for (int i = 0; i < 4; i++) {
            PrayerTimeCalculator calculator = new PrayerTimeCalculator();
            calculator.setOutputFormat(3);
            // Each pass moves the longitude by the gap between the computed dhuhr (entry 2, read
            // as decimal hours) and the target, at 15° per hour. A dhuhr 8 minutes late (0.1333 h)
            // adds 2° east, which makes it 8 minutes earlier; four passes let the estimate settle.
            lng += (Double.parseDouble(calculator.calculateTimesFor(day, 0, lng, zoneHours).get(2)) - hours) * 15;
        }
        return lng;
    }

    private static List<View> overlays(WindowManager windows) {
        // The shadow window manager lists the views added to it, which are the overlays.
        return ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
    }

    private static WorkInfo enqueued() throws Exception {
        // The lambda's value is not kept, so the work is read again once the wait succeeds.
        await(() -> enqueuedOrNull() != null);
        return enqueuedOrNull();
    }

    /**
     * Returns the first Alarm work in the ENQUEUED state and skips running, finished or cancelled
     * work; returns null when there is none. A failed query fails the test.
     */
    private static WorkInfo enqueuedOrNull() {
        try {
            for (WorkInfo info : WorkManager.getInstance().getWorkInfosByTag("Alarm").get()) {
                if (info.getState() == WorkInfo.State.ENQUEUED) {
                    return info;
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
