/*
 * Opens the image library by its ARouter path from a BaseActivity, waits for its content, and taps
 * a cover to reach the preview screen, then saves the image and shares it. Saving is checked by a
 * file in the material result cache directory and a custom Saved toast. Sharing is checked by a
 * chooser whose inner intent names a messenger registered with the package manager, with a content
 * URI from the app's provider and a read grant.
 */
package com.dalvitix.muslim.biz.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvitix.backend.BackendServer;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.TestMuslimApplication;
import com.dalvitix.muslim.base.BaseActivity;
import com.dalvitix.muslim.biz.material.materiallibrary.MaterialMainActivity;
import com.dalvitix.muslim.biz.material.materiallibrary.preview.MaterialPreviewActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.commonutil.util.AppCacheFileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The online image library, opened by its route: browse, preview, save, share. */
@RunWith(RobolectricTestRunner.class)
public class MaterialLibraryTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0).useAsHttpProxy();
        // WindowManagerPart is registered on the application for this test, and stopServer hides
        // whatever it has shown before the server stops.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new TestMuslimApplication.WindowManagerPart());
    }

    @After
    public void stopServer() {
        TestMuslimApplication.WindowManagerPart.hideShown();
        server.stop();
    }

    @Test
    public void previewsSavesAndSharesAnImage() {
        // Set before the library opens, so that saving later finds storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BaseActivity from = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ARouter.getInstance().build("/app/materiallibrarymain").navigation(from);
        Intent open = shadowOf(from).getNextStartedActivity();
        Activity library = Robolectric.buildActivity(MaterialMainActivity.class, open).setup().get();
        FrameLayout content = library.findViewById(R.id.content_fl);
        Screen.await(() -> Screen.texts(content).contains("Lantern"));

        RecyclerView grid = library.findViewById(R.id.blv_content);
        Screen.await(() -> grid.getChildCount() > 1);
        grid.findViewById(R.id.cover_sdv).performClick();
        // The cover starts the preview for a result, so its intent is read with
        // getNextStartedActivityForResult and not from the plain started list.
        Intent preview = shadowOf(library).getNextStartedActivityForResult().intent;
        assertEquals(MaterialPreviewActivity.class.getName(), preview.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(MaterialPreviewActivity.class, preview).setup().get();
        ViewPager pager = screen.findViewById(R.id.vp_preview_pager);
        // Waits until the first page's second child is GONE, then expects the picture at child 0
        // to hold an image laid out at a nonzero size.
        Screen.await(() -> pager.getChildCount() > 0 && ((ViewGroup) pager.getChildAt(0)).getChildAt(1).getVisibility() == View.GONE);
        SimpleDraweeView picture = (SimpleDraweeView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        assertTrue(picture.getHierarchy().hasImage() && picture.getWidth() > 0 && picture.getHeight() > 0);
        Screen.tap(screen.getWindow().getDecorView(), "Save");
        File saved = AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.MATERIAL_RESULT_IMAGE);
        // Passes once the result directory holds a file; the Saved toast is awaited separately.
        Screen.await(() -> saved.list().length > 0);
        Screen.await(() -> ShadowToast.showedCustomToast("Saved", R.id.toast_text_tv));

        // An activity that answers ACTION_SEND for images, so the share has a target to pick; its
        // package is the one the inner intent must name.
        ResolveInfo messenger = new ResolveInfo();
        messenger.activityInfo = new ActivityInfo();
        messenger.activityInfo.packageName = "com.example.messenger";
        messenger.activityInfo.name = "com.example.messenger.Share";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), messenger);
        Screen.tap(screen.getWindow().getDecorView(), "More");
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.messenger", share.getPackage());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.dalvitix.muslim.provider", image.getAuthority());
        // The stream URI comes from the app's provider authority, and the read grant flag lets the
        // receiving app open it.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
