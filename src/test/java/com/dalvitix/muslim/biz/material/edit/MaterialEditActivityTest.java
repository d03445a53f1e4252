package com.dalvitix.muslim.biz.material.edit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.support.v4.app.FragmentActivity;

import com.dalvitix.backend.BackendServer;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.biz.material.edit.request.MaterialInfoByPushRequest;
import com.dalvitix.muslim.biz.material.pojo.MaterialItem;
import com.dalvitix.muslim.biz.material.preview.MaterialPreviewFragment;
import com.dalvitix.muslim.biz.material.result.MaterialEditResultActivity;
import com.yy.bi.videoeditor.UserInputFragment;
import com.yy.bi.videoeditor.VideoEditFragment;
import com.yy.bimodule.resourceselector.resource.MediaPickTest;
import com.yy.commonutil.util.AppCacheFileUtil;
import com.yy.network.http.HttpMaster;
import com.yy.network.http.callback.DataCallback;
import com.yy.network.http.respon.ErrorResult;
import com.yy.network.util.CachePolicy;
import com.yy.network.util.DataFrom;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Making a video from a template of the backend stand-in: editor, preview, export, result, share.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialEditActivityTest {
    private BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0).useAsHttpProxy();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The device: mounted storage with room, and a media stack that plays any video for a second.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The manifest's provider that starts the Facebook SDK, which Robolectric does not start.
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void templateIsEditedExportedPlayedSavedAndShared() throws Exception {
        FragmentActivity editor = openAndStartMaking();
        MaterialLocalVideoEditFragment edit = (MaterialLocalVideoEditFragment) editor.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // The template is downloaded and opens in the editor.
        until(() -> child(edit) instanceof VideoEditFragment);
        VideoEditFragment videoEdit = (VideoEditFragment) child(edit);

        // The greeting row opens the text page; the user types and confirms.
        editor.findViewById(R.id.value_et).performClick();
        pass(editor, page -> {
            ((EditText) page.findViewById(R.id.value_et)).setText("Ramadan Mubarak");
            page.findViewById(R.id.done_btn).performClick();
        });
        assertEquals("Ramadan Mubarak", ((EditText) editor.findViewById(R.id.value_et)).getText().toString());
        // The photo row: the gallery (one photo in the media store), then the crop to the row's 16x16 image.
        File photo = new File(app.getExternalFilesDir(null), "DCIM/moon.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MediaPickTest.MediaStoreRows.images.clear();
        MediaPickTest.MediaStoreRows.images.add(new Object[]{photo.getPath(), 1L, "image/jpeg", 0L});
        Robolectric.setupContentProvider(MediaPickTest.MediaStoreRows.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        editor.findViewById(R.id.choose_tv).performClick();
        pass(editor, picker -> {
            RecyclerView grid = picker.findViewById(R.id.res_recycler_iew);
            until(() -> grid.findViewHolderForAdapterPosition(0)).itemView.performClick();
        });
        pass(editor, cropper -> cropper.onOptionsItemSelected(new RoboMenuItem(R.id.action_done)));
        UserInputFragment rows = (UserInputFragment) videoEdit.getChildFragmentManager().findFragmentByTag("user_input_fragment");
        Bitmap inRow = BitmapFactory.decodeFile(rows.getResultPaths().get(0));
        assertEquals(16, inRow.getWidth());
        assertEquals(16, inRow.getHeight());
        until(videoEdit::isPlaying);

        // Make it: the export's MP4 opens in the result screen.
        editor.findViewById(R.id.submit_tv).performClick();
        Intent resultIntent = until(() -> shadowOf(editor).getNextStartedActivity());
        String exported = resultIntent.getStringExtra("ext_video_path");
        byte[] video = Files.readAllBytes(new File(exported).toPath());
        assertArrayEquals("ftyp".getBytes("US-ASCII"), java.util.Arrays.copyOfRange(video, 4, 8));

        MaterialEditResultActivity result = (MaterialEditResultActivity) start(resultIntent);
        // The result plays (its player's cover goes), and is saved to the gallery.
        Fragment played = until(() -> child(result.getSupportFragmentManager().findFragmentById(R.id.header_layout)));
        View resultCover = played.getView().findViewById(R.id.thumb);
        until(() -> resultCover.getVisibility() == View.GONE);
        assertEquals(app.getString(R.string.file_is_save_to_gallery),
                ((android.widget.TextView) result.findViewById(R.id.share_tips_tv)).getText().toString());
        File saved = new File(AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.MATERIAL_RESULT_VIDEO),
                new File(exported).getName());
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
        assertEquals("com.dalvitix.muslim.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/DCIM/result_video/" + saved.getName()));
    }

    @Test
    public void templateForANewerEffectEngineIsRefused() throws Exception {
        // An app whose effect engine is older than the template's (4.0.0.0) asks for an update and closes.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("ORANGE_FILTER_VERSION", "3.9.0.0");
        FragmentActivity editor = openAndStartMaking();
        android.app.AlertDialog dialog = until(() -> (android.app.AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals(app.getString(R.string.orange_filter_version), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
    }

    /** Opens template 103 from the backend in the editor, waits for its preview to play and taps "Start making". */
    private FragmentActivity openAndStartMaking() throws Exception {
        MaterialItem item = fetchItem("103");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialEditActivity.startEdit(list, item, 2, 1);
        FragmentActivity editor = (FragmentActivity) start(shadowOf(list).getNextStartedActivity());
        MaterialLocalVideoEditFragment edit = until(() -> (MaterialLocalVideoEditFragment) editor.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container));
        // The template's preview video plays (the player's cover goes once it starts).
        until(() -> child(edit) instanceof MaterialPreviewFragment);
        View cover = child(edit).getView().findViewById(R.id.thumb);
        until(() -> cover.getVisibility() == View.GONE);
        editor.findViewById(R.id.submit_tv).performClick();
        return editor;
    }

    private MaterialItem fetchItem(String biId) throws Exception {
        AtomicReference<MaterialItem> item = new AtomicReference<>();
        HttpMaster.INSTANCE.request(new MaterialInfoByPushRequest(biId, null), CachePolicy.ONLY_NET, new DataCallback<MaterialItem>() {
            @Override
            public void onSuccess(DataFrom from, MaterialItem data) {
                item.set(data);
            }

            @Override
            public void onError(DataFrom from, ErrorResult error) {
                throw new AssertionError(error.message);
            }
        });
        return until(item::get);
    }

    /** Opens the page the editor asked for, lets the user act on it, and hands its result back. */
    private static void pass(FragmentActivity editor, ThrowingConsumer<Activity> user) throws Exception {
        ShadowActivity.IntentForResult asked = until(() -> shadowOf(editor).getNextStartedActivityForResult());
        shadowOf(editor).getNextStartedActivity(); // the same page, off the list of started ones
        Activity page = Robolectric.buildActivity(Class.forName(asked.intent.getComponent().getClassName())
                .asSubclass(Activity.class), asked.intent).setup().visible().get();
        user.accept(page);
        until(page::isFinishing);
        shadowOf(editor).receiveResult(asked.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private interface ThrowingConsumer<T> {
        void accept(T t) throws Exception;
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Fragment child(Fragment parent) {
        return parent.getChildFragmentManager().findFragmentById(R.id.video_play_container);
    }

    /** Runs the main looper, while the background work goes on, until the value is there. */
    private static <T> T until(Callable<T> value) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.call();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
