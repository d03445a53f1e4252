/*
 * Test helpers for the prayer tab. hostPrayerTab puts PrayerFragment into a bare FragmentActivity.
 * follow starts whichever activity a screen launched last, so a test can walk through a route.
 * await runs the main looper while io threads and the backend finish, and searchAndPick and rows
 * build on it to drive the location search and read back the schedule.
 */
package com.dalvitix.muslim.biz.prayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.entity.AddressInfo;
import com.dalvitix.muslim.biz.prayer.location.LocationActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** The prayer tab hosted the way MainActivity hosts it; the screens its routes start; waiting for background work. */
final class PrayerTabTestSupport {
    private PrayerTabTestSupport() {
    }

    /** A FragmentActivity with PrayerFragment added in a transaction, as MainActivity's selectTab does. */
    static FragmentActivity hostPrayerTab() {
        // setup() takes the activity through create, start and resume, so the fragment transaction
        // below runs against a live host.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's view exists before this method
        // returns instead of after a later looper pass.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, PrayerFragment.newInstance(), "prayer").commitNow();
        // Delivers work the fragment posted to the main thread while it was being created.
        ShadowLooper.idleMainLooper();
        return host;
    }

    /** Starts the activity that {@code from} started last (a route's target), as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        // Takes the most recent intent the activity started, so each call consumes one route; with
        // nothing started, next is null and the next line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The target class is loaded by the name in the intent's component, so the caller's T must
        // match it or the returned cast fails at the call site.
        Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Runs the main looper until the condition holds (io threads and the backend answer meanwhile). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of one idle plus a 10 ms sleep, about ten seconds, before the final
        // assertion reports a timeout.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One more idle after the loop, so callbacks posted in the round that made the condition
        // true have run before it is checked again.
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** On the location screen: searches the backend for the keyword and picks the first city found. */
    static void searchAndPick(LocationActivity screen, String keyword, String city) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.location_search_et)).setText(keyword);
        // Clicking the search label, not submitting the text field, is what sends the keyword to
        // the backend.
        screen.findViewById(R.id.location_search_tv).performClick();
        ListView results = screen.findViewById(R.id.search_result_lv);
        // Waits until the first result is the expected city, not just for any result, so a stale
        // or partial list is not picked.
        await(() -> results.getAdapter().getCount() > 0 && city.equals(((AddressInfo) results.getAdapter().getItem(0)).mainText));
        shadowOf(results).performItemClick(0);
        // Picking the item completes only once the current location label shows the city.
        await(() -> city.equals(text(screen, R.id.curr_location_tv)));
    }

    /** The prayer tab's rows as "name time sound". */
    static String rows(Activity tab) {
        // getChildCount covers only rows the RecyclerView has laid out, so rows never laid out are
        // absent from the string.
        RecyclerView list = tab.findViewById(R.id.rvScheduleList);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row becomes its name, time and sound label joined by single spaces and ended by
            // a newline.
            sb.append(((TextView) list.getChildAt(i).findViewById(R.id.prayers_time_name_tv)).getText()).append(' ')
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.prayers_time_time_tv)).getText()).append(' ')
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.prayers_time_sound_type_tv)).getText()).append('\n');
        }
        return sb.toString();
    }
}
