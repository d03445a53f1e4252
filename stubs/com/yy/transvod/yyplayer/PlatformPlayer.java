package com.yy.transvod.yyplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.yy.transvod.api.IVideoRender;

import java.io.FileOutputStream;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the transvod player core (the player SDK is not available; not rebuilt): plays a
 * url or file with android.media.MediaPlayer on the given TextureView and reports to the message
 * listener with the event types VideoManager reads: 5 prepared, 1 playing, 15 first frame shown,
 * 21 buffering percent (param1), 4 paused, 2 stopped, 6 play end, 7 error (param1 = what).
 * Cache, CDN, statistics and render settings have nothing to act on here and are ignored.
 */
class PlatformPlayer implements YYPlayerProtocol, TextureView.SurfaceTextureListener {

    private static final AtomicInteger UIDS = new AtomicInteger(1);

    private final int uid = UIDS.getAndIncrement();
    private TextureView textureView;
    private Surface surface;
    private MediaPlayer player;
    private String url;
    private boolean prepared;
    private boolean playWhenPrepared;
    private boolean cyclePlay;
    private float volume = 1f;
    private OnMessageListenerWrapper listener;

    PlatformPlayer(Context context, TextureView view) {
        replaceView(context, view);
    }

    @Override
    public int getPlayerUID() {
        return uid;
    }

    @Override
    public void replaceView(Context context, Object view) {
        if (textureView != null) {
            textureView.setSurfaceTextureListener(null);
        }
        setSurface(null);
        textureView = view instanceof TextureView ? (TextureView) view : null;
        if (textureView != null) {
            textureView.setSurfaceTextureListener(this);
            if (textureView.isAvailable()) {
                setSurface(new Surface(textureView.getSurfaceTexture()));
            }
        }
    }

    private void setSurface(Surface newSurface) {
        if (surface != null) {
            surface.release();
        }
        surface = newSurface;
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void prepareToPlayUrl(String url) {
        open(url, false);
    }

    @Override
    public void playUrl(String url, boolean useInUrl) {
        playUrl(url);
    }

    @Override
    public void playUrl(String url) {
        open(url, true);
    }

    private void open(String newUrl, boolean start) {
        stopPlayer();
        url = newUrl;
        playWhenPrepared = start;
        player = new MediaPlayer();
        player.setSurface(surface);
        player.setLooping(cyclePlay);
        player.setVolume(volume, volume);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            send(5, 0);
            if (playWhenPrepared) {
                play();
            }
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                send(15, 0);
            }
            return false;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> send(21, percent));
        player.setOnCompletionListener(mp -> send(6, 0));
        player.setOnErrorListener((mp, what, extra) -> {
            send(7, what);
            return true;
        });
        try {
            player.setDataSource(newUrl);
            player.prepareAsync();
        } catch (Exception e) {
            Log.e("PlatformPlayer", newUrl + ": " + e);
            send(7, MediaPlayer.MEDIA_ERROR_UNKNOWN);
        }
    }

    @Override
    public void play() {
        if (!prepared) {
            playWhenPrepared = true;
            return;
        }
        player.start();
        send(1, 0);
    }

    @Override
    public void pausePlay() {
        playWhenPrepared = false;
        if (prepared && player.isPlaying()) {
            player.pause();
            send(4, 0);
        }
    }

    @Override
    public void stopPlay() {
        if (player != null) {
            stopPlayer();
            send(2, 0);
        }
    }

    private void stopPlayer() {
        prepared = false;
        playWhenPrepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void releasePlayer() {
        stopPlayer();
        replaceView(null, null);
        listener = null;
    }

    @Override
    public void setTime(long time) {
        if (prepared) {
            player.seekTo((int) time);
        }
    }

    @Override
    public long getTime() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getLength() {
        return prepared ? player.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    @Override
    public String getPlayingUrl() {
        return url;
    }

    @Override
    public void setOnMessageWrapperListener(OnMessageListenerWrapper listener) {
        this.listener = listener;
    }

    private void send(int type, long param1) {
        OnMessageListenerWrapper l = listener;
        if (l != null) {
            MsgParamsEventArgs args = new MsgParamsEventArgs(type, param1, 0);
            args.param3 = url;
            l.handleMsg(args);
        }
    }

    @Override
    public void setVolume(int volume) {
        this.volume = volume / 100f;
        if (player != null) {
            player.setVolume(this.volume, this.volume);
        }
    }

    @Override
    public void setCyclePlay(boolean cyclePlay) {
        this.cyclePlay = cyclePlay;
        if (player != null) {
            player.setLooping(cyclePlay);
        }
    }

    @Override
    public void setRate(float rate) {
        if (prepared && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(rate));
        }
    }

    /** Saves the frame on screen as a JPEG; 0 on success, -1 when there is none. */
    @Override
    public int takeSnapshot(String path) {
        Bitmap frame = textureView == null ? null : textureView.getBitmap();
        if (frame == null) {
            return -1;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /** A stream that is a local file needs no cache. */
    @Override
    public boolean isCacheComplete(String url) {
        return url != null && !url.contains("://");
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        setSurface(new Surface(texture));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        setSurface(null);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    public void initPlayerStatistics(int appId, long uid, String appVersion, int frontGroundCollectionInterval, String host) {
    }

    @Override
    public void setOnPlayerStatisticsListener(OnPlayerStatisticsListener listener) {
    }

    @Override
    public boolean initPlayerLog(String logPath, String logName) {
        return false;
    }

    @Override
    public void setCacheMode(int mode) {
    }

    @Override
    public PlayerStatisticsInfoWrapper getPlayerStatisticsInfoWrapper() {
        return new PlayerStatisticsInfoWrapper();
    }

    @Override
    public void releaseCacheThread() {
    }

    @Override
    public void setFullViewMode(boolean surfaceFullView, boolean surfaceAdjustFullView) {
    }

    @Override
    public void setFullViewMode(boolean surfaceFullView, boolean isFullScreenMode, boolean isIndexSuccess) {
    }

    @Override
    public void setFullViewMode(boolean isIndexSuccess) {
    }

    @Override
    public void setDisplayMode(int displayMode) {
    }

    @Override
    public void setRotateMode(int degreesCounterClockwise) {
    }

    @Override
    public void setOrientateMode(int horizontalFlip) {
    }

    @Override
    public void setClearColor(float red, float green, float blue, float alpha) {
    }

    @Override
    public void setNetworkCaching(int networkCaching) {
    }

    @Override
    public String getMeta(int metaType) {
        return null;
    }

    @Override
    public void resetSurfaceView() {
    }

    @Override
    public void setFullScreenSize(boolean fullScreenMode) {
    }

    @Override
    public void setHWDisable() {
    }

    @Override
    public void setRenderingFlag(boolean isRendering) {
    }

    @Override
    public void useHttpDns(boolean useHttpDns) {
    }

    @Override
    public void updateView(int left, int top, int width, int height) {
    }

    @Override
    public void updateCacheMinInterval(int updateCacheInterval) {
    }

    @Override
    public void clearRender() {
    }

    @Override
    public void updateConfigDomains(Set<String> domains) {
    }

    @Override
    public void updateConfigDomainSuffixs(Set<String> domains) {
    }

    @Override
    public void updateConfigMultiDomain(Map<String, Set<String>> multiDomain) {
    }

    @Override
    public void pausePrepareData(boolean pausePrepareData) {
    }

    @Override
    public void surfaceCreated() {
    }

    @Override
    public void surfaceDestroyed() {
    }

    @Override
    public void surfaceChanged(int width, int height) {
    }

    @Override
    public IVideoRender getVideoRender() {
        return null;
    }
}
