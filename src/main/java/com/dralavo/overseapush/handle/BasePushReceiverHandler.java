/*
 * The set of push events an app must handle: token registration, incoming messages, and
 * notifications that arrive or are opened. The push layer reports each event to the handler passed
 * to PushTargetManager.registerPush.
 */
package com.dralavo.overseapush.handle;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dralavo.overseapush.model.PushPayload;
import com.dralavo.overseapush.model.TokenInfo;

/**
 * What the app does with push results: handed to PushTargetManager.registerPush.
 */
public abstract class BasePushReceiverHandler {

    /**
     * Receives the application rather than a plain context, along with the token information from
     * registration.
     */
    public abstract void onRegisterResult(Application application, TokenInfo tokenInfo);

    public abstract void onMessageReceived(Context context, PushPayload payload);

    public abstract void onNotificationOpened(Context context, PushPayload payload);

    public abstract void onNotificationArrived(Context context, PushPayload payload);

    /**
     * Like onNotificationOpened, but it also receives the extras Bundle from the opened
     * notification.
     */
    public abstract void onNotificationOpenedExtras(Context context, PushPayload payload, Bundle extras);
}
