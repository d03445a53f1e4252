package com.dralavo.overseapush.handle;

import android.app.Activity;
import android.os.Bundle;

import com.dralavo.overseapush.core.PushTargetManager;

/**
 * Opened by a tap on a push notification: hands the tap to PushTargetManager and closes.
 */
public class NotificationClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushTargetManager.getInstance().handleNotificationIntent(this, getIntent());
        finish();
    }
}
