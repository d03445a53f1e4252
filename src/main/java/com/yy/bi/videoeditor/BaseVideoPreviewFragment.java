/*
 * Plays a single video in a preview view and keeps a cover image, a play button, a tips label and
 * a tap overlay in step with a fragment-side playing flag. Setup flows from the fragment arguments
 * in onActivityCreated, or from the public setters, into the video view. Player events reach
 * handleMediaMessage and onRenderStart, which forward them to the registered ProgressListeners.
 * While playing, a runnable on the shared main handler polls the position every 30 ms. Playback
 * only starts or resumes after the user has tapped the video, cover or overlay at least once.
 */
package com.yy.bi.videoeditor;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalsaza.api.common.BaseVideoView;
import com.zalsaza.api.transcode.TaskFinishedListener;
import com.zalsaza.filter.VideoFilter;
import com.zalsaza.gpuimagefilter.dispatch.FilterSession;
import com.zalsaza.svplayer.MediaPlayer;
import com.yy.bi.videoeditor.a.ProgressListener;
import com.yy.bi.videoeditor.widget.VePlayButton;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class BaseVideoPreviewFragment extends VEBaseFragment implements View.OnClickListener {
    private String mVideoPath = "";
    private BaseVideoView videoView;
    private VePlayButton playButton;
    private TextView tipsView;
    private SimpleDraweeView coverView;
    private FrameLayout rootLayout;
    private View operatorContainer;

    /**
     * Set by onPause only when playback was running, and consumed once by onResume, so a
     * paused-by-user video stays paused across lifecycle changes.
     */
    private boolean resumeAfterPause;// Activity是否onPause暂停
    private boolean isLoop; // 是否循环播放
    /**
     * Fragment-side state changed only through setPlaying; it is not read back from the player,
     * and the progress runnable and completion handling rely on it.
     */
    private boolean isPlaying; // 是否处于播放状态

    /**
     * Every callback loop iterates this list; addListener does not reject duplicates, so a
     * listener added twice is notified twice.
     */
    private List<ProgressListener> listeners = new LinkedList<>();
    private VideoFilter mVideoFilter;
    /**
     * Read once in onViewCreated; setRotateEnabled called before the view exists only stores the
     * flag, which is then applied here.
     */
    private boolean rotateEnabled = true;
    /**
     * Gates start() and resume() and decides whether the tips label shows while paused; it becomes
     * true on the first handled click.
     */
    private boolean userInteracted = false; // 用户是否操作过

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ve_base_video_preview_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        videoView = (BaseVideoView) rootView.findViewById(R.id.preview_video);
        if (rotateEnabled) {
            videoView.enableRotate(rotateEnabled);
            videoView.setRotateDirection(true);
        }
        coverView = (SimpleDraweeView) rootView.findViewById(R.id.preview_cover);
        // The layout's root must be a FrameLayout for this cast to succeed.
        rootLayout = (FrameLayout) rootView;
        operatorContainer = rootView.findViewById(R.id.operator_container);
        playButton = (VePlayButton) rootView.findViewById(R.id.start);
        tipsView = (TextView) rootView.findViewById(R.id.start_tips);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Default background color, used when there are no arguments or the argument key is
        // absent.
        int colorRes = 0xFF141414;
        Bundle args = getArguments();
        if (args != null) {
            colorRes = args.getInt("data_init_video_background", 0xFF141414);
            // Must run after onViewCreated because setVideoPath and the setters below write
            // straight into videoView.
            setVideoPath(args.getString("data_init_video_path"));
            VideoFilter baseFilter = new VideoFilter(getContext());
            baseFilter.setMusicParams(args.getString("data_init_music_path"), args.getFloat("data_init_video_rate"), args.getFloat("data_init_music_rate"), args.getInt("data_init_music_start_time"));
            setVideoFilter(baseFilter);
            setCoverPath(args.getString("data_init_cover_path"));
            setLayoutMode(args.getInt("data_init_music_layout_mode", 1));
            setAVSyncBehavior(args.getInt("DATA_INIT_VIDEO_BEHAVIOR"));
            // start() returns at once unless the user has already tapped, so on first creation
            // this only prepares the player and the cover stays visible.
            start();
        }
        videoView.setBackGroundColor(colorRes);
        coverView.setBackgroundColor(colorRes);
        videoView.setOnClickListener(this);
        // Face-mesh task completion is forwarded to listeners.
        videoView.setFaceMeshAvatarCallBack(new TaskFinishedListener() {
            @Override
            public void onFinished() {
                for (ProgressListener listener : listeners) {
                    listener.onFaceMeshReady();
                }
            }
        });
        coverView.setOnClickListener(this);
        operatorContainer.setOnClickListener(this);
    }

    /**
     * Playing hides the tap overlay; pausing shows it again, with the tips label visible only
     * until the user's first click.
     */
    private void setPlayingUi(boolean isPlaying) {
        if (isPlaying) {
            playButton.play();
            operatorContainer.setVisibility(View.INVISIBLE);
        } else {
            playButton.pause();
            operatorContainer.setVisibility(View.VISIBLE);
            if (userInteracted) {
                tipsView.setVisibility(View.INVISIBLE);
            } else {
                tipsView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setCoverPath(String coverPath) {
        coverView.setImageURI(coverPath);
    }

    public void setLayoutMode(int mode) {
        videoView.setLayoutMode(mode);
    }

    /**
     * An empty path is logged and ignored, leaving the previous path and listeners in place.
     */
    public void setVideoPath(String videopath1) {
        if (TextUtils.isEmpty(videopath1)) {
            Log.w("VideoPreviewFragment", "videoPath is empty");
            return;
        }
        String parentPath = new File(videopath1).getParent();

        // Looks for a model folder beside the video, e.g. /a/b/clip.mp4 gives /a/b/model/of_face,
        // and passes it on only when it exists.
        File oFileModel = new File(parentPath + File.separator + "model" + File.separator + "of_face");

        if (oFileModel.exists()) {
            videoView.setOFModelPath(oFileModel.getPath());
        }

        videoView.setVideoPath(videopath1);
        mVideoPath = videopath1;
        // Listeners are registered on each call, replacing those from an earlier path.
        videoView.setMediaPlayerListener(message -> {
            handleMediaMessage(message);
        });

        videoView.setOnRenderStartListener(player -> {
            onRenderStart(player);
        });
        // Keeps the cover over the view until rendering starts, so no blank frame shows before the
        // first frame.
        if (!isPlaying) {
            coverView.setVisibility(View.VISIBLE);
        }
    }

    private void handleMediaMessage(Message message) {
        switch (message.what) {
            case -1:
                Log.d("VideoPreviewFragment", "MediaPlayerListener.MSG_PLAY_ERROR");
                break;
            case 1:
                Log.d("VideoPreviewFragment", "MediaPlayerListener.MSG_PLAY_BUFFERING_START");
                break;
            case 2:
                Log.d("VideoPreviewFragment", "MediaPlayerListener.MSG_PLAY_BUFFERING_END");
                break;
            case 6:
                Log.d("VideoPreviewFragment", "MediaPlayerListener.MSG_PLAY_SEEK_COMPLETED");
                break;
            case 5:
                Log.d("VideoPreviewFragment", "MediaPlayerListener.MSG_PLAY_BUFFERING_UPDATE");
                break;
            // On completion the listeners first get onTimeChanged(duration, duration) so their
            // progress reaches the end. Looping then restarts the player without changing
            // isPlaying; otherwise setPlaying(false) sends onStopPlay, and the rescheduled
            // progress runnable stops itself on its next run.
            case 4:
                Log.d("VideoPreviewFragment", "MediaPlayerListener.MSG_PLAY_COMPLETED");
                startProgressUpdates();
                if (isPlaying) {
                    for (ProgressListener listener : listeners) {
                        long duration = videoView.getDuration();
                        listener.onTimeChanged(duration, duration);
                    }
                    if (isLoop) {
                        videoView.start();
                    } else {
                        setPlaying(false);
                    }
                }
                break;
            case 3:
                Log.d("VideoPreviewFragment", "MediaPlayerListener.MSG_PLAY_PREPARED");
                for (ProgressListener listener : listeners) {
                    listener.onPrepared();
                }
                break;
            case 7:
                Log.d("VideoPreviewFragment", "MediaPlayerListener.MSG_PLAY_PLAYING");
                break;
        }
    }

    /**
     * The cover is hidden 80 ms after rendering starts rather than at once; onPause clears all
     * handler callbacks, which can drop this pending hide.
     */
    private void onRenderStart(MediaPlayer player) {
        Log.d("VideoPreviewFragment", "onRenderStart");
        getHandler().postDelayed(() -> hideCover(), 80);
        for (ProgressListener listener : listeners) {
            listener.onRenderStart();
        }
    }

    private void hideCover() {
        coverView.setVisibility(View.INVISIBLE);
    }

    /**
     * Changes the flag before notifying, so listeners calling isPlaying() inside onStartPlay or
     * onStopPlay see the new state.
     */
    private void setPlaying(boolean playing) {
        isPlaying = playing;
        setPlayingUi(playing);
        if (playing) {
            for (ProgressListener listener : listeners) {
                listener.onStartPlay();
            }
            // Starting playback always restarts the 30 ms progress polling; stopping needs no
            // removal because the runnable checks isPlaying and stops rescheduling.
            startProgressUpdates();
        } else {
            for (ProgressListener listener : listeners) {
                listener.onStopPlay();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumeAfterPause) {
            resume();
            resumeAfterPause = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("VideoPreviewFragment", "onPause");
        // Only a running video is marked for resume, so the flag records the state from before the
        // pause.
        if (isPlaying()) {
            resumeAfterPause = true;
            pause();
        }
        // Drops the progress runnable and any pending cover hide while the fragment is not
        // visible.
        getHandler().removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("VideoPreviewFragment", "onDestroy");
        if (progressRunnable != null) {
            getHandler().removeCallbacks(progressRunnable);
        }
        // The null checks cover a fragment destroyed before its view was created.
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.setOnRenderStartListener(null);
            videoView.setMediaPlayerListener(null);
        }
        if (coverView != null) {
            coverView.setImageBitmap(null);
        }
        getHandler().removeCallbacksAndMessages(null);
    }

    /**
     * 用于重新开始视频播放
     */
    public void restartPlayback() {
        // Unlike start() and resume(), this does not check userInteracted, so it plays even before
        // the first tap.
        videoView.seekTo(0);
        videoView.start();
        setPlaying(true);
    }

    public void start() {
        if (!userInteracted) {
            return;
        }
        Log.d("VideoPreviewFragment", "start");
        videoView.seekTo(0);
        videoView.start();
        setPlaying(true);
    }

    public void resume() {
        if (!userInteracted) {
            return;
        }
        Log.d("VideoPreviewFragment", "resume");
        // If the player throws, setPlaying(true) is skipped and the fragment stays in its paused
        // state.
        try {
            videoView.start();
            setPlaying(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        Log.d("VideoPreviewFragment", "pause");
        videoView.pause();
        setPlaying(false);
    }

    /**
     * Shows the cover again over the last frame once pause() has cleared the playing flag.
     */
    public void stop() {
        pause();
        if (!isPlaying) {
            coverView.setVisibility(View.VISIBLE);
        }
    }

    public int getDuration() {
        Log.d("VideoPreviewFragment", "getDuration");
        return videoView.getDuration();
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        Log.d("VideoPreviewFragment", "setRotateEnabled " + rotateEnabled);
        this.rotateEnabled = rotateEnabled;
        if (videoView != null) {
            videoView.enableRotate(this.rotateEnabled);
        }
    }

    public void setLoopPlay(boolean isLoop) {
        Log.d("VideoPreviewFragment", "setLoopPlay");
        this.isLoop = isLoop;
    }


    public void setAVSyncBehavior(int behavior) {
        Log.d("VideoPreviewFragment", "setAVSyncBehavior");
        videoView.setAVSyncBehavior(behavior);
    }

    public void seekTo(long time) {
        Log.d("VideoPreviewFragment", "seekTo time:" + time);
        // The millisecond value is cast to int for the player.
        videoView.seekTo((int) time);
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public FilterSession getFilterSession() {
        return videoView.getPlayerFilterSessionWrapper();
    }

    /**
     * Polls position and duration every 30 ms and reposts itself only while isPlaying() is true,
     * so one pause ends the chain until startProgressUpdates runs again.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isPlaying()) {
                Log.d("VideoPreviewFragment", "onProgress but not playing");
                return;
            }
            int currentPosition = videoView.getCurrentVideoPostion();
            int duration = videoView.getDuration();
            for (ProgressListener listener : listeners) {
                listener.onTimeChanged(currentPosition, duration);
            }
            getHandler().postDelayed(this, 30);
        }
    };

    public void addListener(ProgressListener listener) {
        if (listener == null) {
            return;
        }
        // The first listener added starts polling so it gets time updates even if playback began
        // before it was registered.
        boolean notify = listeners.isEmpty();
        listeners.add(listener);
        if (notify) {
            startProgressUpdates();
        }
    }

    public void stopRepeatRender() {
        Log.d("VideoPreviewFragment", "stopRepeatRender");
        videoView.stopRepeatRender();
    }

    public int addAudioFileToPlay(String file2play, long startPointMs, long endPointMs, boolean loop, long srcStartPointMs) {
        return videoView.addAudioFileToPlay(file2play, startPointMs, endPointMs, loop, srcStartPointMs);
    }

    public void disableMagicAudioCache() {
        videoView.disableMagicAudioCache();
    }

    public void removeAudio(int audioIndex, boolean rawAudio) {
        videoView.removeAudio(audioIndex, rawAudio);
    }

    public void setAudioVolume(int audioIndex, float volume) {
        videoView.setAudioVolume(audioIndex, volume);
    }

    public String getAudioFilePath() {
        return videoView.getAudioFilePath();
    }

    private float playbackRate = 0f;

    /**
     * Keeps at most one pending progress runnable; without the removal each call would start
     * another parallel 30 ms chain and listeners would get duplicate updates.
     */
    private void startProgressUpdates() {
        // Remove scheduled updates.
        getHandler().removeCallbacks(progressRunnable); // Schedule the next update.
        getHandler().postDelayed(progressRunnable, 30);
    }

    public void setVideoFilter(VideoFilter mVideoFilter) {
        videoView.setVFilters(mVideoFilter);
        // Stored so getVideoFilter returns the filter last handed to the view.
        this.mVideoFilter = mVideoFilter;
    }

    public VideoFilter getVideoFilter() {
        return this.mVideoFilter;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener err) {
        // Calls made before the view exists are ignored, not queued.
        if (this.videoView != null) {
            this.videoView.setOnErrorListener(err);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.preview_video
                || id == R.id.preview_cover
                || id == R.id.operator_container) {
            // Set before toggling so that resume(), which is a no-op until the first interaction,
            // actually starts playback on the first tap.
            userInteracted = true;
            if (isPlaying()) {
                pause();
            } else {
                resume();
            }
        }
    }
}
