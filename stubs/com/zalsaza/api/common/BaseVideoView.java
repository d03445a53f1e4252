package com.zalsaza.api.common;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.zalsaza.api.transcode.TaskFinishedListener;
import com.zalsaza.filter.VideoFilter;
import com.zalsaza.gpuimagefilter.dispatch.FilterCenter;
import com.zalsaza.gpuimagefilter.dispatch.FilterSession;
import com.zalsaza.svplayer.MediaPlayer;
import com.zalsaza.utils.YYLog;

/**
 * Stand-in for the media SDK's preview view (the SDK and its render engine are not available; not
 * rebuilt). It plays the video with the platform MediaPlayer, shown on a TextureView once its
 * surface exists, and the VideoFilter's background music with a second one kept in step (start,
 * pause, seek, volumes).
 * The filter session's effects and the added audio clips are not rendered; the log says so.
 * Player events reach the MediaPlayerListener as messages: -1 error, 1/2 buffering start/end,
 * 3 prepared, 4 completed, 5 buffering update, 6 seek completed, 7 playing.
 */
public class BaseVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {

    public interface MediaPlayerListener {
        void notify(Message message);
    }

    public interface OnRenderStartListener {
        void onRenderStart(MediaPlayer player);
    }

    private final TextureView textureView;
    private final FilterSession filterSession = FilterCenter.getInstance().openSession();
    private MediaPlayer player;
    private MediaPlayer musicPlayer;
    private Surface surface;
    private VideoFilter videoFilter;
    private String videoPath;
    private boolean prepared;
    private boolean startPending;
    private int nextAudioId = 1;
    private MediaPlayerListener mediaPlayerListener;
    private OnRenderStartListener renderStartListener;
    private MediaPlayer.OnErrorListener errorListener;

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void enableRotate(boolean enable) {
    }

    public void setRotateDirection(boolean clockwise) {
    }

    public void setBackGroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setFaceMeshAvatarCallBack(TaskFinishedListener listener) {
    }

    public void setLayoutMode(int mode) {
    }

    public void setOFModelPath(String path) {
    }

    public void setAVSyncBehavior(int behavior) {
    }

    public void stopRepeatRender() {
    }

    public void disableMagicAudioCache() {
    }

    public void setMediaPlayerListener(MediaPlayerListener listener) {
        mediaPlayerListener = listener;
    }

    public void setOnRenderStartListener(OnRenderStartListener listener) {
        renderStartListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public FilterSession getPlayerFilterSessionWrapper() {
        return filterSession;
    }

    public void setVFilters(VideoFilter filter) {
        videoFilter = filter;
        releaseMusic();
        if (filter != null && !TextUtils.isEmpty(filter.getMusicPath())) {
            try {
                musicPlayer = new MediaPlayer();
                musicPlayer.setDataSource(filter.getMusicPath());
                musicPlayer.setLooping(true);
                musicPlayer.prepare();
                musicPlayer.seekTo(filter.getMusicStartMs());
            } catch (Exception e) {
                YYLog.error("BaseVideoView", "background music " + filter.getMusicPath() + ": " + e);
                releaseMusic();
            }
        }
        applyVolumes();
        if (player != null && player.isPlaying() && musicPlayer != null) {
            musicPlayer.start();
        }
    }

    public void setVideoPath(String path) {
        videoPath = path;
        YYLog.info("BaseVideoView", "render engine not available: " + path + " plays without filter effects");
        openVideo();
    }

    public void start() {
        if (!prepared) {
            startPending = true;
            return;
        }
        player.start();
        if (musicPlayer != null) {
            musicPlayer.start();
        }
        send(7, 0);
    }

    public void pause() {
        startPending = false;
        if (prepared && player.isPlaying()) {
            player.pause();
        }
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
    }

    public void seekTo(int positionMs) {
        if (prepared) {
            player.seekTo(positionMs);
        }
        if (musicPlayer != null && videoFilter != null) {
            musicPlayer.seekTo(videoFilter.getMusicStartMs() + positionMs);
        }
    }

    public void stopPlayback() {
        startPending = false;
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
        releaseMusic();
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public int getCurrentVideoPostion() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    /** Keeps the clip for the session and returns its id; clips are not mixed into the preview. */
    public int addAudioFileToPlay(String path, long startMs, long endMs, boolean loop, long srcStartMs) {
        int id = nextAudioId++;
        YYLog.info("BaseVideoView", "audio clip " + id + " (" + path + ") is not mixed into the preview");
        return id;
    }

    public void removeAudio(int audioId, boolean rawAudio) {
    }

    public void setAudioVolume(int audioId, float volume) {
    }

    public String getAudioFilePath() {
        return videoFilter == null ? null : videoFilter.getMusicPath();
    }

    private void openVideo() {
        if (videoPath == null) {
            return;
        }
        if (player != null) {
            player.release();
        }
        prepared = false;
        player = new MediaPlayer();
        if (surface != null) {
            player.setSurface(surface);
        }
        player.setOnPreparedListener(mp -> {
            prepared = true;
            applyVolumes();
            send(3, 0);
            if (startPending) {
                startPending = false;
                start();
            }
        });
        player.setOnCompletionListener(mp -> send(4, 0));
        player.setOnSeekCompleteListener(mp -> send(6, 0));
        player.setOnBufferingUpdateListener((mp, percent) -> send(5, percent));
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                send(1, 0);
            } else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                send(2, 0);
            } else if (what == android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && renderStartListener != null) {
                renderStartListener.onRenderStart(player);
            }
            return false;
        });
        player.setOnErrorListener((mp, what, extra) -> error(what, extra));
        try {
            player.setDataSource(videoPath);
            player.prepareAsync();
        } catch (Exception e) {
            YYLog.error("BaseVideoView", videoPath + ": " + e);
            error(android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private boolean error(int what, int extra) {
        send(-1, what);
        return errorListener != null && errorListener.onError(player, what, extra);
    }

    private void applyVolumes() {
        if (videoFilter == null) {
            return;
        }
        if (prepared) {
            player.setVolume(videoFilter.getVideoVolume(), videoFilter.getVideoVolume());
        }
        if (musicPlayer != null) {
            musicPlayer.setVolume(videoFilter.getMusicVolume(), videoFilter.getMusicVolume());
        }
    }

    private void releaseMusic() {
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    private void send(int what, int arg) {
        if (mediaPlayerListener != null) {
            mediaPlayerListener.notify(Message.obtain(null, what, arg, 0));
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
