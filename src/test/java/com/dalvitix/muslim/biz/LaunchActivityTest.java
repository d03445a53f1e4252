package com.dalvitix.muslim.biz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.dalvitix.muslim.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher asks for its permissions, then opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    /**
     * The exact permissions the launcher must request, in order, since assertArrayEquals also
     * compares order; the deep-link test grants this same set up front.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    private static LaunchActivity launch(String link) {
        return Robolectric.buildActivity(LaunchActivity.class, AppStart.launchIntent(link)).setup().get();
    }

    /** The launcher has closed and opened the main screen on the home tab. */
    private static Intent mainIntent(LaunchActivity launcher) {
        assertTrue(launcher.isFinishing());
        Intent main = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.dalvitix.muslim.biz.MainActivity", main.getComponent().getClassName());
        assertEquals("home", main.getStringExtra("tab"));
        return main;
    }

    @Test
    public void asksPermissionsThenOpensHomeTab() {
        LaunchActivity launcher = launch(null);
        // With nothing granted the launcher only asks; answering the request here must come before
        // mainIntent, which expects the launcher to be finishing already.
        assertArrayEquals(PERMISSIONS, AppStart.grantRequestedPermissions(launcher));
        assertNull(mainIntent(launcher).getStringExtra("actionUrl"));
    }

    /** Permissions granted before: nothing is asked, and an app link comes through as actionUrl. */
    @Test
    public void deepLinkComesThroughAsActionUrl() {
        // Granting beforehand skips the request, so no grantRequestedPermissions call is needed
        // before mainIntent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        String link = "msl://navigation/main/quranVerse?chapterId=2&verseId=1";
        assertEquals(link, mainIntent(launch(link)).getStringExtra("actionUrl"));
    }

    /** Only msl://navigation links are taken from an app link. */
    @Test
    public void linkOfAnotherSchemeIsDropped() {
        LaunchActivity launcher = launch("https://example.com/main/main");
        // The request is answered as in the first test; only the scheme of the link differs, and
        // it is dropped.
        AppStart.grantRequestedPermissions(launcher);
        assertNull(mainIntent(launcher).getStringExtra("actionUrl"));
    }
}
