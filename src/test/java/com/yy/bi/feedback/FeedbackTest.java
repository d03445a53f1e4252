/*
 * Tests the feedback form as reached from the app's start. Before each test a local backend server
 * is set as the HTTP proxy, permissions are granted, the launcher is built, and the activity
 * tracker opens feedback on it; the second intent the launcher starts builds FeedbackActivity. One
 * test fills in text and contact, picks a PNG through the gallery sheet, and checks what the
 * server received. The other test stops the server and checks the failure toast and that the form
 * keeps its text. submitAndWait is the shared step: click submit, then idle until a toast appears.
 */
package com.yy.bi.feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvitix.backend.BackendServer;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.tracker.ActivityTracker;
import com.dalvitix.muslim.biz.LaunchActivity;
import com.dalvitix.muslim.start.AppStart;
import com.dralavo.arch.ComponentRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/** Feedback, opened as the home tab's feedback row opens it: text, contact and a picture reach the feedback address. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private BackendServer server;
    private FeedbackActivity screen;

    @Before
    public void openFeedback() throws Exception {
        server = BackendServer.start(0).useAsHttpProxy();
        // Granted before the launcher is built, so it starts with these permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class, AppStart.launchIntent(null)).setup().get();
        ComponentRegistry.get(ActivityTracker.class).openFeedback(launcher);
        // The launcher's first started intent, the main screen, is dropped here; the feedback
        // screen is the second.
        shadowOf(launcher).getNextStartedActivity(); // the main screen
        Intent feedback = shadowOf(launcher).getNextStartedActivity();
        screen = Robolectric.buildActivity(FeedbackActivity.class, feedback).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void submitAndWait() throws InterruptedException {
        screen.findViewById(R.id.submit_tv).performClick();
        // A toast is the form's answer either way. The loop idles the main looper every 20 ms and
        // fails with "no answer" after 10 seconds. Robolectric clears toasts between tests, so an
        // earlier toast cannot end the wait.
        for (long end = System.currentTimeMillis() + 10000; ShadowToast.getLatestToast() == null; Thread.sleep(20)) {
            assertTrue("no answer", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void textContactAndPictureReachTheFeedbackAddress() throws Exception {
        ((EditText) screen.findViewById(R.id.content_et)).setText("The adhan did not sound at Fajr");
        ((EditText) screen.findViewById(R.id.contact_info_et)).setText("user@example.com");
        // An 8×8 PNG in the activity's cache dir; its bytes are kept to compare with what the
        // server receives.
        File picture = new File(screen.getCacheDir(), "screenshot.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] png = Files.readAllBytes(picture.toPath());

        // the first picture slot, then "Gallery" in its sheet, then the picked picture
        screen.findViewById(R.id.image_view_1).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's layout is walked by position: the content view's first child holds the rows,
        // and the first child of the second row is the Gallery item. The text assertion catches a
        // change in that order.
        ViewGroup items = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        TextView gallery = (TextView) ((ViewGroup) items.getChildAt(1)).getChildAt(0);
        assertEquals("Gallery", gallery.getText().toString());
        gallery.performClick();
        // The pick request is read back with its request code. receiveResult answers that same
        // intent, so the activity's result handler sees a matching code.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked result is the picture's file URI. Once it is taken in, the second picture
        // slot becomes visible.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.image_view_2).getVisibility());

        submitAndWait();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.fb_submit_success), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        BackendServer.Feedback got = server.feedbacks().get(0);
        // The server records the host each upload was addressed to, which shows the form went to
        // its own feedback host through the proxy.
        assertEquals("feedback-server.example", got.host);
        assertEquals("The adhan did not sound at Fajr", got.fields.get("content"));
        assertEquals("user@example.com", got.fields.get("contact"));
        assertEquals("1", got.fields.get("type"));
        // The image is keyed by its file name and must match byte for byte, so the upload carries
        // the file unchanged.
        assertArrayEquals(png, got.images.get("screenshot.png"));
    }

    /** An unreachable feedback address: the user is told, and the form stays open with what was written. */
    @Test
    public void unreachableAddressKeepsTheForm() throws Exception {
        int port = server.getPort();
        // Stopping the server and then using it as proxy again leaves the app pointed at a closed
        // port, so the submit fails to connect.
        server.stop();
        server.useAsHttpProxy(); // the port it left: nothing answers there
        ((EditText) screen.findViewById(R.id.content_et)).setText("Qibla points the wrong way");
        submitAndWait();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.fb_submit_failed), ShadowToast.getTextOfLatestToast());
        // A failure neither finishes the screen nor clears the text, so the user can send again.
        assertFalse(screen.isFinishing());
        assertEquals("Qibla points the wrong way", ((EditText) screen.findViewById(R.id.content_et)).getText().toString());
    }
}
