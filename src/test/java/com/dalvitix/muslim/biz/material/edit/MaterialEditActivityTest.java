/*
 * Drives template editing end to end under Robolectric, each test going through the TemplateEditor
 * helpers: startMaking opens a template from the video tab, a row is tapped, pass runs the page
 * that tap started for result and hands its result back, and until polls the main looper while
 * background work runs. Each test gets its own BackendServer, started in setUp and stopped in
 * tearDown. The media store rows in MediaPickTest.MediaStoreRows are static lists, so tests that
 * use the picker clear them before adding their own.
 */
package com.dalvitix.muslim.biz.material.edit;

import static com.dalvitix.muslim.biz.material.TemplateEditor.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvitix.backend.BackendServer;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.biz.material.TemplateEditor;
import com.dalvitix.muslim.biz.material.result.MaterialEditResultActivity;
import com.dalvitix.muslim.start.DeviceMedia;
import com.yy.bi.videoeditor.VideoEditFragment;
import com.yy.bimodule.resourceselector.resource.MediaPickTest;
import com.yy.commonutil.util.AppCacheFileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Making a video from a template of the backend stand-in, opened from the video tab: editor and its rows
 * (text, image, video, effect, date, speech), preview, export, result, share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceMedia.class)
public class MaterialEditActivityTest {
    private BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // A new server is started before each test, so no test sees requests or state left by
        // another.
        server = BackendServer.start(0).useAsHttpProxy();
        // The device's media stack plays any video for a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        // JUnit runs this after each test even when it fails, so the server never outlives its
        // test.
        server.stop();
    }

    @Test
    public void templateIsEditedExportedPlayedSavedAndShared() throws Exception {
        TemplateEditor editor = TemplateEditor.startMaking("Ramadan Video");
        // edit() waits until the VideoEditFragment appears in the play container; the row views
        // looked up below exist only from then on.
        VideoEditFragment videoEdit = editor.edit();

        // The greeting row opens the text page; the user types and confirms.
        editor.activity.findViewById(R.id.value_et).performClick();
        // The tap must come first: pass waits for the activity that tap started for result, then
        // feeds the result back and idles the looper, so the check below already sees the updated
        // row.
        editor.pass(page -> {
            ((EditText) page.findViewById(R.id.value_et)).setText("Ramadan Mubarak");
            page.findViewById(R.id.done_btn).performClick();
        });
        assertEquals("Ramadan Mubarak", ((EditText) editor.activity.findViewById(R.id.value_et)).getText().toString());
        // The photo row: the gallery (one photo in the media store), then the crop to the row's 16x16 image.
        File photo = new File(app.getExternalFilesDir(null), "DCIM/moon.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The stream is closed by try-with-resources before the gallery reads the file, so the
            // JPEG is complete on disk.
            Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The list is static and shared, so it is cleared first; this photo is then the only image
        // and the first one the picker shows.
        MediaPickTest.MediaStoreRows.images.clear();
        MediaPickTest.MediaStoreRows.images.add(new Object[]{photo.getPath(), 1L, "image/jpeg", 0L});
        // Registered under the MediaStore authority, so the picker's queries are answered from
        // these rows.
        Robolectric.setupContentProvider(MediaPickTest.MediaStoreRows.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        editor.activity.findViewById(R.id.choose_tv).performClick();
        // The two passes run in order: the gallery page returns the picked photo, and the editor
        // then starts the crop page.
        editor.pass(TemplateEditor::pickFirst);
        editor.pass(cropper -> cropper.onOptionsItemSelected(new RoboMenuItem(R.id.action_done)));
        // The first result path is the image the crop wrote for this row; its size shows that the
        // crop to the row's size took place.
        Bitmap inRow = BitmapFactory.decodeFile(editor.rows().getResultPaths().get(0));
        assertEquals(16, inRow.getWidth());
        assertEquals(16, inRow.getHeight());
        // until treats Boolean.FALSE as not ready, so this returns once the preview is playing
        // again.
        until(videoEdit::isPlaying);

        // Make it: the export's MP4 opens in the result screen.
        Intent resultIntent = editor.make();
        String exported = resultIntent.getStringExtra("ext_video_path");
        byte[] video = Files.readAllBytes(new File(exported).toPath());
        // In an MP4 the first box starts with a 4-byte size followed by its 4-byte type, so bytes
        // 4 to 8 read "ftyp".
        assertArrayEquals("ftyp".getBytes("US-ASCII"), java.util.Arrays.copyOfRange(video, 4, 8));

        // start builds and sets up the activity named by the intent's component, passing the
        // intent on.
        MaterialEditResultActivity result = (MaterialEditResultActivity) TemplateEditor.start(resultIntent).get();
        // The result plays (its player's cover goes), and is saved to the gallery.
        Fragment played = until(() -> TemplateEditor.child(result.getSupportFragmentManager().findFragmentById(R.id.header_layout)));
        View resultCover = played.getView().findViewById(R.id.thumb);
        until(() -> resultCover.getVisibility() == View.GONE);
        assertEquals(app.getString(R.string.file_is_save_to_gallery),
                ((android.widget.TextView) result.findViewById(R.id.share_tips_tv)).getText().toString());
        File saved = new File(AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.MATERIAL_RESULT_VIDEO),
                new File(exported).getName());
        // The saved copy uses the exported file's name under the result folder and must match it
        // byte for byte.
        assertArrayEquals(video, Files.readAllBytes(saved.toPath()));

        // "More": the chooser offers the device's other apps that take a video.
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("video/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, send);
        result.findViewById(R.id.share_others).performClick();
        Intent chooser = shadowOf(result).getNextStartedActivity();
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(mail, target.getComponent());
        Uri stream = target.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream goes out as a content URI of the app's provider rather than a file path, and
        // its path ends in the saved file's name.
        assertEquals("com.dalvitix.muslim.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/DCIM/result_video/" + saved.getName()));
    }

    @Test
    public void everyTemplateOfTheVideoTabOpensInTheEditor() throws Exception {
        for (String title : new String[]{"Ramadan Greeting", "Eid Card", "Ramadan Video"}) {
            // Each title runs the whole open flow on a new tab activity; the editor is destroyed
            // afterwards so the next title starts without it.
            TemplateEditor editor = TemplateEditor.startMaking(title);
            assertTrue(title, ((ViewGroup) editor.rows().getView()).getChildCount() > 0);
            editor.controller.pause().stop().destroy();
            Thread.sleep(500); // back on the list a moment later (it takes no taps in quick succession)
        }
    }

    @Test
    public void videoRowCutsTheChosenRangeOfTheUsersVideo() throws Exception {
        // The user's 12 s video: a key frame each second, as the device's demuxer reads it.
        File video = new File(app.getExternalFilesDir(null), "DCIM/eid.mp4");
        video.getParentFile().mkdirs();
        List<DeviceMedia.Sample> frames = new ArrayList<>();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Frame s holds 100 bytes of value s, starts at s seconds (in microseconds) and is a key
        // frame, so in the file second s spans bytes s*100 to s*100+100.
        for (int second = 0; second < 12; second++) {
            byte[] frame = new byte[100];
            java.util.Arrays.fill(frame, (byte) second);
            frames.add(new DeviceMedia.Sample(frame, second * 1000000L, true));
            bytes.write(frame);
        }
        Files.write(video.toPath(), bytes.toByteArray());
        // The track is registered with DeviceMedia, the shadow set in @Config, so reads of this
        // path return these samples.
        DeviceMedia.addTrack(video.getPath(), MediaFormat.createVideoFormat("video/avc", 640, 360), frames);
        int[] keys = {MediaMetadataRetriever.METADATA_KEY_DURATION, MediaMetadataRetriever.METADATA_KEY_BITRATE,
                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION};
        String[] values = {"12000", "800000", "640", "360", "0"};
        for (int i = 0; i < keys.length; i++) {
            // Keys and values pair by index; the 12000 ms duration matches the 12 one-second
            // frames.
            ShadowMediaMetadataRetriever.addMetadata(video.getPath(), keys[i], values[i]);
        }
        MediaPickTest.MediaStoreRows.images.clear();
        MediaPickTest.MediaStoreRows.videos.clear();
        // Images are cleared too, so this video is the picker's first item.
        MediaPickTest.MediaStoreRows.videos.add(new Object[]{video.getPath(), 1L, "video/mp4", 12000L});
        Robolectric.setupContentProvider(MediaPickTest.MediaStoreRows.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        TemplateEditor editor = TemplateEditor.startMaking("Eid Card");
        // row finds the view holding the title and walks up to the direct child of the rows' view,
        // so choose_tv is looked up within this row only.
        editor.row("Your video").findViewById(R.id.choose_tv).performClick();
        editor.pass(TemplateEditor::pickFirst);
        // The row keeps 4 s; the third of the 8 frames shown starts them at 00:03.
        editor.pass(crop -> {
            TextView range = crop.findViewById(com.yy.bi.util.R.id.vc_range_tv);
            // The range text is set once the crop page has loaded the video; tapping before that
            // would act on an empty grid.
            until(() -> range.getText().length() > 0);
            ((GridView) crop.findViewById(com.yy.bi.util.R.id.vc_thumbnail_gv)).performItemClick(null, 2, 2);
            assertEquals("00:03 - 00:07", range.getText().toString());
            crop.findViewById(com.yy.bi.util.R.id.vc_done_tv).performClick();
        });
        File clip = editor.file("clip.mp4");
        // Seconds 3 to 6 are 4 frames of 100 bytes, 400 bytes in all, taken from offsets 300 to
        // 700; waiting on the length lets the background cut finish.
        until(() -> clip.length() == 400);
        assertArrayEquals(java.util.Arrays.copyOfRange(bytes.toByteArray(), 300, 700), Files.readAllBytes(clip.toPath()));
    }

    @Test
    public void effectRowPutsTheChosenEffectInPlace() throws Exception {
        TemplateEditor editor = TemplateEditor.startMaking("Eid Card");
        editor.row("Effect").findViewById(R.id.value_et).performClick();
        Dialog choices = until(ShadowDialog::getLatestDialog);
        RecyclerView list = choices.findViewById(R.id.recycler_view);
        // The item at position 1 is the effect expected to be copied, from effects/stars.ofeffect,
        // into the template's effect.ofeffect.
        until(() -> list.findViewHolderForAdapterPosition(1)).itemView.performClick();
        until(() -> java.util.Arrays.equals(Files.readAllBytes(editor.file("effects/stars.ofeffect").toPath()),
                Files.readAllBytes(editor.file("effect.ofeffect").toPath())));
        assertEquals("Stars", ((TextView) editor.row("Effect").findViewById(R.id.value_et)).getText().toString());
        // Choosing an effect closes the choices dialog.
        assertFalse(choices.isShowing());
    }

    @Test
    public void dateRowWritesThePickedDayIntoTheTemplate() throws Exception {
        TemplateEditor editor = TemplateEditor.startMaking("Eid Card");
        editor.row("Date").findViewById(R.id.value_et).performClick();
        DatePickerDialog picker = (DatePickerDialog) until(ShadowDialog::getLatestDialog);
        // The month is zero-based, so Calendar.MARCH is passed rather than 3.
        picker.updateDate(2027, Calendar.MARCH, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String shown = ((TextView) editor.row("Date").findViewById(R.id.value_et)).getText().toString();
        // Only the parts are checked, not their order or separators, so any date format in the row
        // passes.
        assertTrue(shown, shown.contains("2027") && shown.contains("03") && shown.contains("10"));
        File date = editor.file("date.json");
        // The file must hold the same text the row shows.
        until(() -> new String(Files.readAllBytes(date.toPath()), "UTF-8").contains(shown));
    }

    @Test
    public void greetingRowIsSpokenIntoTheTemplate() throws Exception {
        TemplateEditor editor = TemplateEditor.startMaking("Eid Card");
        editor.row("Greeting").findViewById(R.id.value_et).performClick();
        editor.pass(page -> {
            ((EditText) page.findViewById(R.id.value_et)).setText("Eid Mubarak to all");
            page.findViewById(R.id.done_btn).performClick();
        });
        // The device's speech engine comes up and writes the greeting into the file it is given.
        TextToSpeech engine = until(ShadowTextToSpeech::getLastTextToSpeechInstance);
        // The synthesis result is set before onInit, since the app starts synthesizing once the
        // engine reports it is ready.
        shadowOf(engine).simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        File speech = editor.file("greeting.wav");
        until(speech::exists);
        assertEquals("Eid Mubarak to all", shadowOf(engine).getLastSynthesizeToFileText());
        assertArrayEquals(Files.readAllBytes(shadowOf(engine).getLastSynthesizeToFile().toPath()), Files.readAllBytes(speech.toPath()));
        // The engine is shut down once the file is written.
        assertTrue(shadowOf(engine).isShutdown());
        assertTrue(new String(Files.readAllBytes(editor.file("text.json").toPath()), "UTF-8").contains("Eid Mubarak to all"));

        // Speech that fails: the row tells so and offers to try again.
        editor.row("Greeting").findViewById(R.id.value_et).performClick();
        editor.pass(page -> {
            ((EditText) page.findViewById(R.id.value_et)).setText("Eid Mubarak");
            page.findViewById(R.id.done_btn).performClick();
        });
        // The first engine stays the last instance until a new one is created, so this waits for a
        // different instance.
        TextToSpeech second = until(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != engine ? ShadowTextToSpeech.getLastTextToSpeechInstance() : null);
        shadowOf(second).simulateSynthesizeToFileResult(TextToSpeech.ERROR_SYNTHESIS);
        shadowOf(second).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The support AlertDialog is a different class from android.app.AlertDialog, so the type
        // check keeps other dialogs out.
        AlertDialog retry = until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        assertEquals(app.getString(R.string.video_ex_word_to_tts_fail), ((TextView) retry.findViewById(android.R.id.message)).getText().toString());
    }

    /** Back on the greeting's page, without confirming, leaves the greeting typed before in its row. */
    @Test
    public void backOnTheGreetingPageKeepsTheGreeting() throws Exception {
        TemplateEditor editor = TemplateEditor.startMaking("Ramadan Video");
        // Waits for the editor before its row view is looked up.
        editor.edit();
        editor.activity.findViewById(R.id.value_et).performClick();
        editor.pass(page -> {
            ((EditText) page.findViewById(R.id.value_et)).setText("Ramadan Mubarak");
            page.findViewById(R.id.done_btn).performClick();
        });
        editor.activity.findViewById(R.id.value_et).performClick();
        editor.pass(page -> {
            ((EditText) page.findViewById(R.id.value_et)).setText("Ramadan");
            // Back leaves the page without done_btn, so the page finishes without handing back the
            // new text.
            page.onBackPressed();
        });
        assertEquals("Ramadan Mubarak", ((EditText) editor.activity.findViewById(R.id.value_et)).getText().toString());
    }

    @Test
    public void templateForANewerEffectEngineIsRefused() throws Exception {
        // An app whose effect engine is older than the template's (4.0.0.0) asks for an update and closes.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("ORANGE_FILTER_VERSION", "3.9.0.0");
        TemplateEditor editor = TemplateEditor.startMaking("Ramadan Video");
        // This refusal comes as a platform AlertDialog, not the support one used for the speech
        // error.
        android.app.AlertDialog dialog = until(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                ? (android.app.AlertDialog) ShadowDialog.getLatestDialog() : null);
        assertEquals(app.getString(R.string.orange_filter_version), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper lets the button's click handler finish the editor before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.activity.isFinishing());
    }
}
