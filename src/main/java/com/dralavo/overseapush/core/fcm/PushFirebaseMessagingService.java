/*
 * PushFirebaseMessagingService receives FCM messages and token refreshes. A data message is turned
 * into a channel-4 PushPayload and handed to the handler stored in PushTargetManager. A refreshed
 * token takes the same path as FcmPushClient.notifyToken: a local regist_success broadcast, then
 * onRegisterResult. The other overridden callbacks call the superclass and log.
 */
package com.dralavo.overseapush.core.fcm;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dralavo.overseapush.core.PushTargetManager;
import com.dralavo.overseapush.model.PushPayload;
import com.dralavo.overseapush.model.TokenInfo;

public class PushFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(FcmPushClient.TAG, "PushFirebaseMessagingService: onCreate");
    }


    @Override public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(FcmPushClient.TAG, "From: " + remoteMessage.getFrom());
        // A message with no data entries is not forwarded, even if it carries a notification.
        // Nothing is forwarded while no handler is set.
        if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0 && PushTargetManager.getInstance().getPushHandler() != null) {
            PushTargetManager.getInstance().getPushHandler().onMessageReceived(getApplicationContext(),buildPushMessage(remoteMessage));
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Log.d(FcmPushClient.TAG, "onDeletedMessages Body: ");
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
        Log.d(FcmPushClient.TAG, "onMessageSent s: " + s);
    }

    @Override public void onNewToken(String s) {
        Log.d(FcmPushClient.TAG, "Refreshed token: " + s);
        handleNewToken(s);
    }

    /**
     * 构建push Message
     */
    private PushPayload buildPushMessage(RemoteMessage msgContent) {
        // extra stays the empty string unless the data holds a "content" key.
        String extra = "";
        if (msgContent.getData() != null && msgContent.getData().size() > 0) {
            if (msgContent.getData().containsKey("content")) {
                Log.d(FcmPushClient.TAG, "Message data payload: " + msgContent.getData());
                extra = msgContent.getData().get("content");
            }
        }
        PushPayload messageContent = new PushPayload(4);
        // Title and content become empty strings when the message has no notification part.
        messageContent.setTitle(msgContent.getNotification() != null ? msgContent.getNotification().getTitle() : "");
        messageContent.setContent(msgContent.getNotification() != null ? msgContent.getNotification().getBody() : "");
        messageContent.setExtra(extra);
        // The whole RemoteMessage is attached, so the handler can read data keys other than
        // "content".
        messageContent.setData(msgContent);
        return messageContent;
    }

    /**
     * The service itself is the context for the broadcast, while the handler receives the stored
     * Application.
     */
    private void handleNewToken(String token) {
        TokenInfo tokenInfo = new TokenInfo(4);
        tokenInfo.setToken(token);
        //广播注册结果
        PushTargetManager.broadcastRegistSuccess(this, 4, tokenInfo);
        if (PushTargetManager.getInstance().getPushHandler() != null) {
            PushTargetManager.getInstance().getPushHandler().onRegisterResult(
                    PushTargetManager.getInstance().getApplication(), tokenInfo);
        }
    }
}
