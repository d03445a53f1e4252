/*
 * Robolectric tests that drive the Quran reader from the chapter tab: each test builds a host
 * activity, shows the chapter tab, clicks a chapter row, then builds the verse screen from the
 * intent that click queued. A local backend is started before each test and set as HTTP proxy, and
 * the setup also serves bound services and passes 1000 to playMediaFor. Recitation therefore moves
 * on one verse each time a test idles the main looper 1000 ms. Helpers lay out the verse list at a
 * fixed size so its rows exist, and QuranTab.settle runs pending work after each step. The tests
 * assert on row texts, selection state, notifications, toasts, overlay windows and the extras of
 * started intents.
 */
package com.dalvitix.muslim.biz.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvitix.backend.BackendServer;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.biz.LaunchActivity;
import com.dalvitix.muslim.biz.MainActivity;
import com.dalvitix.muslim.biz.quran.chapter.QuranChapterFragment;
import com.dalvitix.muslim.biz.quran.setting.QuranSettingActivity;
import com.dalvitix.muslim.biz.quran.verse.QuranVerseActivity;
import com.dalvitix.muslim.player.PlayerControl;
import com.dalvitix.muslim.player.QuranAudioPlayService;
import com.dalvitix.muslim.player.widget.PlayControlFloatView;
import com.dalvitix.muslim.start.AppStart;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

/** From the Quran tab: a chapter's verses, their recitation, the last read place, a new translation. */
@RunWith(RobolectricTestRunner.class)
public class QuranReaderTest {
    /**
     * Started before each test on a free port and stopped after it, so each test gets its own
     * server.
     */
    private BackendServer server;

    @Before
    public void host() throws Exception {
        // Port 0 lets the system pick any free port, so tests do not depend on a fixed one.
        server = BackendServer.start(0).useAsHttpProxy();
        AppStart.serveBoundServices();
        // The recitation test idles 1000 ms between verses, the same span passed here.
        AppStart.playMediaFor(1000);
        // the host's "animations off": an endless animation would run its clock on at every idle
        ValueAnimator.setDurationScale(0f);
    }

    @After
    public void stopServer() {
        // JUnit runs this after every test, failed ones included.
        server.stop();
    }

    /**
     * Clicks the chapter list entry at position chapterId and builds the verse activity the click
     * started. chapterId is passed as view position, list position and id alike, so chapter 1 is
     * position 1. Position 0 is the header that lastReadPlaceComesBack reads for the last-read
     * place.
     */
    private static ActivityController<QuranVerseActivity> openChapter(FragmentActivity host, QuranChapterFragment tab, int chapterId)
            throws InterruptedException {
        ListView list = tab.getView().findViewById(R.id.quran_chapter_lv);
        // getView builds a fresh, unattached row; performItemClick only hands it to the list's
        // click listener, so the list needs no layout first.
        list.performItemClick(list.getAdapter().getView(chapterId, null, list), chapterId, chapterId);
        return started(host, QuranVerseActivity.class);
    }

    /**
     * Pops the next intent started from the activity, checks it targets the expected class, then
     * builds that activity with the same intent so the caller's extras reach it. setup runs
     * create, start and resume. With no started intent, getNextStartedActivity returns null and
     * the getComponent call throws.
     */
    private static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) throws InterruptedException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Lets the new screen's queued work finish before the caller reads its views.
        QuranTab.settle();
        return controller;
    }

    /**
     * Measures and lays out the verse RecyclerView at 480 by 4000 pixels so the layout manager
     * binds rows down that tall area. A position that does not fit in those 4000 px is not laid
     * out, and findViewByPosition returns null for it.
     */
    private static View row(QuranVerseActivity reader, int position) {
        RecyclerView verses = reader.findViewById(R.id.quran_verse_rcv);
        verses.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        verses.layout(0, 0, 480, 4000);
        return verses.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
     * has no child with that id.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Reads a bundled asset as UTF-8 line by line and returns the rest of the first line that
     * starts with prefix, or null when none does. For example, prefix "1|1|" on the line "1|1|xyz"
     * gives "xyz". The reader test compares the original-text column against this value rather
     * than a literal.
     */
    private static String bundledLine(String asset, String prefix) throws java.io.IOException {
        // try-with-resources closes the reader, and with it the asset stream, on both the early
        // return and the end of the file.
        try (java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(
                RuntimeEnvironment.getApplication().getAssets().open(asset), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.startsWith(prefix)) {
                    return line.substring(prefix.length());
                }
            }
        }
        return null;
    }

    /**
     * The progress text ends in "(n/total)", the form the recitation test checks for.
     */
    private static String playing(QuranVerseActivity reader) {
        return ((TextView) reader.findViewById(R.id.play_progress_tv)).getText().toString();
    }

    /**
     * Chapter 1 lists 7 rows. The first row's number, its original text (read from the bundled
     * asset), its transliteration and a non-empty translation are checked.
     */
    @Test
    public void chapterOpensAtItsVerses() throws Exception {
        FragmentActivity host = QuranTab.host();
        QuranVerseActivity reader = openChapter(host, QuranTab.show(host), 1).get();
        RecyclerView verses = reader.findViewById(R.id.quran_verse_rcv);
        assertEquals(7, verses.getAdapter().getItemCount());
        View first = row(reader, 0);
        assertEquals("1", text(first, R.id.verse_id_tv));
        assertEquals(bundledLine("original.txt", "1|1|"), text(first, R.id.original_tv));
        assertEquals("Bismi Allahi alrrahmani alrraheemi", text(first, R.id.transliteration_tv));
        assertFalse(text(first, R.id.translation_tv).isEmpty());
    }

    /**
     * A tap on a verse starts recitation there. One second of looper time moves it on one verse,
     * the notification's next broadcast skips one more, and stop freezes it. The notification's
     * content intent then leads through the launch and main screens back to the chapter.
     */
    @Test
    public void recitationPlaysVerseAfterVerseUnderTheNotification() throws Exception {
        FragmentActivity host = QuranTab.host();
        // chapter 113: its name has a space in each language; its first row is the basmala, then verse 1
        QuranVerseActivity reader = openChapter(host, QuranTab.show(host), 113).get();
        // Row 1 is verse 1 because row 0 is the basmala, so the counter starts at (1/5).
        row(reader, 1).performClick();
        QuranTab.settle();
        assertTrue(playing(reader), playing(reader).endsWith("(1/5)"));
        // The message argument of each assertTrue is the text under test, shown only when the
        // check fails.
        assertTrue(text(row(reader, 1), R.id.verse_id_tv), row(reader, 1).findViewById(R.id.verse_id_tv).isSelected());

        // 1000 ms is the media span set in host, so verse 1 ends and verse 2 begins.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        QuranTab.settle();
        assertTrue(playing(reader), playing(reader).endsWith("(2/5)"));
        assertTrue(row(reader, 2).findViewById(R.id.verse_id_tv).isSelected());
        // Only the playing verse's number is selected; the previous one is cleared.
        assertFalse(row(reader, 1).findViewById(R.id.verse_id_tv).isSelected());

        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted while recitation runs.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // the notification's buttons send these broadcasts
        app.sendBroadcast(new Intent("com.dalvitix.muslim.action.AUDIO_NEXT"));
        QuranTab.settle();
        assertTrue(playing(reader), playing(reader).endsWith("(3/5)"));
        app.sendBroadcast(new Intent("com.dalvitix.muslim.action.AUDIO_STOP"));
        QuranTab.settle();
        // After stop, 3000 ms would have moved three verses on if playback were still running, so
        // the counter staying at (3/5) shows it stopped.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        QuranTab.settle();
        assertTrue(playing(reader), playing(reader).endsWith("(3/5)"));

        // tapping the notification opens the chapter through the launcher and the main screen, under the title it shows
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // The one notification is read back so its custom view and content intent can be used.
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // contentView is inflated with apply so the title it shows can be read as text.
        String title = text(shown.contentView.apply(app, null), R.id.title_tv);
        // getSavedIntent is the intent wrapped in the PendingIntent, so the launcher gets what a
        // tap on the notification would send.
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Runs the work MainActivity posted before reading which activity it started.
        ShadowLooper.idleMainLooper();
        QuranVerseActivity fromNotification = started(main, QuranVerseActivity.class).get();
        // The chapter title on the reopened reader matches the notification's title.
        assertEquals(title, text(fromNotification.getWindow().getDecorView(), R.id.chapter_title_tv));
    }

    /** With the device in Arabic, downloading a chapter's recitation ends in the success toast. */
    @Test
    public void chapterRecitationDownloadsWithTheDeviceInArabic() throws Exception {
        // The previous default locale is restored in finally, so later tests run in it even when
        // this one fails.
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        try {
            downloadChapter113();
        } finally {
            Locale.setDefault(before);
        }
    }

    /**
     * Opens chapter 113, taps download and accepts the offer dialog. It then settles until a toast
     * appears or a newer dialog replaces the offer, and checks that the toast shows the
     * cache-success string. Both the Arabic-locale test and the lyric-folder test use it.
     */
    private static void downloadChapter113() throws InterruptedException {
        FragmentActivity host = QuranTab.host();
        QuranVerseActivity reader = openChapter(host, QuranTab.show(host), 113).get();
        reader.findViewById(R.id.quran_download_iv).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.alert_dialog_ok_tv).performClick();
        // The cap of 50 rounds ends the loop if neither happens; the assertion after it then fails
        // with whatever toast text exists, or with null if there is none.
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null && ShadowDialog.getLatestDialog() == offer; i++) {
            QuranTab.settle();
        }
        // getTextOfLatestToast gives null when no toast was shown, which fails this equality.
        assertEquals(reader.getString(R.string.quran_chapter_audio_cache_success), ShadowToast.getTextOfLatestToast());
    }

    /** Where the lyric folder cannot be made in the app's files, the lyrics go to its documents folder. */
    @Test
    public void lyricsGoToTheDocumentsFolderWhenTheFilesFolderRefusesThem() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A plain file named lyric takes the path where the lyric folder would go, so a folder
        // cannot be made there. createNewFile returns false if the path already exists, which the
        // assertion catches.
        assertTrue(new java.io.File(app.getFilesDir(), "lyric").createNewFile());
        downloadChapter113();
        java.io.File documents = app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS);
        // length is 0 for a file that does not exist, so a positive length proves the lyric file
        // was written under the documents folder.
        assertTrue(new java.io.File(documents, "lyric/arabic_113001.lrc").length() > 0);
    }

    /**
     * Recitation started in the reader shows the floating play ball only while the reader is
     * paused. Opening the ball and tapping its play button leaves the service's player not
     * playing, and resuming the reader removes the ball.
     */
    @Test
    public void playBallFollowsTheRecitationOutsideTheReader() throws Exception {
        ShadowSettings.setCanDrawOverlays(true); // the user let the app draw over other apps
        FragmentActivity host = QuranTab.host();
        ActivityController<QuranVerseActivity> reader = openChapter(host, QuranTab.show(host), 1);
        row(reader.get(), 0).performClick();
        QuranTab.settle();
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // No ball window exists while the reader is in front.
        assertNull(ball(windows));

        reader.pause(); // another screen comes up
        QuranTab.settle();
        View ball = ball(windows);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS); // the ball ignores touches while it glides to the edge (up to 900 ms)
        tap(ball, R.id.fw_progress_fl); // opens the ball
        // Lets 300 ms of looper time pass after the opening tap before the play button is tapped.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        tap(ball, R.id.fw_play_iv);
        QuranTab.settle();
        // player() binds to the recitation service to ask its state directly.
        assertFalse(player().isPlaying());

        reader.resume();
        QuranTab.settle();
        // The ball window is gone once the reader is back in front.
        assertNull(ball(windows));
    }

    /**
     * Scans the views Robolectric records as added to the window manager and returns the first
     * PlayControlFloatView, or null when no ball window is present.
     */
    private static View ball(WindowManager windows) {
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view instanceof PlayControlFloatView) {
                return view;
            }
        }
        return null;
    }

    /**
     * Lays the ball out at its natural size, finds the child's bounds in the ball's coordinates
     * and sends a down and an up at their center. For example, a 40 by 40 child at offset (10, 20)
     * gets both events at (30, 40).
     */
    private static void tap(View ball, int id) {
        // UNSPECIFIED used as a whole measure spec means no size limit, so the ball takes its own
        // preferred size.
        ball.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        ball.layout(0, 0, ball.getMeasuredWidth(), ball.getMeasuredHeight());
        View target = ball.findViewById(id);
        Rect at = new Rect(0, 0, target.getWidth(), target.getHeight());
        ((ViewGroup) ball).offsetDescendantRectToMyCoords(target, at);
        // Both events share one uptime, so the gesture lasts zero ms and reads as a tap, not a
        // long press.
        long now = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at.centerX(), at.centerY(), 0));
    }

    /** The recitation service's player, bound as the app binds it. */
    private static PlayerControl player() {
        // A one-element array lets the anonymous connection store the binder, because captured
        // locals must be effectively final.
        PlayerControl[] bound = new PlayerControl[1];
        RuntimeEnvironment.getApplication().bindService(new Intent(RuntimeEnvironment.getApplication(), QuranAudioPlayService.class),
                new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        // The binder is cast to PlayerControl; any other binder type would throw
                        // ClassCastException here.
                        bound[0] = (PlayerControl) service;
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                    }
                }, Context.BIND_AUTO_CREATE);
        // Robolectric delivers onServiceConnected through the main looper, so bound[0] stays null
        // until this idle runs.
        ShadowLooper.idleMainLooper();
        return bound[0];
    }

    /**
     * Scrolls chapter 1 to verse 5 and closes the reader. The chapter list's header should then
     * end in "(5)", and a tap on it should start the reader with chapterId 1 and verseId 5.
     */
    @Test
    public void lastReadPlaceComesBack() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        QuranChapterFragment tab = QuranTab.show(host.get());
        ActivityController<QuranVerseActivity> reader = openChapter(host.get(), tab, 1);
        // The host is paused and stopped as it would be under the reader, so restarting it later
        // runs the tab's lifecycle again.
        host.pause().stop();
        // the reader is scrolled down to verse 5, then left
        RecyclerView verses = reader.get().findViewById(R.id.quran_verse_rcv);
        ((LinearLayoutManager) verses.getLayoutManager()).scrollToPositionWithOffset(4, 0);
        // The 200 px height is short, so the scroll to position 4 with offset 0 puts that row at
        // the top; the layout call applies the pending scroll before the reader closes.
        verses.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        verses.layout(0, 0, 480, 200);
        // The reader goes through pause, stop and destroy before the host comes back.
        reader.pause().stop().destroy();
        host.restart().start().resume();

        ListView list = tab.getView().findViewById(R.id.quran_chapter_lv);
        // Position 0 of the chapter list is the header that holds the last-read block.
        View header = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, header.findViewById(R.id.last_read_position_layout).getVisibility());
        assertTrue(text(header, R.id.last_read_position_tv), text(header, R.id.last_read_position_tv).endsWith("(5)"));
        header.findViewById(R.id.last_read_position_inside_layout).performClick();
        Intent again = shadowOf(host.get()).getNextStartedActivity();
        // getIntExtra returns the default 0 when an extra is missing, so a missing extra fails
        // these checks.
        assertEquals(1, again.getIntExtra("chapterId", 0));
        assertEquals(5, again.getIntExtra("verseId", 0));
    }

    /**
     * Chooses the French translation in settings opened from the reader, then checks both the
     * settings' current-translation label and the reader's first row.
     */
    @Test
    public void translationChosenInSettingsShowsInTheReader() throws Exception {
        FragmentActivity host = QuranTab.host();
        QuranVerseActivity reader = openChapter(host, QuranTab.show(host), 1).get();
        reader.findViewById(R.id.quran_setting_iv).performClick();
        QuranSettingActivity settings = started(reader, QuranSettingActivity.class).get();
        settings.findViewById(R.id.curr_translation_rl).performClick();
        ViewGroup list = settings.findViewById(R.id.translation_list_layout);
        View french = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each list child's first child is its label. When several match, the last one wins;
            // if none matches, french stays null and performClick throws.
            if ("Français".equals(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText().toString())) {
                french = list.getChildAt(i);
            }
        }
        french.performClick();
        // Settles up to 50 rounds until row 0's translation begins with the French prefix; the
        // assertion below reports the actual text if it never does.
        for (int i = 0; i < 50 && !text(row(reader, 0), R.id.translation_tv).startsWith("Au nom"); i++) {
            QuranTab.settle();
        }
        // The settings screen's current-translation label now names the chosen language.
        assertEquals("Français", text(settings.findViewById(R.id.curr_translation_rl), R.id.curr_translation_tv));
        assertTrue(text(row(reader, 0), R.id.translation_tv), text(row(reader, 0), R.id.translation_tv).startsWith("Au nom d'Allah"));
    }

    /** Turning the phone keeps the settings' text-size preview open on its verse. */
    @Test
    public void textSizePreviewStaysOpenWhenTheSettingsTurn() throws Exception {
        FragmentActivity host = QuranTab.host();
        QuranVerseActivity reader = openChapter(host, QuranTab.show(host), 1).get();
        reader.findViewById(R.id.quran_setting_iv).performClick();
        ActivityController<QuranSettingActivity> settings = started(reader, QuranSettingActivity.class);
        settings.get().findViewById(R.id.set_text_size_rl).performClick();
        QuranTab.settle();
        // The preview's verse is read before the turn so it can be compared after it.
        String verse = text(settings.get().getWindow().getDecorView(), R.id.original_tv);
        assertFalse(verse.isEmpty());

        // recreate destroys and rebuilds the activity as a configuration change does, passing
        // saved instance state to the new instance.
        settings.recreate();
        QuranTab.settle();
        assertTrue(settings.get().findViewById(R.id.original_tv).isShown());
        // The rebuilt screen shows the same verse in its preview.
        assertEquals(verse, text(settings.get().getWindow().getDecorView(), R.id.original_tv));
    }
}
