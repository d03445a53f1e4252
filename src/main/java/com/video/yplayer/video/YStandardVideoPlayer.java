/*
 * Drives one shared player. startPlayLogic installs a fresh TextureView, makes this view
 * VideoManager's callback and plays the url. The PlayerListener methods then move mPlaying and
 * mPaused and show or hide the thumbnail and start button. Pause and resume act only while this
 * view is still the callback, so a view another one has taken over does nothing. Subclasses supply
 * the layout, which must contain start, thumb and surface_container, and release or destroy hands
 * the player back.
 */
package com.video.yplayer.video;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalvitix.muslim.R;
import com.video.yplayer.VideoManager;
import com.video.yplayer.control.PlayerProxy;
import com.video.yplayer.listener.PlayerListener;

import java.io.File;

/**
 * 视频播放器控件
 *
 * A thumbnail with a start button over a surface container. Starting plays the url through
 * VideoManager's pooled player on a new TextureView; this view is the manager's callback while it
 * plays. A tap on the video pauses or resumes it. On a mobile network a remote url first asks
 * through showWifiDialog.
 */
public abstract class YStandardVideoPlayer extends FrameLayout implements PlayerListener, View.OnTouchListener, View.OnClickListener {

    protected View mStartButton;
    protected ViewGroup mThumbImageViewLayout;
    protected ViewGroup mTextureViewContainer;
    protected String mUrl;
    protected boolean mLooping;
    /**
     * When set, a tap on the thumbnail acts like the start button.
     */
    protected boolean mThumbPlay;
    /**
     * mPlaying and mPaused are never both true; both false means idle or finished.
     */
    protected boolean mPlaying;
    protected boolean mPaused;

    public YStandardVideoPlayer(Context context) {
        super(context);
        // init runs inside the constructor and calls the abstract getLayoutId, so a subclass's
        // getLayoutId must not rely on its own fields, which are not yet initialized.
        init(context);
    }

    public YStandardVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        // Inflates into this FrameLayout. The three views looked up below must exist, or setting
        // their listeners throws.
        View.inflate(context, getLayoutId(), this);
        mStartButton = findViewById(R.id.start);
        mThumbImageViewLayout = findViewById(R.id.thumb);
        mTextureViewContainer = findViewById(R.id.surface_container);
        mStartButton.setOnClickListener(this);
        mThumbImageViewLayout.setOnClickListener(this);
        mTextureViewContainer.setOnTouchListener(this);
    }

    public boolean setUp(String url, boolean cacheWithPlay, Object... objects) {
        return setUp(url, cacheWithPlay, null, objects);
    }

    /**
     * Stores the url and returns whether it is non-empty; nothing is loaded until startPlayLogic.
     */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Object... objects) {
        mUrl = url;
        return !TextUtils.isEmpty(url);
    }

    /**
     * Replaces any earlier thumbnail and stretches the new one to fill.
     */
    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setThumbPlay(boolean thumbPlay) {
        mThumbPlay = thumbPlay;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    @Override
    public void onClick(View v) {
        // Order matters: a playing or paused video toggles first, so the network check runs only
        // before a fresh start. For example, a video paused on mobile data resumes without asking
        // again.
        if (v == mStartButton || (v == mThumbImageViewLayout && mThumbPlay)) {
            if (mPlaying) {
                onVideoPause();
            } else if (mPaused) {
                onVideoResume();
            } else if (isRemote(mUrl) && onMobileNetwork()) {
                showWifiDialog();
            } else {
                startPlayLogic();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a finished tap (ACTION_UP) on an active video toggles it; an idle video ignores
        // taps on the surface.
        if (v == mTextureViewContainer && event.getAction() == MotionEvent.ACTION_UP && (mPlaying || mPaused)) {
            onClick(mStartButton);
        }
        // Returning true consumes the whole gesture from ACTION_DOWN on, so ACTION_UP reaches this
        // method.
        return v == mTextureViewContainer;
    }

    /** Asks before playing over a mobile network; without a dialog of its own it just plays. */
    public void showWifiDialog() {
        // A subclass that overrides this must itself call startPlayLogic once the user agrees.
        startPlayLogic();
    }

    public void startPlayLogic() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        // Each start gets a new TextureView, replacing any surface left in this view.
        TextureView textureView = new TextureView(getContext());
        mTextureViewContainer.removeAllViews();
        mTextureViewContainer.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        VideoManager manager = VideoManager.getInstance();
        // Set before playback, so isCurrent holds for this view from here on until another view or
        // release replaces it.
        manager.setCallback(this);
        manager.initPlayer(getContext(), textureView);
        // mPlaying stays false until onVideoStart. Until then, a thumbnail tap with thumbPlay set
        // starts playback again.
        manager.playUrl(mUrl, null, mLooping, 0);
        mPaused = false;
        mStartButton.setVisibility(View.GONE);
    }

    private boolean isCurrent() {
        // Requires both conditions, so pause and resume never touch a null player or one another
        // view is using.
        return VideoManager.getInstance().getCallback() == this && VideoManager.getInstance().getMediaPlayer() != null;
    }

    @Override
    public void onVideoPause() {
        // Only a current, playing video pauses; the start button reappears as the resume control.
        if (isCurrent() && mPlaying) {
            VideoManager.getInstance().getMediaPlayer().pause();
            mPlaying = false;
            mPaused = true;
            mStartButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onVideoResume() {
        if (isCurrent() && mPaused) {
            VideoManager.getInstance().getMediaPlayer().start();
            mPaused = false;
            mPlaying = true;
            mStartButton.setVisibility(View.GONE);
        }
    }

    /** Hands the player back to the pool when this view is the one playing. */
    public void release() {
        VideoManager manager = VideoManager.getInstance();
        // Only the owner returns the player, so releasing an idle view never takes it from the
        // view that is playing. The reset below runs either way.
        if (manager.getCallback() == this) {
            PlayerProxy player = manager.getMediaPlayer();
            manager.returnMediaPlayer(player);
            manager.setCallback(null);
        }
        mPlaying = false;
        mPaused = false;
        mThumbImageViewLayout.setVisibility(View.VISIBLE);
        mStartButton.setVisibility(View.VISIBLE);
    }

    /** Ends playback of this url and drops its video surface. */
    public void destroy(String url) {
        // TextUtils.equals treats two nulls as equal, so destroy(null) on a view with no url still
        // releases it.
        if (TextUtils.equals(url, mUrl)) {
            release();
            mTextureViewContainer.removeAllViews();
        }
    }

    @Override
    public void onPrepared() {
        // The thumbnail hides once the player is ready, before onVideoStart.
        mThumbImageViewLayout.setVisibility(View.GONE);
    }

    @Override
    public void onVideoStart() {
        mPlaying = true;
        mPaused = false;
        mThumbImageViewLayout.setVisibility(View.GONE);
        mStartButton.setVisibility(View.GONE);
    }

    @Override
    public void onAutoCompletion() {
        mPlaying = false;
        mPaused = false;
        mThumbImageViewLayout.setVisibility(View.VISIBLE);
        mStartButton.setVisibility(View.VISIBLE);
    }

    /**
     * A stop, an error and a natural end all return the view to the same idle state.
     */
    @Override
    public void onCompletion() {
        onAutoCompletion();
    }

    @Override
    public void onError(int what, int extra) {
        onAutoCompletion();
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onInfo(int what, int extra) {
    }

    @Override
    public void onBackFullscreen() {
    }

    private static boolean isRemote(String url) {
        return url != null && url.contains("://") && !url.startsWith("file://");
    }

    private boolean onMobileNetwork() {
        try {
            // getActiveNetworkInfo needs ACCESS_NETWORK_STATE. Without it, the SecurityException
            // is treated as not mobile, and playback starts without asking.
            ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // No active network (null) also counts as not mobile.
            return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
        } catch (SecurityException e) {
            return false;
        }
    }
}
