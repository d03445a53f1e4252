/*
 * Opens MainActivity the way the launcher does, from the intent LaunchActivity starts, with a
 * BackendServer as HTTP proxy and every launcher permission granted beforehand. The tests tap the
 * bottom tabs and check that exactly one fragment is visible and that a revisited tab reuses its
 * instance. They also check that the video tab's dot stays hidden once seen, even in a new
 * MainActivity, that a double back press exits, and that links given to the launcher start their
 * screens.
 */
package com.dalvitix.muslim.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dalvitix.backend.BackendServer;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.biz.home.MainHomeFragment;
import com.dalvitix.muslim.biz.material.list.MaterialListFragment;
import com.dalvitix.muslim.biz.prayer.PrayerFragment;
import com.dalvitix.muslim.biz.quran.chapter.QuranChapterFragment;
import com.dalvitix.muslim.start.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The main screen as the launcher opens it: its four tabs, the video tab's dot, back, and app links. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Started before each test and stopped after it, so every test gets its own server.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendServer.start(0).useAsHttpProxy();
        // Granted up front so that the launcher goes straight to MainActivity and does not wait on
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The launcher started with link, and the main screen it opens. */
    private static MainActivity openFromLauncher(String link) {
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class, AppStart.launchIntent(link)).setup().get();
        // By the end of setup the launcher has already started MainActivity; that intent, with its
        // tab and any actionUrl, is replayed into a real MainActivity.
        Intent main = shadowOf(launcher).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Runs the tasks posted to the main looper during setup, so the caller sees their effects.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Fragment tap(MainActivity main, int tab, Class<? extends Fragment> expected) {
        main.findViewById(tab).performClick();
        ShadowLooper.idleMainLooper();
        // Exactly one visible fragment is required: a second visible one fails the null check, and
        // with none, shown stays null and getClass throws.
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertEquals(null, shown);
                shown = f;
            }
        }
        assertEquals(expected, shown.getClass());
        assertTrue(main.findViewById(tab).isSelected());
        return shown;
    }

    @Test
    public void eachTabShowsItsOwnFragmentAndKeepsIt() {
        MainActivity main = openFromLauncher(null);
        // Before any tap, the home fragment is already shown and can be found by its tag.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
        assertTrue(home instanceof MainHomeFragment && home.isVisible());

        Fragment prayer = tap(main, R.id.tab_prayer, PrayerFragment.class);
        Fragment quran = tap(main, R.id.tab_quran, QuranChapterFragment.class);
        Fragment video = tap(main, R.id.tab_video, MaterialListFragment.class);
        // assertSame proves that each tab keeps one fragment instance across switches and does not
        // create a new one.
        assertSame(home, tap(main, R.id.tab_home, MainHomeFragment.class));
        assertSame(prayer, tap(main, R.id.tab_prayer, PrayerFragment.class));
        assertSame(quran, tap(main, R.id.tab_quran, QuranChapterFragment.class));
        assertSame(video, tap(main, R.id.tab_video, MaterialListFragment.class));
    }

    @Test
    public void videoTabShowsItsDotUntilFirstOpened() {
        MainActivity main = openFromLauncher(null);
        View dot = main.findViewById(R.id.tab_video).findViewById(R.id.me_msg_unread_reddot);
        assertEquals(View.VISIBLE, dot.getVisibility());
        tap(main, R.id.tab_video, MaterialListFragment.class);
        assertEquals(View.INVISIBLE, dot.getVisibility());

        // A second MainActivity also hides the dot, so the seen state outlives the activity
        // instance.
        MainActivity again = openFromLauncher(null);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.tab_video).findViewById(R.id.me_msg_unread_reddot).getVisibility());
    }

    @Test
    public void secondBackPressLeaves() {
        MainActivity main = openFromLauncher(null);
        // The first back press only shows the exit tip; a second press right after finishes the
        // activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.tips_exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void appLinksOpenTheirScreens() {
        MainActivity main = openFromLauncher("msl://navigation/main/quranSetting");
        assertEquals("com.dalvitix.muslim.biz.quran.setting.QuranSettingActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The momentId query parameter arrives as a long extra; it is read with 0 as the default,
        // so a missing extra fails the check.
        main = openFromLauncher("msl://navigation/main/momentDetail?momentId=1");
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("com.dalvitix.muslim.biz.home.moment.MomentDetailActivity", detail.getComponent().getClassName());
        assertEquals(1L, detail.getLongExtra("momentId", 0));
    }
}
