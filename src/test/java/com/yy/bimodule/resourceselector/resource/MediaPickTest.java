/*
 * Robolectric tests of the media picker. A ContentProvider registered under the media store's
 * authority serves rows from static lists, so the resource selector lists files written under the
 * app's external files folder. Each test starts a picker or cropper from a fragment in a bare host
 * activity, takes the started intent and builds the target activity from it. It drives that
 * activity with clicks and polls the main looper until loading shows. The crop test feeds video
 * metadata and a track through Robolectric shadows, so the crop screen reads a 16 s, 640 by 360
 * video.
 */
package com.yy.bimodule.resourceselector.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvitix.muslim.biz.material.MediaPickerImpl;
import com.duowan.baseapi.media.IMediaPicker;
import com.duowan.bi.videocropper.VideoCropActivity;
import com.yy.bi.util.R;
import com.yy.bimodule.resourceselector.resource.adapter.ResourceAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * The editor's media rows open these screens through MediaPickerImpl: the resource selector over the
 * media store and the video crop screen (the image row's crop: MaterialEditActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPickTest {
    /**
     * Used both to start the screens and to parse their results.
     */
    private final IMediaPicker mediaPicker = new MediaPickerImpl();

    /** The device's media store: rows of images and videos (path, date, size, mime, duration). */
    public static class MediaStoreRows extends ContentProvider {
        /**
         * Static, so rows stay across tests in one run;
         * aVideoAddedWhileThePickerIsOpenIsListedOnce clears both lists before adding its own.
         * Each row holds path, date taken, mime type and duration.
         */
        public static final List<Object[]> images = new ArrayList<>();
        public static final List<Object[]> videos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Video queries are told apart by "video" in the URI path; every other URI gets the
            // image rows.
            boolean video = uri.getPath().contains("video");
            MatrixCursor cursor = new MatrixCursor(projection);
            // With the notification URI set, notifyChange on that URI reaches observers of this
            // cursor, which the added-video test relies on.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            for (Object[] row : video ? videos : images) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.MediaColumns.DATA: values[i] = row[0]; break;
                        case MediaStore.MediaColumns.DATE_TAKEN: values[i] = row[1]; break;
                        // The size comes from the file's length at query time, for example 2000
                        // for the 2000-byte sunset.jpg.
                        case MediaStore.MediaColumns.SIZE: values[i] = new File((String) row[0]).length(); break;
                        case MediaStore.MediaColumns.MIME_TYPE: values[i] = row[2]; break;
                        case MediaStore.MediaColumns.DURATION: values[i] = row[3]; break;
                        // Any other requested column gets the file name, for example clip.mp4.
                        default: values[i] = new File((String) row[0]).getName();
                    }
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only queries are served: insert returns null, and delete and update report 0 rows.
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

    /**
     * Writes a file of the given number of zero bytes under DCIM in the app's external files
     * folder, making the folder first, and returns it.
     */
    private static File file(String name, int bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    private static Fragment hostFragment() {
        // A bare FragmentActivity hosts a view-less fragment, added with commitNow so it is
        // attached before the picker is started from it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "row").commitNow();
        return fragment;
    }

    /**
     * Polls up to 200 times. Each round sleeps 25 ms of real time for worker threads and advances
     * the main looper 20 ms for posted work, about 5 s of real time in all. The final assertion
     * makes a timeout fail the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    /** startMediaPickerForResult: images and videos of the media store in one grid; a gif is refused
     *  (with a toast) when the row takes none, a jpg is returned to the row under its request code. */
    @Test
    public void picksAnImageFromTheMediaStore() throws Exception {
        File jpg = file("sunset.jpg", 2000);
        File gif = file("wave.gif", 1000);
        File mp4 = file("clip.mp4", 3000);
        // The three rows' dates are 300, 200 and 100, with the video's 8000 as its duration.
        MediaStoreRows.images.add(new Object[]{jpg.getPath(), 300L, "image/jpeg", 0L});
        MediaStoreRows.images.add(new Object[]{gif.getPath(), 200L, "image/gif", 0L});
        MediaStoreRows.videos.add(new Object[]{mp4.getPath(), 100L, "video/mp4", 8000L});
        Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        Fragment row = hostFragment();
        // 21 is the request code; parseMediaResult is later called with it.
        mediaPicker.startMediaPickerForResult(row, 5000, new String[]{"mp4"}, 1, 21);
        ShadowActivity.IntentForResult started = shadowOf(row.getActivity()).getNextStartedActivityForResult();
        // A request started from a support fragment reaches the activity with extra high bits set,
        // so only the low 16 bits are compared with 21.
        assertEquals(21, started.requestCode & 0xffff);

        ActivityController<ResourceSelectorActivity> picker =
                Robolectric.buildActivity(ResourceSelectorActivity.class, started.intent).setup().visible();
        RecyclerView grid = picker.get().findViewById(R.id.res_recycler_iew);
        // Images and video share one grid of 3 items; a child count of 3 means each item has a
        // bound view, which click needs.
        waitFor(() -> grid.getAdapter().getItemCount() == 3 && grid.getChildCount() == 3);
        assertEquals(getString(com.yy.bimodule.resourceselector.R.string.rs_folder_all_media),
                ((TextView) picker.get().findViewById(R.id.curr_folder_tv)).getText().toString());

        // The gif is refused: the picker stays open and shows the toast text checked below.
        click(grid, gif.getPath());
        assertFalse(picker.get().isFinishing());
        assertEquals("不支持gif", ShadowToast.getTextOfLatestToast());

        click(grid, jpg.getPath());
        // The jpg is accepted, and the picker finishes with RESULT_OK.
        assertTrue(picker.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
        // parseMediaResult with the same request code gives back the jpg's path from the result
        // intent.
        assertEquals(jpg.getPath(), mediaPicker.parseMediaResult(21, Activity.RESULT_OK, shadowOf(picker.get()).getResultIntent()));
    }

    /** A video added while the picker is open reloads the videos alone: the grid lists it once, beside
     *  the media it listed before, none of them twice. */
    @Test
    public void aVideoAddedWhileThePickerIsOpenIsListedOnce() throws Exception {
        // Clears rows left by earlier tests so the counts below start from exactly one image and
        // one video.
        MediaStoreRows.images.clear();
        MediaStoreRows.videos.clear();
        MediaStoreRows.images.add(new Object[]{file("sunset.jpg", 2000).getPath(), 300L, "image/jpeg", 0L});
        MediaStoreRows.videos.add(new Object[]{file("clip.mp4", 3000).getPath(), 100L, "video/mp4", 8000L});
        Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        Fragment row = hostFragment();
        mediaPicker.startMediaPickerForResult(row, 5000, new String[]{"mp4"}, 1, 21);
        Intent started = shadowOf(row.getActivity()).getNextStartedActivityForResult().intent;
        RecyclerView grid = Robolectric.buildActivity(ResourceSelectorActivity.class, started).setup().visible().get()
                .findViewById(R.id.res_recycler_iew);
        // One image and one video give 2 items before the change.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);

        MediaStoreRows.videos.add(new Object[]{file("party.mp4", 3000).getPath(), 200L, "video/mp4", 9000L});
        // Notifying the video content URI reaches the cursor's notification URI; the grid grows
        // from 2 to 3 items.
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Finds the adapter position whose item path matches and clicks the view bound there; it fails
     * with an AssertionError when the path is not listed. findViewHolderForAdapterPosition returns
     * null for an unbound position, which the child-count wait in the first test rules out.
     */
    private static void click(RecyclerView grid, String path) {
        ResourceAdapter adapter = (ResourceAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (path.equals(adapter.getItem(i).path)) {
                grid.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        throw new AssertionError("not listed: " + path);
    }

    /** startVideoCropperForResult: the crop screen shows the video's frames; a tap on the fifth of 8
     *  frames of a 16 s video starts the kept 5 s there, and done cuts that range into the row's
     *  output file and returns RESULT_OK. */
    @Test
    public void cropsAVideoToARange() throws Exception {
        // A 4000-byte file of zeros; its media facts come from the shadows below, not from its
        // bytes.
        File input = file("trip.mp4", 4000);
        File output = new File(input.getParentFile(), "video_wtp3_4.mp4");
        ShadowMediaMetadataRetriever.addMetadata(input.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(input.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        ShadowMediaMetadataRetriever.addMetadata(input.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        // A duration of 16000 ms, so 8 frames split it into 2 s steps.
        ShadowMediaMetadataRetriever.addMetadata(input.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "16000");
        ShadowMediaMetadataRetriever.addMetadata(input.getPath(), MediaMetadataRetriever.METADATA_KEY_BITRATE, "800000");
        // One avc track with 4096 bytes of sample data gives the extractor something to read for
        // this path.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(input.getPath()),
                MediaFormat.createVideoFormat("video/avc", 640, 360), new byte[4096]);

        Fragment row = hostFragment();
        // 4 is the request code, passed to parseVideoCropResult below.
        mediaPicker.startVideoCropperForResult(row, input.getPath(), output.getPath(), 5000, 640, 360, 3, 0, 4);
        Intent started = shadowOf(row.getActivity()).getNextStartedActivityForResult().intent;
        VideoCropActivity crop = Robolectric.buildActivity(VideoCropActivity.class, started).setup().visible().get();
        TextView range = crop.findViewById(R.id.vc_range_tv);
        waitFor(() -> range.getText().length() > 0);
        // The kept range opens at the start of the video, 5 s long.
        assertEquals("00:00 - 00:05", range.getText().toString());

        GridView strip = crop.findViewById(R.id.vc_thumbnail_gv);
        // Position 4 is the fifth of 8 frames. Over 16 s each frame spans 2 s, so the range starts
        // at 4 × 2 = 8 s and ends 5 s later at 13 s.
        strip.performItemClick(null, 4, 4);
        assertEquals("00:08 - 00:13", range.getText().toString());

        crop.findViewById(R.id.vc_done_tv).performClick();
        // Polls until the screen finishes after done, since it does not finish within the click.
        waitFor(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(Activity.RESULT_OK, mediaPicker.parseVideoCropResult(4, shadowOf(crop).getResultCode(), null));
        // A positive length proves the cut range was written to the output file.
        assertTrue(output.length() > 0);
    }

    /** With the device in Persian, whose digits are not ASCII, the crop cuts the chosen range as well. */
    @Test
    public void cropsAVideoToARangeInPersian() throws Exception {
        // The previous default locale is restored in finally, so later tests run in it even when
        // this one fails.
        Locale device = Locale.getDefault();
        Locale.setDefault(new Locale("fa"));
        try {
            cropsAVideoToARange();
        } finally {
            Locale.setDefault(device);
        }
    }
}
