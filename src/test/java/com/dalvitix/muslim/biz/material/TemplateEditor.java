package com.dalvitix.muslim.biz.material;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.BaseActivity;
import com.dalvitix.muslim.biz.material.edit.MaterialLocalVideoEditFragment;
import com.dalvitix.muslim.biz.material.list.MaterialListFragment;
import com.dalvitix.muslim.biz.material.preview.MaterialPreviewFragment;
import com.dalvitix.muslim.start.AppStart;
import com.yy.bi.videoeditor.UserInputFragment;
import com.yy.bi.videoeditor.VideoEditFragment;
import com.yy.commonutil.util.AppCacheFileUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.concurrent.Callable;

/** A template of the video tab opened in the editor as a user does, and the pages its rows open. */
public final class TemplateEditor {
    public final ActivityController<? extends Activity> controller;
    public final FragmentActivity activity;

    private TemplateEditor(ActivityController<? extends Activity> controller) {
        this.controller = controller;
        this.activity = (FragmentActivity) controller.get();
    }

    /**
     * Taps the template in the video tab, waits for its preview to play and taps "Start making", on
     * a device with mounted storage that has room.
     */
    public static TemplateEditor startMaking(String title) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        // The manifest's provider that starts the Facebook SDK, which Robolectric does not start.
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class);
        BaseActivity tab = Robolectric.buildActivity(BaseActivity.class).setup().get();
        FrameLayout content = new FrameLayout(tab);
        content.setId(View.generateViewId());
        tab.setContentView(content);
        tab.getSupportFragmentManager().beginTransaction()
                .add(content.getId(), MaterialListFragment.newInstance(), "video").commitNow();
        View list = tab.findViewById(R.id.recycler_view);
        Screen.await(() -> Screen.texts(list).contains(title));
        Screen.tap(list, title);
        TemplateEditor editor = new TemplateEditor(start(shadowOf(tab).getNextStartedActivity()));
        MaterialLocalVideoEditFragment edit = until(() -> (MaterialLocalVideoEditFragment) editor.activity
                .getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        // The template's preview video plays (the player's cover goes once it starts).
        until(() -> child(edit) instanceof MaterialPreviewFragment);
        View cover = child(edit).getView().findViewById(R.id.thumb);
        until(() -> cover.getVisibility() == View.GONE);
        editor.activity.findViewById(R.id.submit_tv).performClick();
        return editor;
    }

    /** The editor, once the template is downloaded and opened. */
    public VideoEditFragment edit() throws Exception {
        Fragment edit = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return until(() -> child(edit) instanceof VideoEditFragment ? (VideoEditFragment) child(edit) : null);
    }

    public UserInputFragment rows() throws Exception {
        return (UserInputFragment) edit().getChildFragmentManager().findFragmentByTag("user_input_fragment");
    }

    /** The row with this title. */
    public View row(String title) throws Exception {
        View rows = rows().getView();
        for (View view = Screen.find(rows, title); view != null; view = (View) view.getParent()) {
            if (view.getParent() == rows) {
                return view;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** A file of the template, in the folder the editor unpacked it into. */
    public File file(String name) {
        return new File(AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.LOCALVIDEOEDIT), name);
    }

    /** Taps "Make": the export's result screen is started. */
    public Intent make() throws Exception {
        activity.findViewById(R.id.submit_tv).performClick();
        return until(() -> AppStart.nextStarted(activity));
    }

    /** On the media picker: taps the first picture or video. */
    public static void pickFirst(Activity picker) throws Exception {
        RecyclerView grid = picker.findViewById(R.id.res_recycler_iew);
        until(() -> grid.findViewHolderForAdapterPosition(0)).itemView.performClick();
    }

    /** Opens the page the editor asked for, lets the user act on it, and hands its result back. */
    public void pass(Page user) throws Exception {
        ShadowActivity.IntentForResult asked = until(() -> shadowOf(activity).getNextStartedActivityForResult());
        shadowOf(activity).getNextStartedActivity(); // the same page, off the list of started ones
        Activity page = start(asked.intent).get();
        user.accept(page);
        until(page::isFinishing);
        shadowOf(activity).receiveResult(asked.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public interface Page {
        void accept(Activity page) throws Exception;
    }

    public static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    public static Fragment child(Fragment parent) {
        return parent.getChildFragmentManager().findFragmentById(R.id.video_play_container);
    }

    /** Runs the main looper, while the background work goes on, until the value is there. */
    public static <T> T until(Callable<T> value) throws Exception {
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
