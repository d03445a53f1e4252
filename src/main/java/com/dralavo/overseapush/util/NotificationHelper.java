/*
 * Turns JSON push payloads into either a system notification or a pass-through broadcast, and can
 * clear the notifications it posted. handleMessage is the entry point: it drops repeats by storing
 * each message id in PushPrefs, rejects messages past their validity window, reports status to the
 * optional listener, then calls show or sendPassThrough. show turns the push id into one int that
 * it records in notificationIds for cancelAll. PushPrefs.init must run before handleMessage.
 */
package com.dralavo.overseapush.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.dralavo.overseapush.R;
import com.dralavo.overseapush.core.PushTargetManager;
import com.dralavo.overseapush.handle.NotificationClickActivity;
import com.dralavo.overseapush.model.PushMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 显示通知栏tips
 *
 */

public class NotificationHelper {

    /**
     * Ids of notifications posted by show, in posting order with repeats allowed; only cancelAll
     * empties it.
     */
    private static List<Integer> notificationIds = new ArrayList<>();

    public static void show(Context context, long pushId, String title,
                            String desc, String action, int led, int vibrate, int sound, int type) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, null);

        Intent intent = new Intent(context, NotificationClickActivity.class);
        // This id is both the PendingIntent request code and the notification id, so a later push
        // with the same id replaces the visible notification and, through FLAG_UPDATE_CURRENT, the
        // extras its click delivers.
        int requestId = toNotificationId(pushId);
        intent.putExtra("action", action);
        intent.putExtra("push_srv", type);
        intent.putExtra("push_id", pushId);
        intent.putExtra("pkg_name", context.getPackageName());
        notificationIds.add(requestId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, requestId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(resultPendingIntent);
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);

        builder.setContentTitle(title);
        builder.setContentText(desc);

        // PushTargetManager's appId is used as a drawable resource id for the large icon, and
        // appType as the small icon resource.
        int appId = PushTargetManager.getInstance().appId;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), appId);

        builder.setLargeIcon(bitmap);
        builder.setSmallIcon(PushTargetManager.getInstance().appType);

        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }

        // From Android O a notification needs a channel, and the builder was created with a null
        // channel id, so the channel is created and attached here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationChannel = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String CHANNEL_ID = context.getString(R.string.default_notification_channel_id);
            CharSequence name = context.getString(R.string.default_notification_channel_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            notificationChannel.createNotificationChannel(channel);
            builder.setChannelId(CHANNEL_ID);
        }

        // Only a value of exactly 1 turns a default on: led 1, vibrate 0 and sound 1 give
        // DEFAULT_LIGHTS | DEFAULT_SOUND, while 0 or -1 leaves that effect off.
        int u = 0;
        if (led == 1) {
            u |= Notification.DEFAULT_LIGHTS;
        }
        if (vibrate == 1) {
            u |= Notification.DEFAULT_VIBRATE;
        }
        if (sound == 1) {
            u |= Notification.DEFAULT_SOUND;
        }

        builder.setAutoCancel(true);
        builder.setDefaults(u);
        notificationManagerCompat.notify(requestId, builder.build());
    }

    public interface NotificationListener {
        void onStatus(int type, long msgId, String status);
    }

    private static NotificationListener listener;

    public static void cancelAll(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        for (int id : notificationIds) {
            notificationManager.cancel(id);
        }

        notificationIds.clear();
    }

    private static void reportStatus(int type, long msgId, String statusMsg) {
        if (listener != null) {
            listener.onStatus(type, msgId, statusMsg);
        }
    }

    /**
     * Parses the same JSON shape as handleMessage but has no side effects. title, desc and action
     * are required, so if one is missing getString throws and the method returns null. Absent
     * optional keys default to val 2, pt 0, type 0, and vb, sd and led 1; an absent id reads as 0.
     */
    public static PushMessage parseMessage(String msg) {
        PushMessage pushMessage = new PushMessage();
        try {
            JSONObject jsonObject = new JSONObject(msg);
            pushMessage.pushId = jsonObject.optLong("id");
            pushMessage.value = jsonObject.has("val") ? jsonObject.getInt("val") : 2;
            pushMessage.title = jsonObject.getString("title");
            pushMessage.desc = jsonObject.getString("desc");
            pushMessage.action = jsonObject.getString("action");
            pushMessage.pushTarget = jsonObject.has("pt") ? jsonObject.getInt("pt") : 0;
            pushMessage.type = jsonObject.has("type") ? jsonObject.getInt("type") : 0;
            pushMessage.vibrate = jsonObject.has("vb") ? jsonObject.getInt("vb") : 1;
            pushMessage.sound = jsonObject.has("sd") ? jsonObject.getInt("sd") : 1;
            pushMessage.led = jsonObject.has("led") ? jsonObject.getInt("led") : 1;

            return pushMessage;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Synchronized on the class so that checking and storing the seen-id flag cannot interleave
     * for two threads. Any exception, including a PushPrefs call before init, is reported as
     * exception with the id read so far.
     */
    public synchronized static void handleMessage(Context context, String data, int type) {
        long msgId = 0L;
        try {
            PushLogger.debug("custom: " + data);

            JSONObject jsonObject = new JSONObject(data);
            msgId = jsonObject.optLong("id");

            boolean result = PushPrefs.getBoolean(String.valueOf(msgId), false);
            if (result) {
                reportStatus(type, msgId, "hadReceive");
                PushLogger.debug("this msg had push before!");
                return;
            }

            // The id is marked as seen before the age and content checks, so an expired message or
            // one with empty text is still ignored if it arrives again.
            PushPrefs.putBoolean(String.valueOf(msgId), true);

            int value = jsonObject.has("val") ? jsonObject.getInt("val") : 2;
            // The id is treated as a seconds timestamp and compared with val days: with the
            // default val of 2 the limit is 172800 seconds.
            if ((int) (System.currentTimeMillis() / 1000) - msgId > value * 60 * 60 * 24) {
                PushLogger.logError("time invalidity");
                reportStatus(type, msgId, "invalidity");
                return;
            }

            // Success is reported before the text checks, so a message later dropped for empty
            // text still counts as success.
            reportStatus(type, msgId, "success");

            String title = jsonObject.getString("title");
            String desc = jsonObject.getString("desc");
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc)) {
                PushLogger.logError("params error");
                return;
            }

            String action = jsonObject.getString("action");
            int pushType = jsonObject.has("type") ? jsonObject.getInt("type") : 0;

            // Type 0 posts a notification, type 1 forwards the raw JSON, and any other type does
            // nothing.
            if (pushType == 0) {
                //普通通知栏推送
                int vibrate = jsonObject.has("vb") ? jsonObject.getInt("vb") : 1;
                int sound = jsonObject.has("sd") ? jsonObject.getInt("sd") : 1;
                int led = jsonObject.has("led") ? jsonObject.getInt("led") : 1;

                // The caller's type, not the message's type field, becomes the push_srv extra.
                NotificationHelper.show(context, msgId, title, desc, action, led, vibrate, sound, type);
            } else if (pushType == 1) {
                //透传消息
                sendPassThrough(context, type, data);
            }

        } catch (Exception e) {
            e.printStackTrace();
            reportStatus(type, msgId, "exception");
        }
    }

    private static void sendPassThrough(Context context, int type, String message) {
        Intent intent = new Intent();
        intent.setAction("com.bi.push.action.pass_msg");
        // Setting a package makes the broadcast explicit, so only that app's receivers for this
        // action get the raw message.
        intent.setPackage(PushTargetManager.getInstance().packageName);
        intent.putExtra("push_service", type);
        intent.putExtra("pass_msg", message);
        intent.putExtra("pkg_name", PushTargetManager.getInstance().packageName);
        context.sendBroadcast(intent);
    }

    /**
     * Ids at or above Integer.MAX_VALUE wrap by remainder, so 2147483647 gives 0 and 2147483648
     * gives 1; smaller ids are cast directly.
     */
    @SuppressWarnings("unused")
    public static int toNotificationId(long id) {
        if (id >= Integer.MAX_VALUE) {
            try {
                return (int) (id % Integer.MAX_VALUE);
            } catch (Exception e) {
                return (int) id;
            }
        } else {
            return (int) id;
        }
    }
}
