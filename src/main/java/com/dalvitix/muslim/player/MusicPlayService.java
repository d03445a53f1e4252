/*
 * A bound service that owns a MusicPlayerBinder and hands it to clients in onBind. Each playing or
 * track change from the binder is posted on EventBus and triggers updateNotification, which builds
 * the notification, posts a MusicPlayEvent and refreshes the floating control window. Notification
 * buttons arrive as broadcasts at an inner receiver, which drives the same binder; it is
 * registered in onCreate and unregistered in onDestroy. Both paths share mClosed, which decides
 * whether the service may enter the foreground.
 */
package com.dalvitix.muslim.player;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.duowan.basesdk.wup.MS.Music;
import com.dalvitix.muslim.base.entity.MusicPlayInfo;
import com.dalvitix.muslim.base.event.MusicIdEvent;
import com.dalvitix.muslim.base.event.MusicPlayEvent;
import com.dalvitix.muslim.base.event.PlayStateEvent;
import com.dalvitix.muslim.base.statistic.StatisticsManager;
import com.dalvitix.muslim.player.widget.PlayControlFloatWindow;
import com.dalvitix.muslim.util.PlayerNotificationHelper;

import org.greenrobot.eventbus.EventBus;

public class MusicPlayService extends Service {

    private MusicPlayerBinder player;
    private MusicNotificationActionReceiver notificationReceiver;
    /**
     * True at start and after the close action. While true, notifications are still built but
     * startForeground is skipped, so later callbacks cannot bring back a closed notification until
     * playback starts again.
     */
    private boolean mClosed = true;

    private MusicPlayerBinder.PlaybackCallback playerListener = new MusicPlayerBinder.PlaybackCallback() {
        @Override
        public void onPlayingChanged(boolean playing) {
            if (playing) {
                // Only a switch to playing reopens the notification; a pause leaves the flag as it
                // is.
                mClosed = false;
            }
            EventBus.getDefault().post(new PlayStateEvent(playing));
            //更新通知栏
            updateNotification();
        }

        @Override
        public void onMusicChanged(long musicId) {
            EventBus.getDefault().post(new MusicIdEvent(musicId));
            //更新通知栏
            updateNotification();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MusicPlayerBinder(getApplicationContext());
        notificationReceiver = new MusicNotificationActionReceiver(this);
        // The listener is attached in onCreate, before any client can bind, so every change from
        // the first one reaches the bus and the notification.
        player.setListener(playerListener);
        notificationReceiver.register();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return player;
    }

    @Override
    public void onDestroy() {
        notificationReceiver.unregister();
        // The listener is removed before stop, so stop cannot trigger a notification rebuild.
        // Nulling player then makes any late updateNotification or handleAction call return early.
        player.setListener(null);
        player.stop();
        player = null;
        super.onDestroy();
    }

    private void updateNotification() {
        if (player == null) {
            return;
        }
        MusicPlayInfo info=new MusicPlayInfo();
        info.isPlaying=player.isPlaying();
        Music music = player.getCurrentMusic();
        // Without a current track no notification or event is produced.
        if(music==null){
            return;
        }

        info.musicId=music.lId;
        info.title = music.sName;
        info.isFirst = player.isFirstTrack(music.lId);
        info.isLast = player.isLastTrack(music.lId);
        Notification notification = PlayerNotificationHelper.getInstance()
                .buildAudioNotification(this, info);
        if (!mClosed) {
            // Id 1003 is reused, so each update replaces the previous music notification without
            // touching the Quran one, which uses 1002.
            startForeground(1003, notification);
        }

        // The event and the floating window are updated even while closed.
        EventBus.getDefault().post(new MusicPlayEvent(info));
        //更新悬浮窗
        PlayControlFloatWindow.getInstance().show(this, info);
    }

    //---------------------------------通知栏点击的处理----------------------------------------------
    public class MusicNotificationActionReceiver extends NotificationActionReceiver {


        public MusicNotificationActionReceiver(Context context) {
            // Action type 2 selects the MUSIC_* action set in NotificationActionReceiver.register.
            super(context, 2);
        }

        @Override
        public void handleAction(String action) {
            // Broadcasts that arrive after onDestroy find player null and are ignored.
            if (player == null) {
                return;
            }

            switch (action) {
                case "com.dalvitix.muslim.action.MUSIC_PREVIOUS"://上一曲
                    player.playPrevious();
                    StatisticsManager.getInstance().onEvent("NotificationMusicPlayPreviousClick");
                    break;
                case "com.dalvitix.muslim.action.MUSIC_PLAY": {//播放

                    // Play restarts the current track by id with append false; with no current
                    // track nothing plays, but the click is still logged.
                    Music music= player.getCurrentMusic();
                    if(music!=null){
                        player.playMusic(music.lId,false);
                    }

                    StatisticsManager.getInstance().onEvent("NotificationMusicPlayClick");
                }
                break;
                case "com.dalvitix.muslim.action.MUSIC_STOP"://暂停
                    player.pause();
                    StatisticsManager.getInstance().onEvent("NotificationMusicPauseClick");
                    break;
                case "com.dalvitix.muslim.action.MUSIC_NEXT"://下一曲
                    player.playNext();
                    StatisticsManager.getInstance().onEvent("NotificationMusicPlayNextClick");
                    break;
                case "com.dalvitix.muslim.action.MUSIC_CLOSE"://关闭
                    // The flag is set before stop so callbacks fired by stop do not re-enter the
                    // foreground; stopForeground(true) also removes the notification.
                    mClosed = true;
                    player.stop();
                    stopForeground(true);
                    StatisticsManager.getInstance().onEvent("NotificationMusicPlayCloseClick");
                    break;
                default:
                    break;
            }
        }
    }
}
