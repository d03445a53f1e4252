/*
 * Extends the push library's default receiver handler. After the library's own handling, opening a
 * notification whose extras carry an "action" string launches MainActivity and passes that string
 * on as the "actionUrl" extra. Every open or arrival is also logged.
 */
package com.dalvitix.muslim.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dralavo.overseapush.handle.DefaultPushReceiverHandler;
import com.dralavo.overseapush.model.PushPayload;
import com.dralavo.overseapush.util.PushLogger;
import com.dalvitix.muslim.biz.MainActivity;

/**
 * 对推送的扩展
 */
public class CustomPushHandler extends DefaultPushReceiverHandler {

    @Override
    public void onNotificationOpenedExtras(Context context, PushPayload payload, Bundle extras) {
        // The base handling runs first, so the routing below is added after whatever the library
        // does.
        super.onNotificationOpenedExtras(context, payload, extras);

        Intent intent = new Intent(context, MainActivity.class);
        if (context instanceof Activity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK. SINGLE_TOP with CLEAR_TOP reuses an existing MainActivity
            // instead of stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // A null Bundle, or one without "action", skips the launch, so such opens are only logged.
        if (extras != null && extras.containsKey("action")) {
            intent.putExtra("actionUrl", extras.getString("action"));
            context.startActivity(intent);
        }
        Log.d("CustomPushHandleImpl", "notificationOpenedHandleImpl=>" + (payload == null ? "null" : payload) + ",bundle:" + (extras != null ? extras.toString() : null));
    }

    @Override
    public void onNotificationOpened(Context context, PushPayload payload) {
        super.onNotificationOpened(context, payload);
        PushLogger.logWithTag("CustomPushHandleImpl", "notificationOpenedHandleImpl=>" + payload);
    }

    @Override
    public void onNotificationArrived(Context context, PushPayload payload) {
        super.onNotificationArrived(context, payload);
        PushLogger.logWithTag("CustomPushHandleImpl", "notificationOpenedHandleImpl=>" + payload);
    }
}
