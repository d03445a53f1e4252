/*
 * Opens the editor on the "Eid Card" template and drives its music row through the music chooser,
 * search and cropper, checking what each screen hands back. Each screen is an ActivityController
 * started by hand. next polls for the intent an activity asked to start, open pauses and stops the
 * starter around starting the new screen, and back delivers a finished screen's result to its
 * starter and brings the starter back to resumed. All waiting goes through waitFor, which runs the
 * paused main looper 10 ms at a time between short real sleeps, so background downloads and
 * decodes can finish. One test also runs its own local HTTP server to control how a track download
 * is paced.
 */
package com.dalvitix.muslim.biz.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvitix.backend.BackendServer;
import com.dalvitix.muslim.start.AppStart;
import com.dalvitix.muslim.start.DeviceMedia;
import com.sun.net.httpserver.HttpServer;
import com.yy.bimodule.music.MusicChooseActivity;
import com.yy.bimodule.music.MusicDownloader;
import com.yy.bimodule.music.MusicSearchActivity;
import com.yy.bimodule.music.R;
import com.yy.bimodule.music.bean.MusicEntry;
import com.yy.bimodule.music.service.MusicPlayerInnerService;
import com.yy.bimodule.musiccropper.CropConfig;
import com.yy.bimodule.musiccropper.MusicCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * The editor's music row (template "Eid Card") picks music (online by category or search, or local)
 * and crops it, against the backend stand-in. The host plays the system's part: it binds the player
 * service, and as it has no media decoder, tells the platform player and metadata reader the
 * tracks' lengths, and reads and decodes the MP3 tracks as a device does (DeviceMedia).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceMedia.class)
public class MusicPickerTest {
    /**
     * A fresh proxy server for each test, stopped in tearDown.
     */
    private BackendServer server;
    /**
     * The editor for "Eid Card", already in edit mode when each test starts.
     */
    private TemplateEditor editor;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0).useAsHttpProxy();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not start a real service on bindService; registering the binder of a
        // created MusicPlayerInnerService makes a bind to that component connect to it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayerInnerService.class),
                Robolectric.buildService(MusicPlayerInnerService.class).create().get().onBind(new Intent()));
        // Every source the platform player opens reports a length of 6000 ms and prepares with no
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        editor = TemplateEditor.startMaking("Eid Card");
        editor.edit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void libraryTrackIsPreviewedDownloadedAndCroppedIntoTheTemplate() throws Exception {
        click(editor.row("Music"));
        Screen chooser = open(editor.controller, next(editor.controller, MusicChooseActivity.class));
        click(waitForView(chooser, "Nasheed"));
        View item = rowOf(waitForView(chooser, "Morning Nasheed"));
        // "No more" shows once the list has reached its end, so the count below covers the whole
        // category.
        waitForView(chooser, "No more"); // the category's tracks, each once
        // The test uses the package's own Screen helper to list every text under the decor view,
        // and expects the track title only once.
        assertEquals(1, Collections.frequency(com.dalvitix.muslim.biz.material.Screen.texts(chooser.activity().getWindow().getDecorView()), "Morning Nasheed"));

        // Tapping the row body starts the preview.
        click(item.findViewById(R.id.music_lin));
        MusicChooseActivity player = (MusicChooseActivity) chooser.activity();
        waitFor(() -> player.isPlaying() && "http://cdn.example/music/1.mp3".equals(player.getPlayingUrl()));
        ImageView playButton = item.findViewById(R.id.music_operator_btn);
        // The play button's drawable switches to the pause image while the track plays.
        waitFor(() -> shadowOf(playButton.getDrawable()).getCreatedFromResId() == R.drawable.music_pause_btn);

        // Apply chooses this track, and the chooser then finishes with its result.
        click(item.findViewById(R.id.music_apply));
        back(chooser);

        // The row crops the downloaded MP3 to 3 s: the device reads its length (8064 ms) and decodes it.
        Intent crop = cropOfTheDownloadedTrack();
        String mp3 = ((CropConfig) crop.getSerializableExtra("CONFIG")).getInputPath();
        Screen cropper = open(editor.controller, crop);
        TextView selected = cropper.activity().findViewById(com.yy.bimodule.musiccropper.R.id.slider_time);
        // The cropper opens with a 3 s selection, shown as "Selected 00:03".
        waitFor(() -> selected.getText().toString().equals("Selected 00:03"));
        // The user drags the range a quarter of the track (2016 ms) on and confirms.
        View slider = cropper.activity().findViewById(com.yy.bimodule.musiccropper.R.id.slice_seek_bar);
        // The range runs between the two thumbs, so the track spans the slider width less two
        // thumb widths; with an 8064 ms track, a quarter of that span moves the start by 2016 ms.
        int thumb = BitmapFactory.decodeResource(slider.getResources(),
                com.yy.bimodule.musiccropper.R.drawable.mc_img_range_slider_left).getWidth();
        // Presses at the left thumb's inner edge and moves right by a quarter of the track span.
        drag(slider, thumb, thumb + (slider.getWidth() - 2 * thumb) / 4f);
        click(cropper.activity().findViewById(com.yy.bimodule.musiccropper.R.id.ok_tv));
        back(cropper);

        // The template's music (which the export mixes in) is those 3 s (32 kHz mono), as decoded
        // from 2016 ms on (past the first frame, where a decoder that starts mid-stream has not
        // settled yet).
        File music = editor.file("music.wav");
        // A 16-bit mono WAV: a 44-byte header plus 3000 ms × 32 samples per ms × 2 bytes, which is
        // 192044 bytes.
        waitFor(() -> music.length() == 44 + 3000 * 32 * 2);
        byte[] cut = Files.readAllBytes(music.toPath());
        short[] whole = DeviceMedia.decodeMp3(mp3);
        // Starts at sample 1152 to skip the first MP3 frame (1152 samples per frame); sample i of
        // the cut matches sample 2016 × 32 + i = 64512 + i of the whole track.
        for (int i = 1152; i < 3000 * 32; i++) {
            // Rebuilds each little-endian sample: the low byte is masked to unsigned, and the high
            // byte keeps its sign through the shift.
            assertEquals(whole[2016 * 32 + i], (short) ((cut[44 + 2 * i] & 0xff) | (cut[45 + 2 * i] << 8)));
        }
        // After the crop, the row shows the artist and title and offers a clear button.
        assertTrue(editor.row("Choir - Morning Nasheed").findViewById(R.id.clear_tv).isShown());
    }

    @Test
    public void musicFoundBySearchGoesToTheCropper() throws Exception {
        click(editor.row("Music"));
        Screen chooser = open(editor.controller, next(editor.controller, MusicChooseActivity.class));
        click(chooser.activity().findViewById(R.id.search_layout));
        // The search screen is started from the chooser, not from the editor, so its result goes
        // back to the chooser.
        Screen search = open(chooser.controller, next(chooser.controller, MusicSearchActivity.class));
        TextView keyword = search.activity().findViewById(R.id.keyword_et);
        keyword.setText("takbir");
        click(search.activity().findViewById(R.id.search_btn));
        click(rowOf(waitForView(search, "Takbir")).findViewById(R.id.music_apply));
        // The screens are closed in stack order: search hands its result to the chooser, which
        // then finishes and hands its result to the editor.
        back(search);
        back(chooser);

        CropConfig crop = (CropConfig) next(editor.controller, MusicCropActivity.class).getSerializableExtra("CONFIG");
        // The cropper's input is the downloaded search result, which must be 48044 bytes long.
        assertEquals(48044, new File(crop.getInputPath()).length());
    }

    @Test
    public void localMusicGoesToTheCropper() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music/Adhan.wav");
        music.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(music)) {
            // 48044 zero bytes, the size that MediaStoreRows reports for the file.
            out.write(new byte[48044]);
        }
        // Set before the provider is built, because query reads this static path on every call.
        MediaStoreRows.path = music.getPath();
        // Registered under the "media" authority, so the app's MediaStore queries are answered by
        // MediaStoreRows.
        Robolectric.buildContentProvider(MediaStoreRows.class).create("media");

        click(editor.row("Music"));
        Screen chooser = open(editor.controller, next(editor.controller, MusicChooseActivity.class));
        // The chooser asks for a permission before it lists local files; the test waits for that
        // request and then grants it.
        waitFor(() -> shadowOf(chooser.activity()).getLastRequestedPermission() != null);
        AppStart.grantRequestedPermissions(chooser.activity());
        click(waitForView(chooser, "Local"));
        click(rowOf(waitForView(chooser, "Adhan")).findViewById(R.id.music_apply));
        back(chooser);

        CropConfig crop = (CropConfig) next(editor.controller, MusicCropActivity.class).getSerializableExtra("CONFIG");
        // A local file goes to the cropper as it is, with no download.
        assertEquals(music.getPath(), crop.getInputPath());
    }

    /** A track still coming down when the chooser closed (which cancels it) comes down when asked for again. */
    @Test
    public void trackAskedForAgainAfterTheChooserClosedMidDownloadArrives() throws Exception {
        // The track's server holds the first download after 8 KB until the chooser has closed.
        CountDownLatch firstPartSent = new CountDownLatch(1);
        // Released once the chooser has closed, which lets the first download's handler finish.
        CountDownLatch chooserClosed = new CountDownLatch(1);
        // Counts the requests, so that only the first one is held.
        AtomicInteger requests = new AtomicInteger();
        HttpServer tracks = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached thread pool, so the held first request does not block the second one.
        tracks.setExecutor(Executors.newCachedThreadPool());
        tracks.createContext("/track.mp3", exchange -> {
            boolean first = requests.incrementAndGet() == 1;
            // Announces 16384 bytes of body, which the server sends as two 8192-byte parts.
            exchange.sendResponseHeaders(200, 2 * 8192);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(new byte[8192]);
                body.flush();
                if (first) {
                    firstPartSent.countDown();
                    chooserClosed.await();
                }
                body.write(new byte[8192]);
            } catch (IOException | InterruptedException e) {
                // the client has gone
            }
        });
        tracks.start();
        MusicEntry entry = new MusicEntry();
        entry.setMusicUrl("http://127.0.0.1:" + tracks.getAddress().getPort() + "/track.mp3");
        try {
            click(editor.row("Music"));
            Screen chooser = open(editor.controller, next(editor.controller, MusicChooseActivity.class));
            // Adds the track straight to the shared downloader, with no tap on the list.
            MusicDownloader.getInstance().addEntry(entry);
            // Closes the chooser only once the first 8 KB are on their way, so the download is cut
            // off in the middle.
            assertTrue(firstPartSent.await(10, TimeUnit.SECONDS));
            chooser.activity().finish();
            back(chooser);

            click(editor.row("Music"));
            open(editor.controller, next(editor.controller, MusicChooseActivity.class));
            String[] arrived = new String[1];
            // Records the path of the finished download; the same arrived cell is polled below.
            MusicDownloader.getInstance().addListener(new MusicDownloader.DownloadListener() {
                public void onStart(MusicEntry e) {}
                public void onFail(MusicEntry e, String error) {}
                public void onProgress(MusicEntry e, int progress) {}
                public void onComplete(MusicEntry e, String filePath) {
                    arrived[0] = filePath;
                }
            });
            // The same entry object is sent again, with its state first set back to 0.
            entry.setState(0);
            MusicDownloader.getInstance().addEntry(entry);
            // Lets the second request go out before the held first one is released.
            idle();
            chooserClosed.countDown();
            waitFor(() -> arrived[0] != null);
            // The whole file, both 8192-byte parts, must arrive on the second request.
            assertEquals(2 * 8192, new File(arrived[0]).length());
        } finally {
            // Also releases the latch when the test fails early, so the handler thread does not
            // wait forever; stop(0) closes the server at once.
            chooserClosed.countDown();
            tracks.stop(0);
        }
    }

    /** The cropper the music row opens next, with the device able to read and decode the downloaded MP3. */
    private Intent cropOfTheDownloadedTrack() throws Exception {
        Intent crop = next(editor.controller, MusicCropActivity.class);
        String mp3 = ((CropConfig) crop.getSerializableExtra("CONFIG")).getInputPath();
        // DeviceMedia must read the file before the cropper opens, so the host can decode it as a
        // device would.
        DeviceMedia.readMp3(mp3);
        // The length (8064 ms) and bitrate (32000) are given for this exact path, because the
        // host's metadata reader has no file of its own to read.
        ShadowMediaMetadataRetriever.addMetadata(mp3, MediaMetadataRetriever.METADATA_KEY_DURATION, "8064");
        ShadowMediaMetadataRetriever.addMetadata(mp3, MediaMetadataRetriever.METADATA_KEY_BITRATE, "32000");
        return crop;
    }

    /** Back on the crop's progress, before it is done, stops the crop: the cropper stays open and hands nothing back. */
    @Test
    public void backOnTheCropProgressStopsTheCrop() throws Exception {
        click(editor.row("Music"));
        Screen chooser = open(editor.controller, next(editor.controller, MusicChooseActivity.class));
        click(waitForView(chooser, "Nasheed"));
        click(rowOf(waitForView(chooser, "Morning Nasheed")).findViewById(R.id.music_apply));
        back(chooser);
        Intent crop = cropOfTheDownloadedTrack();
        // A slow decoder: its first (silent) frame comes only once the user has pressed Back.
        CountDownLatch pressed = new CountDownLatch(1);
        // Input buffers of 2048 bytes and output buffers of 1152 × 4 bytes; each call blocks until
        // Back is pressed (or for at most 10 s), then emits one frame of 1152 silent 16-bit
        // samples, or nothing once the input is empty.
        ShadowMediaCodec.addDecoder("audio/mpeg", new ShadowMediaCodec.CodecConfig(2048, 1152 * 4, (in, out) -> {
            try {
                pressed.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller, instead of dropping it.
                Thread.currentThread().interrupt();
            }
            out.put(new byte[in.hasRemaining() ? 1152 * 2 : 0]);
        }));
        Screen cropper = open(editor.controller, crop);
        waitForView(cropper, "Selected 00:03");
        // Confirming starts the crop and shows its progress dialog.
        click(cropper.activity().findViewById(com.yy.bimodule.musiccropper.R.id.ok_tv));
        // Back goes to the progress dialog, not to the activity.
        ShadowDialog.getLatestDialog().onBackPressed();
        idle();
        // The decoder is released only after Back has been handled.
        pressed.countDown();
        String failed = cropper.activity().getString(com.yy.bimodule.musiccropper.R.string.music_crop_ex_crop_error);
        // Waits until the cropper either finishes or shows a toast that starts with its crop-error
        // text.
        waitFor(() -> cropper.activity().isFinishing() || String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(failed));
        // The crop must end by reporting the error, with the cropper still open.
        assertFalse(cropper.activity().isFinishing());
    }

    /** The media index of the device: one audio file. */
    public static class MediaStoreRows extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The column names of the MediaStore audio rows that the chooser reads.
            MatrixCursor rows = new MatrixCursor(new String[]{"_id", "_data", "_size", "title", "artist", "duration", "date_added", "is_music"});
            // Whatever the query, the answer is the same single row: a music file of 48044 bytes
            // and 6000 ms at the path set by the test.
            rows.addRow(new Object[]{1, path, 48044, "Adhan", "Muezzin", 6000, 0, 1});
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** An activity started for a result, and the one that started it. */
    private static final class Screen {
        /**
         * The screen that started this one, and the one that receives its result.
         */
        final ActivityController<?> from;
        /**
         * The intent the screen was started with; back uses it to match the result to the request.
         */
        final Intent intent;
        /**
         * The controller for the screen that was started.
         */
        final ActivityController<? extends Activity> controller;

        Screen(ActivityController<?> from, Intent intent, ActivityController<? extends Activity> controller) {
            this.from = from;
            this.intent = intent;
            this.controller = controller;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /** What from asked to start, once it has. */
    private static Intent next(ActivityController<?> from, Class<? extends Activity> type) {
        // A one-cell array, because a lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        // Once an intent is found, the check of next[0] short-circuits, so nextStarted is not
        // asked again during that poll.
        waitFor(() -> next[0] != null || (next[0] = AppStart.nextStarted(from.get())) != null);
        Intent intent = next[0];
        // Fails when the next started intent is for any other activity than the one expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts it, as the system does: from pauses and stops behind it. */
    private static Screen open(ActivityController<?> from, Intent intent) throws ClassNotFoundException {
        from.pause();
        // The new screen is created and resumed between the starter's pause and stop, in the order
        // the system uses.
        ActivityController<? extends Activity> to = TemplateEditor.start(intent);
        from.stop();
        return new Screen(from, intent, to);
    }

    /** Waits for the screen to finish and hands its result back to the one that started it. */
    private static void back(Screen screen) {
        // The screen finishes by itself, so back first waits for that.
        waitFor(() -> screen.activity().isFinishing());
        screen.controller.pause();
        // The result code and intent are read from the finished screen and given to the starter as
        // the answer to the stored intent.
        shadowOf(screen.from.get()).receiveResult(screen.intent, shadowOf(screen.activity()).getResultCode(),
                shadowOf(screen.activity()).getResultIntent());
        // The starter is resumed before the finished screen is destroyed, in the order the system
        // uses.
        screen.from.restart().start().resume();
        screen.controller.stop().destroy();
        idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        // At most 1000 rounds, each one running 10 ms of the main looper and sleeping 10 ms, so a
        // wait lasts 10 s of real time or more.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checks the condition once more after the last round, and fails with "timed out" if it
        // still does not hold.
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void idle() {
        // Advances the paused main looper clock by 10 ms and runs every task that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    private static View waitForView(Screen screen, String text) {
        View[] found = new View[1];
        // Names the package's Screen class in full, because the nested Screen hides that name.
        waitFor(() -> (found[0] = com.dalvitix.muslim.biz.material.Screen.find(screen.activity().getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    /** The list row a view is in. */
    private static View rowOf(View view) {
        // Climbs the parents until it reaches the direct child of a RecyclerView, so the view
        // passed in must be inside a list.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void click(View view) {
        // performClick returns false when the view has no click listener, so a dead view fails the
        // test here.
        assertTrue(view.performClick());
        idle();
    }

    private static void drag(View view, int fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // A press, a move 50 ms later and a release at 100 ms, all at the view's mid-height.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
        idle();
    }
}
