/*
 * Shared helpers for the home-tab page tests: they host a fragment in a bare FragmentActivity,
 * poll the main looper until a condition holds, and read row or view text for assertions.
 */
package com.dalvitix.muslim.biz.home;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** A home tab page hosted the way the home tab's pager hosts it; waiting for background work. */
final class HomeTabTestSupport {
    private HomeTabTestSupport() {
    }

    /** A FragmentActivity with the page added in a transaction, as MainActivity and the home pager do. */
    static FragmentActivity host(Fragment page) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the page synchronously, so its views exist when host returns; the idle
        // that follows runs whatever the page posted while it started.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page, "home").commitNow();
        ShadowLooper.idleMainLooper();
        return host;
    }

    /** Runs the main looper until the condition holds (io threads and the backend answer meanwhile). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 1000 times with a 10 ms sleep each, about ten seconds, so other threads
        // can progress between idles of the main looper.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One last idle and check after the loop, so a condition that became true during the final
        // sleep still passes before "timed out" is reported.
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The list's rows as the text of one view of each, one per line. */
    static String rows(RecyclerView list, int textId) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(textId);
            if (text != null) {
                sb.append(((TextView) text).getText()).append('\n');
            }
        }
        return sb.toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
