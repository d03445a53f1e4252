package com.dalvitix.muslim.biz.material;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvitix.backend.BackendServer;
import com.duowan.baseapi.media.IMediaPicker;
import com.dalvitix.muslim.start.AppStart;
import com.yy.bimodule.music.MusicChooseActivity;
import com.yy.bimodule.music.MusicChooserHelper;
import com.yy.bimodule.music.MusicSearchActivity;
import com.yy.bimodule.music.R;
import com.yy.bimodule.music.bean.MusicEntry;
import com.yy.bimodule.music.service.MusicPlayerInnerService;
import com.yy.bimodule.musiccropper.MusicCrop;
import com.yy.bimodule.musiccropper.MusicCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;

import tv.athena.base.service.ServiceLocator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The editor's music row picks music (online by category or search, or local) and crops it, against
 * the backend stand-in. The host plays the system's part: it binds the player service, and as it
 * has no media decoder, tells the platform player and metadata reader the tracks' lengths.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPickerTest {
    private static final String TAKBIR = "http://cdn.example/music/4.wav";

    private BackendServer server;
    private ActivityController<FragmentActivity> editor;
    private Row row;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0).useAsHttpProxy();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayerInnerService.class),
                Robolectric.buildService(MusicPlayerInnerService.class).create().get().onBind(new Intent()));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        editor = Robolectric.buildActivity(FragmentActivity.class).setup();
        row = new Row();
        editor.get().getSupportFragmentManager().beginTransaction().add(row, "music row").commitNow();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void musicFoundByCategoryIsPreviewedDownloadedAndCroppedForTheRow() throws Exception {
        row.pickMusic();
        Screen chooser = open(editor, MusicChooseActivity.class);
        click(waitForView(chooser, "Recitation"));
        View item = rowOf(waitForView(chooser, "Takbir"));

        click(item.findViewById(R.id.music_lin));
        MusicChooseActivity player = (MusicChooseActivity) chooser.activity();
        waitFor(() -> player.isPlaying() && TAKBIR.equals(player.getPlayingUrl()));
        ImageView playButton = item.findViewById(R.id.music_operator_btn);
        waitFor(() -> shadowOf(playButton.getDrawable()).getCreatedFromResId() == R.drawable.music_pause_btn);

        click(item.findViewById(R.id.music_apply));
        back(chooser);
        MusicEntry chosen = MusicChooserHelper.getResultEntry(row.resultCode, row.data);
        assertEquals("Takbir", chosen.getName());
        byte[] downloaded = Files.readAllBytes(new File(chosen.getLocalPath()).toPath());
        assertEquals(48044, downloaded.length);

        // The row crops 3 s of it; the user drags the range a quarter of the track (1.5 s) on and confirms.
        File cropped = new File(RuntimeEnvironment.getApplication().getCacheDir(), "music_wtp_3_4.wav");
        ShadowMediaMetadataRetriever.addMetadata(chosen.getLocalPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        ShadowMediaMetadataRetriever.addMetadata(chosen.getLocalPath(), MediaMetadataRetriever.METADATA_KEY_BITRATE, "64000");
        row.cropMusic(chosen.getLocalPath(), cropped.getPath(), 3000, chosen.getName(), chosen.getPicUrl());
        Screen cropper = open(editor, MusicCropActivity.class);
        TextView selected = cropper.activity().findViewById(com.yy.bimodule.musiccropper.R.id.slider_time);
        waitFor(() -> selected.getText().toString().equals("Selected 00:03"));
        View slider = cropper.activity().findViewById(com.yy.bimodule.musiccropper.R.id.slice_seek_bar);
        int thumb = BitmapFactory.decodeResource(slider.getResources(),
                com.yy.bimodule.musiccropper.R.drawable.mc_img_range_slider_left).getWidth();
        drag(slider, thumb, thumb + (slider.getWidth() - 2 * thumb) / 4f);
        click(cropper.activity().findViewById(com.yy.bimodule.musiccropper.R.id.ok_tv));
        back(cropper);

        assertEquals(Activity.RESULT_OK, MusicCrop.parseMusicCropResult(row.requestCode, row.resultCode, row.data));
        byte[] cut = Files.readAllBytes(cropped.toPath());
        int from = 44 + 1500 * 4 * 2;
        assertArrayEquals(Arrays.copyOfRange(downloaded, from, from + 3000 * 4 * 2), Arrays.copyOfRange(cut, 44, cut.length));
    }

    @Test
    public void musicFoundBySearchComesBackToTheRow() {
        row.pickMusic();
        Screen chooser = open(editor, MusicChooseActivity.class);
        click(chooser.activity().findViewById(R.id.search_layout));
        Screen search = open(chooser.controller, MusicSearchActivity.class);
        TextView keyword = search.activity().findViewById(R.id.keyword_et);
        keyword.setText("takbir");
        click(search.activity().findViewById(R.id.search_btn));
        click(rowOf(waitForView(search, "Takbir")).findViewById(R.id.music_apply));
        back(search);
        back(chooser);

        MusicEntry chosen = MusicChooserHelper.getResultEntry(row.resultCode, row.data);
        assertEquals(TAKBIR, chosen.getMusicUrl());
        assertEquals(48044, new File(chosen.getLocalPath()).length());
    }

    @Test
    public void localMusicComesBackToTheRow() throws IOException {
        File music = new File(Environment.getExternalStorageDirectory(), "Music/Adhan.wav");
        music.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(music)) {
            out.write(new byte[48044]);
        }
        MediaStoreRows.path = music.getPath();
        Robolectric.buildContentProvider(MediaStoreRows.class).create("media");

        row.pickMusic();
        Screen chooser = open(editor, MusicChooseActivity.class);
        waitFor(() -> shadowOf(chooser.activity()).getLastRequestedPermission() != null);
        AppStart.grantRequestedPermissions(chooser.activity());
        click(waitForView(chooser, "Local"));
        click(rowOf(waitForView(chooser, "Adhan")).findViewById(R.id.music_apply));
        back(chooser);

        MusicEntry chosen = MusicChooserHelper.getResultEntry(row.resultCode, row.data);
        assertEquals(music.getPath(), chosen.getLocalPath());
    }

    /** The editor's music row: it picks and crops through the app's IMediaPicker (MediaPickerImpl). */
    public static class Row extends Fragment {
        final IMediaPicker picker = ServiceLocator.INSTANCE.getService(IMediaPicker.class);
        int requestCode;
        int resultCode;
        Intent data;

        void pickMusic() {
            picker.startMusicPickerForResult(this, 0, null, 3);
        }

        void cropMusic(String inputPath, String outputPath, int duration, String title, String artist) {
            picker.startMusicCropperForResult(this, inputPath, outputPath, duration, title, artist, 4);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    /** The media index of the device: one audio file. */
    public static class MediaStoreRows extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{"_id", "_data", "_size", "title", "artist", "duration", "date_added", "is_music"});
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
        final ActivityController<?> from;
        final Intent intent;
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

    /** Starts what from asked for, as the system does: from pauses and stops behind it. */
    private static Screen open(ActivityController<?> from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        from.pause();
        ActivityController<? extends Activity> to = Robolectric.buildActivity(type, intent).setup();
        from.stop();
        return new Screen(from, intent, to);
    }

    /** Waits for the screen to finish and hands its result back to the one that started it. */
    private static void back(Screen screen) {
        waitFor(() -> screen.activity().isFinishing());
        screen.controller.pause();
        shadowOf(screen.from.get()).receiveResult(screen.intent, shadowOf(screen.activity()).getResultCode(),
                shadowOf(screen.activity()).getResultIntent());
        screen.from.restart().start().resume();
        screen.controller.stop().destroy();
        idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    private static TextView waitForView(Screen screen, String text) {
        TextView[] found = new TextView[1];
        waitFor(() -> (found[0] = find(screen.activity().getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row a view is in. */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    private static void drag(View view, int fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
        idle();
    }
}
