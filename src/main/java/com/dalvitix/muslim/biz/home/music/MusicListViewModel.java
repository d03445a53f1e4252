/*
 * Binds to MusicPlayService in its constructor and unbinds in onCleared. Between the two, every
 * playback call goes to the MusicPlayer the binder is cast to, and is dropped while none is bound.
 * Server pages are appended to one track list, which play hands to the player. Results reach the
 * screen through LiveData fields, and a main-thread handler polls progress twice a second while
 * the screen asks for it.
 */
package com.dalvitix.muslim.biz.home.music;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dalvitix.muslim.base.entity.MusicPlayInfo;
import com.dalvitix.muslim.biz.home.moment2.ReportEvilRequest;
import com.dalvitix.muslim.biz.material.music.request.MusicListRequest;
import com.dalvitix.muslim.player.MusicPlayService;
import com.dalvitix.muslim.player.MusicPlayer;
import com.dalvitix.muslim.player.PlayProgress;
import com.dralavo.arch.BaseAndroidViewModel;
import com.duowan.basesdk.wup.MS.Music;
import com.duowan.basesdk.wup.MS.MusicListRsp;
import com.yy.network.util.CachePolicy;
import com.yy.network.wup.ResponseCode;
import com.yy.network.wup.WupManager2;
import com.yy.network.wup.WupResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The home music list: pages from the server (the home list, all categories), and playback through
 * the bound MusicPlayService over the tracks loaded so far.
 */
public class MusicListViewModel extends BaseAndroidViewModel implements ServiceConnection {
    /** MusicListType HOME. */
    private static final int LIST_HOME = 2;
    /** ReportTarget MUSIC. */
    private static final int REPORT_MUSIC = 4;

    /** A page of the list; null when loading failed. */
    public final MutableLiveData<MusicListRsp> musicListResult = new MutableLiveData<>();
    public final MutableLiveData<MusicPlayInfo> playInfo = new MutableLiveData<>();
    /** Whether a report reached the server. */
    public final MutableLiveData<Boolean> reportResult = new MutableLiveData<>();
    /** Percent of the current track played. */
    public final MutableLiveData<Integer> playProgress = new MutableLiveData<>();

    /**
     * Tracks of every page loaded since the last first-page load, in server order.
     */
    private final List<Music> musicList = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until onServiceConnected, and null again after onServiceDisconnected.
     */
    private MusicPlayer player;

    public MusicListViewModel(Application application) {
        super(application);
        application.bindService(new Intent(application, MusicPlayService.class), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder the service returns must implement MusicPlayer, or this cast throws
        // ClassCastException.
        player = (MusicPlayer) service;
        // Publishing at once shows a track that was already playing when the screen opened.
        publishPlayInfo();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        player = null;
    }

    /**
     * nextId 0 loads the first page and starts the list over.
     */
    public void loadMusicList(long nextId) {
        WupManager2.create(new MusicListRequest(LIST_HOME, 0, nextId)).execute(CachePolicy.ONLY_NET, response -> {
            MusicListRsp rsp = (MusicListRsp) response.getResult(MusicListRequest.class);
            // A failed page posts null and leaves musicList untouched, even when nextId is 0, so a
            // failed refresh keeps the old tracks.
            if (response.getResponseCode() != ResponseCode.SUCCESS || rsp == null) {
                musicListResult.setValue(null);
                return;
            }
            if (nextId == 0) {
                musicList.clear();
            }
            // A page with a null vMusic still posts rsp and adds nothing.
            if (rsp.vMusic != null) {
                musicList.addAll(rsp.vMusic);
            }
            musicListResult.setValue(rsp);
        });
    }

    /**
     * Plays the track from the loaded list, or resumes it when it is the paused current one.
     */
    public void play(long musicId) {
        if (player != null) {
            // The whole loaded list is set as the playlist before every play, so next and previous
            // move through the tracks loaded so far.
            player.setPlaylist(musicList, true);
            player.playMusic(musicId, false);
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void playNext() {
        if (player != null) {
            player.playNext();
        }
    }

    public void playPrevious() {
        if (player != null) {
            player.playPrevious();
        }
    }

    public Music getCurrentMusic() {
        return player != null ? player.getCurrentMusic() : null;
    }

    public boolean isPlaying(long musicId) {
        Music music = getCurrentMusic();
        // player.isPlaying is reached only after getCurrentMusic has found a track, which needs a
        // bound player.
        return music != null && music.lId == musicId && player.isPlaying();
    }

    /**
     * A track is stopped unless it is the player's current one.
     */
    public boolean isStopped(long musicId) {
        Music music = getCurrentMusic();
        // Unlike isPlaying, this counts a paused current track as not stopped; with no player
        // bound, every track is stopped.
        return music == null || music.lId != musicId;
    }

    /**
     * Sends the player's state to playInfo; nothing while no track is current.
     */
    public void publishPlayInfo() {
        Music music = getCurrentMusic();
        if (music == null) {
            return;
        }
        MusicPlayInfo info = new MusicPlayInfo();
        info.musicId = music.lId;
        info.title = music.sName;
        info.isPlaying = player.isPlaying();
        info.isFirst = player.isFirstTrack(music.lId);
        info.isLast = player.isLastTrack(music.lId);
        playInfo.setValue(info);
    }

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            PlayProgress progress = player != null ? player.getProgress() : null;
            // Worked number: position 45000 of duration 180000 gives 45000 * 100 / 180000 = 25. A
            // position past the end is capped at 100, and a zero duration skips the update, so
            // there is no division by zero.
            if (progress != null && progress.position >= 0 && progress.duration > 0) {
                playProgress.setValue((int) Math.min(100, progress.position * 100 / progress.duration));
            }
            // Reposts itself every 500 ms, even while no player is bound, until
            // stopProgressUpdates removes it.
            handler.postDelayed(this, 500);
        }
    };

    public void startProgressUpdates() {
        // Removing first means repeated starts keep a single polling loop.
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
    }

    public void stopProgressUpdates() {
        handler.removeCallbacks(progressUpdater);
    }

    /**
     * Reports the track: reason is the report dialog's choice, contact the e-mail given there.
     */
    public void reportMusic(Music music, int reason, String contact) {
        // The result is true only when the response is SUCCESS and the report request's code is
        // not negative.
        WupManager2.create(new ReportEvilRequest(reason, REPORT_MUSIC, music.lId, contact)).execute(CachePolicy.ONLY_NET,
                (WupResponse response) -> reportResult.setValue(response.getResponseCode() == ResponseCode.SUCCESS
                        && response.getCode(ReportEvilRequest.class) >= 0));
    }

    @Override
    protected void onCleared() {
        // Stops the polling before unbinding, so the runnable no longer reschedules itself through
        // this model.
        stopProgressUpdates();
        getApplication().unbindService(this);
        super.onCleared();
    }
}
