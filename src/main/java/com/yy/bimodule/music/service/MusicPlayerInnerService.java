/*
 * Bound Android service that exposes playback through the MusicAidlInterface binder and turns
 * MusicPlayer callbacks into event-bus posts. onBind lazily creates one MusicPlayer that has the
 * service as its listener, and binder calls are routed to play2, pause2, stop2 or the uri
 * handling, each of which returns early once the player is null. A play request for the current
 * track toggles between pause and resume, while a new http or https track is loaded only when the
 * network is available. stop2, also run from onDestroy, releases the player and drops it, after
 * which requests do nothing until onBind creates another.
 */
package com.yy.bimodule.music.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.yy.bimodule.music.AppResources;
import com.yy.bimodule.music.MusicAidlInterface;
import com.yy.bimodule.music.MusicDownloader;
import com.yy.bimodule.music.event.MusicIdHolder;
import com.yy.bimodule.music.event.MusicNameHolder;
import com.yy.bimodule.music.event.MusicUrlHolder;
import com.yy.mobile.util.IpAddressHelper;
import tv.athena.base.marker.EventBus;

public class MusicPlayerInnerService extends Service implements MusicPlayer.PlayerListener{

    /**
     * play goes through onPlayRequest, which can toggle or switch tracks; enqueue goes straight to
     * playUri and skips both the same-track toggle and the network check.
     */
    private Binder binder = new MusicAidlInterface.MusicAidlStub() {

        @Override
        public void play(String uri) throws RemoteException {
            onPlayRequest(uri);
        }

        @Override
        public void pause() {
            pause2();
        }

        @Override
        public void resume() {
            play2();
        }

        @Override
        public void stop() {
            stop2();
        }

        @Override
        public boolean isPlaying() {
            return MusicPlayerInnerService.this.isPlaying();
        }

        @Override
        public String getCurrentUrl() {
            return MusicPlayerInnerService.this.getCurrentUri();
        }

        @Override
        public void enqueue(String uri) {
            playUri(uri);
        }
    };

    private MusicPlayer player;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        //create MusicPlayer
        if (player == null) {
            // Created only when no player exists, so a later bind reuses the same one.
            player = new MusicPlayer(getApplicationContext());
            player.setLooping(false);
            player.setListener(this);
        }
        //return the binder
        return binder;
    }


    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stop2();
    }


    private void onPlayRequest(String url){
        if (null == player) {
            return;
        }

        if(TextUtils.isEmpty(url)){
            return;
        }

        // For example, a request carrying the same path as the loaded track pauses it if it is
        // playing and resumes it otherwise. With nothing loaded the current uri is null, so
        // isSameUri is false and the track is loaded.
        if (isSameUri(getCurrentUri(), url)) {
            if (isPlaying()) {
                pause2();
            }else{
                play2();
            }
        } else {
            //如果是网络url 判断一下网络情况
            if(URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)){
                // Only http and https uris depend on connectivity; any other uri is loaded
                // directly.
                if (IpAddressHelper.isNetworkAvailable(this)) {
                    playUri(url);
                } else {
                    //提示没有网络
                    //toast
                    Toast.makeText(this,AppResources.StringRes.net_error_tip,Toast.LENGTH_SHORT).show();
                }
            }else{
                playUri(url);
            }

        }
    }

    public void play2() {
        if (null == player) {
            return;
        }
        // A track that is still loading is skipped here, since it starts by itself in
        // MusicPlayer.onPrepared.
        if (player.isPrepared()) {
            try {
                player.play();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void pause2(){
        if (null == player) {
            return;
        }
        if (player.isPlaying()) {
            try {
                player.pause();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void stop2() {
        if (null == player) {
            return;
        }
        try {
            player.stop();
            player.release();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Dropping the reference makes every later call return early, and only onBind can create a
        // new player.
        player = null;
    }

    public boolean isPlaying() {
        return (player!=null)&&player.isPlaying();
    }

    public String getCurrentUri() {
        if(player == null){
            return null;
        }
        return player.getUri();
    }

    public void playUri(String uri) {
        if (null == player) {
            return;
        }
        try {
            // The old track is paused first, which reports onPaused if it was playing, before the
            // player is reset for the new uri; the new track then starts on its own once prepared.
            player.pause();
            player.prepareUri(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private boolean isSameUri(String oldUri, String newUri) {
        if (TextUtils.isEmpty(oldUri) || TextUtils.isEmpty(newUri)) {
            return false;
        } else {
            // Example: with an http URL on one side and a local path on the other, exactly one is
            // a URL, so it is mapped through MusicDownloader.getLocalPath and the two local
            // strings are compared, letting a downloaded file match its source URL. When both are
            // URLs or neither is, they are compared exactly as given.
            boolean oldUriIsUrl = URLUtil.isHttpsUrl(oldUri) || URLUtil.isHttpUrl(oldUri);
            boolean newUriIsUrl = URLUtil.isHttpsUrl(newUri) || URLUtil.isHttpUrl(newUri);

            //当一个是url 一个不是的时候
            if (oldUriIsUrl ^ newUriIsUrl) {
                //获取url的对应本地路径进行比对
                oldUri = oldUriIsUrl ? MusicDownloader.getLocalPath(oldUri): oldUri;
                newUri = newUriIsUrl ? MusicDownloader.getLocalPath(newUri): newUri;

                return TextUtils.equals(oldUri, newUri);
            }
            return TextUtils.equals(oldUri, newUri);
        }
    }


    //********************* 播放的回调  ***************************

    @Override
    public void onCompletion2(String uri) {
        postStateEvent(uri);
    }

    @Override
    public void onError2(String uri) {
        postStateEvent(uri);
    }

    @Override
    public void onReset(String uri) {
        postStateEvent(uri);
    }

    @Override
    public void onStateChanged(String uri, boolean prepared) {
        // Only the false report from prepareUri posts an event; the true report from onPrepared
        // posts nothing, so MusicUrlHolder marks the start of loading.
        if (false == prepared) {
            postPreparedEvent(uri);
        }
    }

    @Override
    public void onStarted(String uri) {
        postStartedEvent(uri);
    }

    @Override
    public void onPaused(String uri) {
        postStateEvent(uri);
    }

    private void postPreparedEvent(String uri) {
        // An empty or null uri posts nothing, for example onReset on the very first load, when
        // there is no previous uri.
        if (!TextUtils.isEmpty(uri)) {
            MusicUrlHolder musicUrlHolder = new MusicUrlHolder(uri);
            EventBus.INSTANCE.post(musicUrlHolder);
        }
    }

    private void postStartedEvent(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            // Posted on each real start, including resumes and looping restarts.
            MusicNameHolder musicNameHolder = new MusicNameHolder(uri);
            EventBus.INSTANCE.post(musicNameHolder);
        }
    }

    private void postStateEvent(String id) {
        if (!TextUtils.isEmpty(id)) {
            // Completion, error, reset and pause all post this same MusicIdHolder type, so the
            // event type alone does not say which of them occurred.
            MusicIdHolder musicIdHolder = new MusicIdHolder(id);
            EventBus.INSTANCE.post(musicIdHolder);
        }
    }
}
