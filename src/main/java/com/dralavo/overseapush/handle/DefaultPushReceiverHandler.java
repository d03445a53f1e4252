/*
 * The stock push handler. Only incoming messages cause any action: their JSON goes to
 * NotificationHelper along with the push type. Registration results and arrived or opened
 * notifications are only logged, so a subclass overrides those methods to act on them.
 */
package com.dralavo.overseapush.handle;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dralavo.overseapush.model.PushPayload;
import com.dralavo.overseapush.model.TokenInfo;
import com.dralavo.overseapush.util.NotificationHelper;
import com.dralavo.overseapush.util.PushLogger;

/**
 * The default handling: a message's JSON (the FCM data "content" in the extra, else the
 * pass-through content) goes to NotificationHelper, which shows it; the rest is logged. Apps
 * extend it for their own handling of an opened notification.
 */
public class DefaultPushReceiverHandler extends BasePushReceiverHandler {

    @Override
    public void onRegisterResult(Application application, TokenInfo tokenInfo) {
        PushLogger.logWithTag("DefaultPushReceiverHandler", "registered: " + tokenInfo);
    }

    @Override
    public void onMessageReceived(Context context, PushPayload payload) {
        // TextUtils.isEmpty covers both null and "", so a missing extra falls back to the message
        // content.
        String data = TextUtils.isEmpty(payload.getExtra()) ? payload.getContent() : payload.getExtra();
        // The push type is passed on along with the data.
        NotificationHelper.handleMessage(context, data, payload.getPushType());
    }

    @Override
    public void onNotificationOpened(Context context, PushPayload payload) {
        // Logging only; opening a notification does nothing else unless a subclass overrides this.
        PushLogger.logWithTag("DefaultPushReceiverHandler", "opened: " + payload);
    }

    @Override
    public void onNotificationArrived(Context context, PushPayload payload) {
        PushLogger.logWithTag("DefaultPushReceiverHandler", "arrived: " + payload);
    }

    @Override
    public void onNotificationOpenedExtras(Context context, PushPayload payload, Bundle extras) {
        // The extras Bundle is only logged here.
        PushLogger.logWithTag("DefaultPushReceiverHandler", "opened: " + payload + " " + extras);
    }
}
