/*
 * Acts as a pass-through between a notification tap and the target app. It resolves the package's
 * launcher, forwards every extra of the tap, and closes within onCreate, so the user never sees
 * this screen.
 */
package com.dralavo.overseapush.handle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by a tap on a push notification: starts the app named by the tap's "pkg_name" at its
 * launcher with the tap's extras (action, push_id, push_srv), where
 * PushTargetManager.handleNotificationIntent takes it over, and closes.
 */
public class NotificationClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLaunchIntentForPackage gives null when the package is not installed or has no
        // launcher activity; then nothing starts.
        Intent launch = getPackageManager().getLaunchIntentForPackage(getIntent().getStringExtra("pkg_name"));
        if (launch != null) {
            // only the launcher's class: an intent equal to the task's first one would merely
            // bring a running app forward, and the tap's extras would be lost
            startActivity(new Intent().setComponent(launch.getComponent()).putExtras(getIntent()));
        }
        // Runs on both paths, so a failed lookup leaves no screen behind.
        finish();
    }
}
