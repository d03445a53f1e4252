/*
 * Checks the overlay permission flow while ShadowSettings reports that overlays are not allowed.
 * The manager must report that no float window can be shown, and requestPermissionWithTip must
 * show a dialog. Clicking the dialog's OK view must dismiss it and start
 * ACTION_MANAGE_OVERLAY_PERMISSION for this package's URI.
 */
package com.dalvitix.muslim.util.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import com.dalvitix.muslim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** Without the overlay permission the app asks for it, then opens the system's page for it. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowPermissionTest {
    @Test
    public void asksThenOpensTheOverlaySettings() {
        ShadowSettings.setCanDrawOverlays(false);
        // A plain Activity is enough as the host for both the check and the dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatWindowPermissionManager manager = FloatWindowPermissionManager.getInstance();
        assertFalse(manager.canShowFloatWindow(activity));

        manager.requestPermissionWithTip(activity);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // performClick runs the OK listener at once, so the settings intent is already queued when
        // it is read below.
        tip.findViewById(R.id.alert_dialog_ok_tv).performClick();

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, page.getAction());
        assertEquals("package:" + activity.getPackageName(), page.getDataString());
        assertFalse(tip.isShowing());
    }
}
