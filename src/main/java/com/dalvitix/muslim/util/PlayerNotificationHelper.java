/*
 * Builds and shows the app's notifications: a prayer-time alert that it posts itself, and Quran
 * and general audio player notifications that it only builds and returns for the caller to post. A
 * single lazily created instance holds the compat notification manager, taken from the first
 * context passed in. It also holds the player channel id, which both player builders share and
 * create once on Android O and later. The prayer alert's sound is played separately through
 * SoundPlayer, while every notification itself is built with no sound. The player notifications
 * wire their buttons to broadcast actions and their body to the launch activity with a navigation
 * URL.
 */
package com.dalvitix.muslim.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.RemoteViews;

import com.dalvitix.muslim.MuslimApplication;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.tracker.ActivityTracker;
import com.dalvitix.muslim.base.entity.AudioPlayInfo;
import com.dalvitix.muslim.base.entity.PrayerTimeItem;
import com.dalvitix.muslim.base.entity.QuranAudioPlayInfo;
import com.dalvitix.muslim.biz.LaunchActivity;
import com.dalvitix.muslim.biz.prayer.PrayerTimeReceiver;
import com.dalvitix.muslim.player.SoundPlayer;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class PlayerNotificationHelper {

    /**
     * Double-checked locking: volatile makes the fully built instance visible to threads that skip
     * the synchronized block.
     */
    private static volatile PlayerNotificationHelper instance;
    /**
     * Created from whatever context reaches getNotificationManager first, then reused for all
     * later calls.
     */
    private volatile NotificationManagerCompat notificationManager;
    /**
     * Null until a player notification is first built on Android O or later; after that, both
     * player builders reuse this id and do not create the channel again.
     */
    private String quranChannelId;

    private PlayerNotificationHelper() {

    }

    public static PlayerNotificationHelper getInstance() {
        if (instance == null) {
            synchronized (PlayerNotificationHelper.class) {
                if (instance == null) {
                    instance = new PlayerNotificationHelper();
                }
            }
        }
        return instance;
    }

    private NotificationManagerCompat getNotificationManager(Context context) {
        if (notificationManager == null) {
            synchronized (this) {
                if (notificationManager == null) {
                    notificationManager = NotificationManagerCompat.from(context);
                }
            }
        }
        return notificationManager;
    }

    /**
     * Posts under id 1001, so a newer prayer alert replaces an older one; soundType chooses the
     * sound, and 0 suppresses the alert entirely.
     */
    public void showPrayerTimeNotification(Context context, PrayerTimeItem item, String location) {
        if (item.soundType == 0) {
            // skip
            return;
        }

        Intent intent = new Intent(context, LaunchActivity.class);
        Map<String, Object> params = new HashMap<>();
        params.put("tab", "prayer");
        // Tapping opens LaunchActivity with a navigation URL to the main screen's prayer tab. With
        // FLAG_UPDATE_CURRENT, request code 1001 keeps a single pending intent whose extras are
        // refreshed on each call.
        intent.putExtra("actionUrl", com.dralavo.arch.ComponentRegistry.get(ActivityTracker.class).buildNavigationUrl("/main/main", params));
        PendingIntent reUseIntent = PendingIntent.getActivity(context, 1001, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String name = context.getResources().getString(item.name);

        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(item.time);
        // Hour and minute of item.time in the default time zone, zero-padded in 24-hour form: 9 h
        // 5 min gives 09:05.
        String time = String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

        String content = context.getResources().getString(R.string.prayer_time_notification, name, location, time);

        Intent stopIntent = new Intent(context, PrayerTimeReceiver.class); //设置广播跳转地址Intent
        stopIntent.setAction("com.dalvitix.muslim:prayersTime:cancel"); //表示广播
        // Set as the delete intent, so this cancel broadcast reaches PrayerTimeReceiver when the
        // user clears the alert.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 1001, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.app_logo)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_logo))
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(content)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSound(null)
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis())
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(reUseIntent)
                .setDeleteIntent(pendingIntent);

        MuslimApplication application = MuslimApplication.getInstance();
        boolean background = application.isInBackground();

        // The sound is played here rather than by the notification. Type 2 plays the default
        // notification sound. Types 3 and 4 play a bundled raw resource by fixed id while the app
        // is in the background, and the default sound otherwise. Any other non-zero value posts
        // the alert with no sound.
        switch (item.soundType) {
            case 2:
                SoundPlayer.play(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                break;
            case 3:
                if (background) {
                    SoundPlayer.play(context, Uri.parse("android.resource://" + context.getPackageName() + "/2131689472"));
                } else {
                    SoundPlayer.play(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                }
                break;
            case 4:
                if (background) {
                    SoundPlayer.play(context, Uri.parse("android.resource://" + context.getPackageName() + "/2131689473"));
                } else {
                    SoundPlayer.play(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                }
                break;

        }

        // On O and later the alert goes to a low-importance channel. Creating a channel that
        // already exists does not fail, so this runs on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = context.getString(R.string.prayer_time_mute_notification_channel_id);
            String channelName = context.getString(R.string.prayer_time_mute_notification_channel_name);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW));
            builder.setChannelId(channelId);
        }

        getNotificationManager(context).notify(1001, builder.build());
    }

    /**
     * Returns, without posting, a custom-layout player notification for the current verse. Its
     * second text line is the localized verse label followed by verseId/verseCount, e.g. 3/7.
     */
    public Notification buildQuranNotification(Context context, QuranAudioPlayInfo info) {

        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.quran_audio_notification_layout);
        view.setTextViewText(R.id.title_tv, info.title);
        view.setTextViewText(R.id.content_tv, String.format("%s %d/%d", context.getString(R.string.quran_verse), info.verseId, info.verseCount));

        Map<String, Object> params = new HashMap<>();
        params.put("chapterTitle", info.title);
        params.put("chapterId", info.chapterId);
        params.put("verseId", info.verseId);
        // Tapping the notification body opens the verse screen for this chapter and verse through
        // the launch activity.
        String actionUrl = com.dralavo.arch.ComponentRegistry.get(ActivityTracker.class).buildNavigationUrl("/main/quranVerse", params);

        // At the first verse the previous icon is dimmed and gets no click intent, so taps on it
        // do nothing; the next button follows the same rule at the last verse.
        view.setImageViewResource(R.id.previous_iv, info.isFirst ? R.mipmap.music_play_previous_icon_invalid : R.mipmap.music_play_previous_icon_normal);
        if (!info.isFirst) {
            // Each button uses its own request code (1 to 5 here, 11 to 15 in the audio builder)
            // and its own action, which keeps every button's pending intent separate.
            PendingIntent prevIntent = PendingIntent.getBroadcast(context, 1, new Intent("com.dalvitix.muslim.action.AUDIO_PREVIOUS"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            view.setOnClickPendingIntent(R.id.previous_iv, prevIntent);
        }

        view.setImageViewResource(R.id.play_iv, info.isPlaying ? R.mipmap.music_pause_icon2 : R.mipmap.music_play_icon2);
        // While playing, the button shows pause and sends the stop action; otherwise it shows play
        // and sends the play action.
        if (info.isPlaying) {
            PendingIntent stopIntent = PendingIntent.getBroadcast(context, 2, new Intent("com.dalvitix.muslim.action.AUDIO_STOP"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            view.setOnClickPendingIntent(R.id.play_iv, stopIntent);
        } else {
            PendingIntent playIntent = PendingIntent.getBroadcast(context, 3, new Intent("com.dalvitix.muslim.action.AUDIO_PLAY"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            view.setOnClickPendingIntent(R.id.play_iv, playIntent);
        }

        view.setImageViewResource(R.id.next_iv, info.isLast ? R.mipmap.music_play_next_icon_invalid : R.mipmap.music_play_next_icon_normal);
        if (!info.isLast) {
            PendingIntent nextIntent = PendingIntent.getBroadcast(context, 4, new Intent("com.dalvitix.muslim.action.AUDIO_NEXT"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            view.setOnClickPendingIntent(R.id.next_iv, nextIntent);
        }

        PendingIntent closeIntent = PendingIntent.getBroadcast(context, 5, new Intent("com.dalvitix.muslim.action.AUDIO_CLOSE"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        view.setOnClickPendingIntent(R.id.close_iv, closeIntent);

        Intent reUseIntent = new Intent(context, LaunchActivity.class);
        reUseIntent.putExtra("actionUrl", actionUrl);
        // Request code 1002 differs from the prayer alert's 1001 and the audio player's 1003. All
        // three intents target LaunchActivity, so a shared code would let FLAG_UPDATE_CURRENT
        // overwrite one notification's actionUrl with another's.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1002, reUseIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        // Ongoing, so the user cannot swipe it away and uses the close button instead. The single
        // zero in the vibration pattern, the null sound and zero lights keep updates silent.
        builder.setContent(view)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOngoing(true)
                .setSmallIcon(R.mipmap.app_logo)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setVibrate(new long[]{0L})
                .setSound(null)
                .setLights(0, 0, 0)
                .setContentIntent(contentIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The channel is created only once per instance; later calls reuse the cached id.
            if (quranChannelId == null) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                String channelId = context.getString(R.string.quran_audio_notification_channel_id);
                String channelName = context.getString(R.string.quran_audio_notification_channel_name);
                notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW));
                quranChannelId = channelId;
            }

            builder.setChannelId(quranChannelId);
        }

        return builder.build();
    }

    /**
     * Same structure as buildQuranNotification, for general audio: only a title, MUSIC_ broadcast
     * actions with request codes 11 to 15, and a body tap that opens the main screen's home tab
     * through request code 1003.
     */
    public Notification buildAudioNotification(Context context, AudioPlayInfo info) {

        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.audio_notification_layout);
        view.setTextViewText(R.id.title_tv, info.title);

        Map<String, Object> params = new HashMap<>();
        params.put("tab", "home");
        String actionUrl = com.dralavo.arch.ComponentRegistry.get(ActivityTracker.class).buildNavigationUrl("/main/main", params);

        view.setImageViewResource(R.id.previous_iv, info.isFirst ? R.mipmap.music_play_previous_icon_invalid : R.mipmap.music_play_previous_icon_normal);
        if (!info.isFirst) {
            PendingIntent prevIntent = PendingIntent.getBroadcast(context, 11, new Intent("com.dalvitix.muslim.action.MUSIC_PREVIOUS"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            view.setOnClickPendingIntent(R.id.previous_iv, prevIntent);
        }

        view.setImageViewResource(R.id.play_iv, info.isPlaying ? R.mipmap.music_pause_icon2 : R.mipmap.music_play_icon2);
        if (info.isPlaying) {
            PendingIntent stopIntent = PendingIntent.getBroadcast(context, 12, new Intent("com.dalvitix.muslim.action.MUSIC_STOP"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            view.setOnClickPendingIntent(R.id.play_iv, stopIntent);
        } else {
            PendingIntent playIntent = PendingIntent.getBroadcast(context, 13, new Intent("com.dalvitix.muslim.action.MUSIC_PLAY"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            view.setOnClickPendingIntent(R.id.play_iv, playIntent);
        }

        view.setImageViewResource(R.id.next_iv, info.isLast ? R.mipmap.music_play_next_icon_invalid : R.mipmap.music_play_next_icon_normal);
        if (!info.isLast) {
            PendingIntent nextIntent = PendingIntent.getBroadcast(context, 14, new Intent("com.dalvitix.muslim.action.MUSIC_NEXT"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            view.setOnClickPendingIntent(R.id.next_iv, nextIntent);
        }

        PendingIntent closeIntent = PendingIntent.getBroadcast(context, 15, new Intent("com.dalvitix.muslim.action.MUSIC_CLOSE"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        view.setOnClickPendingIntent(R.id.close_iv, closeIntent);

        Intent reUseIntent = new Intent(context, LaunchActivity.class);
        reUseIntent.putExtra("actionUrl", actionUrl);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1003, reUseIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setContent(view)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOngoing(true)
                .setSmallIcon(R.mipmap.app_logo)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setVibrate(new long[]{0L})
                .setSound(null)
                .setLights(0, 0, 0)
                .setContentIntent(contentIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Shares the Quran player's channel id and cache, so whichever builder runs first
            // creates the channel for both.
            if (quranChannelId == null) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                String channelId = context.getString(R.string.quran_audio_notification_channel_id);
                String channelName = context.getString(R.string.quran_audio_notification_channel_name);
                notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW));
                quranChannelId = channelId;
            }

            builder.setChannelId(quranChannelId);
        }

        return builder.build();
    }

}
