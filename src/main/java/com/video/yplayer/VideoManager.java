/*
 * Holds one pooled player for the app as a lazily created singleton. initPlayer takes a player
 * from PlayerPoolManager, wraps it in PlayerProxy and registers this object as its message
 * listener, so later player messages arrive in handleMsg. handleMsg turns each numeric message
 * type into calls on the primary PlayerListener, which is held only weakly; the secondary callback
 * is stored and returned but never called here. playUrl, setDisplay and the loop replay act only
 * while a player is held, so initPlayer must be called first. returnMediaPlayer hands the held
 * player back to the pool and clears the URL, tag and position.
 */
package com.video.yplayer;

import android.content.Context;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;

import com.video.yplayer.listener.PlayerListener;
import com.video.yplayer.control.PlayerPoolManager;
import com.video.yplayer.control.PlayerProxy;
import com.yy.mobile.util.log.LogFacade;
import com.yy.transvod.yyplayer.MsgParamsEventArgs;
import com.yy.transvod.yyplayer.OnMessageListenerWrapper;
import com.yy.transvod.yyplayer.YYPlayerProtocol;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 视频管理类
 */

public class VideoManager implements OnMessageListenerWrapper {

    public static String TAG = "YVideoManager";

    /**
     * Double-checked lazy creation. The unlocked first check skips the lock once the instance
     * exists. The second check, inside the lock, stops two threads that both saw null from each
     * building an instance.
     */
    public static VideoManager getInstance() {
        if (instance == null) {
            synchronized (VideoManager.class) {
                if (instance == null) {
                    instance = new VideoManager();
                }
            }
        }
        return instance;
    }

    private static volatile VideoManager instance;

    /**
     * The only player this manager owns. It is null until initPlayer runs and becomes null again
     * once returnMediaPlayer gives it back to the pool.
     */
    private PlayerProxy mediaPlayer;
    /**
     * handleMsg replays this URL when looping is on. returnMediaPlayer resets it to empty.
     */
    private String currentUrl = "";//当前播放的url
    private boolean loopPlayback = true;
    private String playTag = "";
    private boolean fullScreen = false;    //是否全屏
    /**
     * Both callbacks are weak, so this long-lived singleton does not keep a listener alive. get()
     * can return null once the listener is collected, which is why every use checks for null.
     */
    private WeakReference<PlayerListener> callback; //回调
    private WeakReference<PlayerListener> secondaryCallback; //回调
    private int videoWidth = 0;
    private int videoHeight = 0;
    private int bufferingCount = 0;
    private int lastState;
    private int playPosition = -22;//播放指定时间

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * 配置外部回调接口
     *
     * @param playerListener
     */
    public void setCallback(PlayerListener playerListener) {
        // A null argument clears the reference rather than wrapping null.
        if (playerListener == null) {
            callback = null;
        } else {
            callback = new WeakReference<PlayerListener>(playerListener);
        }
    }

    public PlayerListener getCallback() {
        if (callback == null) {
            return null;
        }
        return callback.get();
    }

    /**
     * 配置第二个回调接口
     *
     * @param playerListener
     */
    public void setSecondaryCallback(PlayerListener playerListener) {
        if (playerListener == null) {
            secondaryCallback = null;
        } else {
            secondaryCallback = new WeakReference<PlayerListener>(playerListener);
        }
    }

    public PlayerListener getSecondaryCallback() {
        if (secondaryCallback == null) {
            return null;
        }
        return secondaryCallback.get();
    }

    /**
     * 创建或初始化播放器
     */
    public PlayerProxy initPlayer(final Context context, TextureView renderView) {
        //先归还原来的播放器，再创建新的
        returnMediaPlayer(mediaPlayer);
        // returnMediaPlayer above matches the held player by UID. It hands that player to the pool
        // and resets currentUrl, playTag and playPosition before a new player is taken. On the
        // first call nothing is held, so it returns at once.
        mediaPlayer = new PlayerProxy(PlayerPoolManager.getInstance().getPlayer(context, renderView));
        mediaPlayer.setFullViewMode(true, false);
        mediaPlayer.setNetworkCaching(500);
        mediaPlayer.setDisplayMode(1);
        // Without this registration, handleMsg would receive nothing from the new player.
        mediaPlayer.setOnMessageWrapperListener(this);
        LogFacade.info(TAG, "initPlayer mPlayerId= " + mediaPlayer.getPlayerUID());
        return mediaPlayer;
    }


    /**
     * The primary callback is read once per message. Types 2, 3, 4 and 8, and any unlisted type,
     * produce no callback.
     */
    @Override
    public void handleMsg(MsgParamsEventArgs msgParamsEventArgs) {
        if (msgParamsEventArgs == null)
            return;

        LogFacade.debug(TAG, "handleMsg type=" + msgParamsEventArgs.type);
        final PlayerListener listener = getCallback();
        switch (msgParamsEventArgs.type) {
            case 1:
                //开始播放
                if (listener != null) {
                    listener.onVideoStart();
                }
                break;
            case 2:
            case 3:
            case 4:
            case 8:
                break;
            case 5:
                //准备完成
                if (listener != null) {
                    listener.onPrepared();
                    // A prepared message produces two calls in this order: onPrepared, then
                    // onInfo(3, 0).
                    listener.onInfo(3, 0);
                }
                break;
            case 6:
                //播放结束，循环播放时重新播放当前url
                if (loopPlayback) {
                    // When looping, the URL is restarted with stopPlay then playUrl, and the
                    // listener gets no onAutoCompletion.
                    if (null != mediaPlayer && currentUrl != null) {
                        mediaPlayer.stopPlay();
                        mediaPlayer.playUrl(currentUrl);
                    }
                } else {
                    if (listener != null) {
                        listener.onAutoCompletion();
                    }
                }
                break;
            case 7:
                if (listener != null) {
                    LogFacade.error(TAG, "MSG_PLAY_ERROR : param1 =" + msgParamsEventArgs.param1, "");
                    // param1 is narrowed to int and passed as the `what` argument. The error is
                    // logged only when a listener is present.
                    listener.onError((int) msgParamsEventArgs.param1, 0);
                }
                break;
            case 15:
                if (listener != null) {
                    listener.onInfo(6, 0);
                }
                break;
            case 21:
                //缓冲进度更新
                if (listener != null) {
                    // At 100 percent, onInfo(4, 0) is sent before onBufferingUpdate(100). For
                    // example, param1 = 40 yields only onBufferingUpdate(40).
                    if (msgParamsEventArgs.param1 == 100) {
                        listener.onInfo(4, 0);
                    }
                    listener.onBufferingUpdate((int) msgParamsEventArgs.param1);
                }
                break;
            default:
                break;
        }
    }

    public void playUrl(String url, Map<String, String> headerMap, boolean loop, float position) {
        LogFacade.info(TAG, "playUrl url:" + url);
        // Null or empty URLs are ignored. With no player held, the URL and loop flag are not
        // recorded either.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (mediaPlayer != null) {
            currentUrl = url;
            loopPlayback = loop;
            // The size and buffering count are cleared so values from the previous video are not
            // reported for the new one.
            videoWidth = 0;
            videoHeight = 0;
            bufferingCount = 0;

            mediaPlayer.playUrl(currentUrl);
        }
    }

    public void returnMediaPlayer(YYPlayerProtocol mMediaPlayer) {

        // With no held player the call does nothing, even for a non-null argument.
        if (mMediaPlayer == null || mediaPlayer == null) {
            return;
        }
        LogFacade.info(TAG, "returnMediaPlayer mPlayerId=" + mMediaPlayer.getPlayerUID());
        if (mMediaPlayer.getPlayerUID() == mediaPlayer.getPlayerUID()) {
            PlayerPoolManager.getInstance().returnPlayer(mediaPlayer);
            mediaPlayer = null;
            playTag = "";
            currentUrl = "";
            playPosition = -22;
        } else {
            // A player other than the held one goes to recyclePlayer, and this manager's state is
            // left untouched.
            PlayerPoolManager.getInstance().recyclePlayer(mMediaPlayer);
        }
    }

    public void setDisplay(Surface surface) {
        LogFacade.info(TAG, "setDisplay");
        if (mediaPlayer == null) {
            LogFacade.info(TAG, "setDisplay null == mMediaPlayer");
            return;
        }

        if (surface == null) {
            mediaPlayer.setSurface(null);
        } else {
            // A non-null but invalid surface is ignored, so the previously set surface stays
            // attached. Null explicitly detaches it.
            if (surface.isValid()) {
                mediaPlayer.setSurface(surface);
            }
        }
    }

    /**
     * Static shortcut that forwards to the singleton's primary callback only.
     */
    public static void onResume() {
        if (getInstance().getCallback() != null) {
            LogFacade.info(TAG, "onResume");
            getInstance().getCallback().onVideoResume();
        }
    }

    public PlayerProxy getMediaPlayer() {
        return mediaPlayer;
    }

    public int getCurrentVideoWidth() {
        return videoWidth;
    }

    public int getCurrentVideoHeight() {
        return videoHeight;
    }

    public int getLastState() {
        return lastState;
    }

    /**
     * Stored for callers; this class never reads it.
     */
    public void setLastState(int lastState) {
        this.lastState = lastState;
    }

    public void setCurrentVideoHeight(int height) {
        this.videoHeight = height;
    }

    public void setCurrentVideoWidth(int w) {
        this.videoWidth = w;
    }

    public int getBufferingCount() {
        return bufferingCount;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }
}
