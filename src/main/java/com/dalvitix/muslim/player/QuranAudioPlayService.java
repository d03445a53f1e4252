/*
 * A bound service wrapping a QuranAudioPlayer. On each play-state or verse change it posts an
 * event and rebuilds the notification. updateNotification fills the position flags and the verse
 * count synchronously, then loads the verse lyrics and chapter title together from
 * ChapterVerseCounts. showNotification merges that result, enters the foreground unless closed,
 * posts a QuranAudioPlayEvent and refreshes the floating window. Notification buttons reach an
 * inner receiver of action type 1, and mClosed gates the foreground state as in the music service.
 */
package com.dalvitix.muslim.player;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Pair;

import com.dralavo.arch.CallResult;
import com.dralavo.arch.ModuleManager;
import com.dralavo.arch.RepositoryCall;
import com.dalvitix.muslim.base.entity.QuranAudioPlayInfo;
import com.dalvitix.muslim.base.entity.VerseLyric;
import com.dalvitix.muslim.base.event.PauseStateEvent;
import com.dalvitix.muslim.base.event.QuranAudioPlayEvent;
import com.dalvitix.muslim.base.event.RangeEvent;
import com.dalvitix.muslim.base.source.ChapterVerseCounts;
import com.dalvitix.muslim.base.statistic.StatisticsManager;
import com.dalvitix.muslim.player.widget.PlayControlFloatWindow;
import com.dalvitix.muslim.util.PlayerNotificationHelper;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Single;

public class QuranAudioPlayService extends Service {
    private QuranAudioPlayer player;
    private QuranAudioNotificationActionReceiver notificationReceiver;
    /**
     * True at start and after the close action; while it is true, startForeground is skipped. Any
     * switch to playing clears it.
     */
    private boolean mClosed = true;
    private QuranAudioPlayer.PlayerListener playerListener = new QuranAudioPlayer.PlayerListener() {
        @Override
        public void onPlayingChanged(boolean playing) {
            if (playing) {
                mClosed = false;
            }
            EventBus.getDefault().post(new PauseStateEvent(playing));
            //更新通知栏
            updateNotification();
        }

        @Override
        public void onVerseChanged(Pair<Integer, Integer> index) {
            // The pair is (chapter, verse).
            EventBus.getDefault().post(new RangeEvent(index));
            //更新通知栏
            updateNotification();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        player = new QuranAudioPlayer(getApplicationContext());
        notificationReceiver = new QuranAudioNotificationActionReceiver(this);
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
        // The listener is removed before stop so stop's callbacks cannot rebuild the notification;
        // the null player then makes late calls return early.
        player.setListener(null);
        player.stop();
        player = null;
        super.onDestroy();
    }

    private void updateNotification() {
        if (player == null) {
            return;
        }
        Pair<Integer, Integer> pair = player.getCurrentVerse();
        QuranAudioPlayInfo info=new QuranAudioPlayInfo();
        info.isPlaying=player.isPlaying();
        // (0, 0) means no verse is selected, so no notification is shown.
        if(pair.first==0&&pair.second==0){
            return;
        }

        info.chapterId=pair.first;
        info.verseId=pair.second;
        // The first verse is chapter 1 verse 1, and the last is verse 6 of chapter 114, the final
        // chapter.
        info.isFirst=pair.first==1&&pair.second==1;
        info.isLast=pair.first==114&&pair.second==6;
        int []verseCount=ChapterVerseCounts.VERSE_COUNTS;
        // Chapter ids start at 1, so chapter 2 reads VERSE_COUNTS[1].
        info.verseCount=verseCount[info.chapterId-1];

        final ChapterVerseCounts repo = ModuleManager.get(ChapterVerseCounts.class);
        // The zip waits for both loads and combines them into a separate info that holds only the
        // lyrics and the title. The info captured here keeps its state flags from the moment of
        // the call, not from the moment of delivery.
        new RepositoryCall<>(Single.zip(repo.loadVerseLyrics(info.chapterId, info.verseId),repo.loadChapterTitle(info.chapterId), (Pair<VerseLyric, VerseLyric> lyricPair, String title) ->
                buildPlayInfo(lyricPair, title)))
                .deliverResult(result -> showNotification(info, result));
    }


    private static QuranAudioPlayInfo buildPlayInfo(Pair<VerseLyric, VerseLyric> lyricPair, String title) throws Exception {
        QuranAudioPlayInfo info=new QuranAudioPlayInfo();
        info.originalLyric=lyricPair.first;
        info.transliterationLyric=lyricPair.second;
        info.title=title;
        return info;
    }

    private void showNotification(QuranAudioPlayInfo info, CallResult<QuranAudioPlayInfo> result) {
        // If the result carries no data, the title becomes empty and the lyric fields stay unset.
        if(result.data!=null){
            info.title=result.data.title;
            info.originalLyric=result.data.originalLyric;
            info.transliterationLyric=result.data.transliterationLyric;
        }else{
            info.title="";
        }

        Notification notification = PlayerNotificationHelper.getInstance().buildQuranNotification(this,info);
        if (!mClosed) {
            // Id 1002 keeps this notification apart from the music one, which uses 1003.
            startForeground(1002, notification);
        }

        EventBus.getDefault().post(new QuranAudioPlayEvent(info));
        //更新悬浮窗
        PlayControlFloatWindow.getInstance().show(this, info);
    }
    //---------------------------------通知栏点击后的处理-----------------------------------------------------
    public class QuranAudioNotificationActionReceiver extends NotificationActionReceiver {


        public QuranAudioNotificationActionReceiver(Context context) {
            // Action type 1 selects the AUDIO_* action set.
            super(context,1);
        }

        @Override
        public void handleAction(String action) {
            if (player == null) {
                return;
            }

            switch (action) {
                case "com.dalvitix.muslim.action.AUDIO_PREVIOUS"://上一曲
                    player.playPrevious();
                    StatisticsManager.getInstance().onEvent("NotificationPlayPreviousClick");
                    break;
                case "com.dalvitix.muslim.action.AUDIO_PLAY": {//播放

                    Pair<Integer, Integer> pair = player.getCurrentVerse();
                    // Play restarts the current verse without appending, but only when a verse is
                    // set; the click is logged either way.
                    if (pair != null && (pair.first != 0 || pair.second != 0)) {//跳转到当前的
                        player.playVerse(pair.first, pair.second, false);
                    }

                    StatisticsManager.getInstance().onEvent("NotificationPlayClick");
                }
                break;
                case "com.dalvitix.muslim.action.AUDIO_STOP"://暂停
                    player.pause();
                    StatisticsManager.getInstance().onEvent("NotificationPauseClick");
                    break;
                case "com.dalvitix.muslim.action.AUDIO_NEXT"://下一曲
                    player.playNext();
                    StatisticsManager.getInstance().onEvent("NotificationPlayNextClick");
                    break;
                case "com.dalvitix.muslim.action.AUDIO_CLOSE": {//关闭
                    // The flag is set before stop so stop's callbacks cannot re-enter the
                    // foreground; stopForeground(true) removes the notification.
                    mClosed = true;
                    player.stop();
                    stopForeground(true);
                    StatisticsManager.getInstance().onEvent("NotificationPlayCloseClick");
                }
                break;
                default:
                    break;
            }
        }
    }
}
