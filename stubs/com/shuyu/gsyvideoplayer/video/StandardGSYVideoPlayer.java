// Stand-in for GSYVideoPlayer (not served): a video view with a cover, a start button, a back
// button and a full-screen button. The start button plays, pauses and resumes through
// GSYVideoManager (the platform MediaPlayer, drawn on a TextureView); full screen moves the view
// over the activity's content until Back or the button again.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.c.h;

import java.util.Map;

public class StandardGSYVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    /**
     * The buffering state 3 of GSYVideoPlayer is not defined in this stub, so this player never
     * reports buffering.
     */
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static StandardGSYVideoPlayer fullscreenPlayer;

    private final TextureView textureView;
    /** A RelativeLayout, as callers give the cover RelativeLayout params. */
    private final RelativeLayout thumbLayout;
    private final TextView titleView;
    protected final ImageView startButton;
    protected final ImageView backButton;
    protected final ImageView fullscreenButton;

    private Surface surface;
    private int state = CURRENT_STATE_NORMAL;
    private String url;
    private Map<String, String> headers;
    private String playTag;
    private int playPosition;
    private h callback;
    private int enlargeImageRes;
    private int shrinkImageRes;
    /** Set by a caller that starts playback itself, so the start is not reported as a tap. */
    protected boolean autoStart;

    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    /**
     * Builds its views in code with platform icons in this stub, where GSYVideoPlayer inflates its
     * own layout with its own resources.
     */
    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbLayout = new RelativeLayout(context);
        addView(thumbLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        startButton = button(context, android.R.drawable.ic_media_play, size, Gravity.CENTER);
        backButton = button(context, android.R.drawable.ic_menu_revert, size, Gravity.TOP | Gravity.START);
        fullscreenButton = button(context, android.R.drawable.ic_menu_crop, size, Gravity.BOTTOM | Gravity.END);
        startButton.setOnClickListener(v -> clickStart());
        thumbLayout.setOnClickListener(v -> clickStart());
        thumbLayout.setClickable(false);
        backButton.setOnClickListener(v -> quitFullscreen(activity()));
        fullscreenButton.setOnClickListener(v -> startWindowFullscreen(getContext(), true, true));
    }

    private ImageView button(Context context, int icon, int size, int gravity) {
        ImageView button = new ImageView(context);
        button.setImageResource(icon);
        button.setScaleType(ImageView.ScaleType.CENTER);
        addView(button, new LayoutParams(size, size, gravity));
        return button;
    }

    public void setUp(String url, Map<String, String> headers, String title, String playTag, int playPosition, h callback) {
        this.url = url;
        this.headers = headers;
        this.playTag = playTag;
        this.playPosition = playPosition;
        this.callback = callback;
        titleView.setText(title);
        if (GSYVideoManager.instance().getPlayPosition() != playPosition || state == CURRENT_STATE_NORMAL) {
            setState(CURRENT_STATE_NORMAL);
        }
    }

    public void setThumbImageView(View view) {
        if (view != null && view.getParent() != thumbLayout) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            thumbLayout.removeAllViews();
            thumbLayout.addView(view);
        }
    }

    public void setThumbPlay(boolean thumbPlay) {
        thumbLayout.setClickable(thumbPlay);
    }

    public void setFullscreenImages(int enlargeImageRes, int shrinkImageRes) {
        this.enlargeImageRes = enlargeImageRes;
        this.shrinkImageRes = shrinkImageRes;
        if (enlargeImageRes != 0) {
            fullscreenButton.setImageResource(fullscreenPlayer == this && shrinkImageRes != 0 ? shrinkImageRes : enlargeImageRes);
        }
    }

    public int getCurrentState() {
        return state;
    }

    public ImageView getStartButton() {
        return startButton;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /** Called by GSYVideoManager as the video moves through its states. */
    public void setState(int state) {
        this.state = state;
        startButton.setImageResource(state == CURRENT_STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        startButton.setVisibility(state == CURRENT_STATE_PREPAREING ? INVISIBLE : VISIBLE);
        thumbLayout.setVisibility(state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE ? INVISIBLE : VISIBLE);
        if (state == CURRENT_STATE_ERROR) {
            onPlayError();
        }
    }

    /** The video could not be played; subclasses may show it. */
    protected void onPlayError() {
    }

    public void onVideoPrepared() {
        if (callback != null) callback.u(url, titleView.getText());
    }

    private void clickStart() {
        GSYVideoManager manager = GSYVideoManager.instance();
        boolean mine = manager.getPlayPosition() == playPosition && playTag != null && playTag.equals(manager.getPlayTag());
        if (mine && state == CURRENT_STATE_PLAYING) {
            GSYVideoManager.onPause();
            if (callback != null) callback.z(url, titleView.getText());
        } else if (mine && state == CURRENT_STATE_PAUSE) {
            manager.resume(this);
            if (callback != null) callback.x(url, titleView.getText());
        } else if (url != null && !url.isEmpty()) {
            if (callback != null && !autoStart) callback.q(url, titleView.getText());
            autoStart = false;
            manager.play(this, url, headers, playPosition, playTag, surface);
        }
    }

    /**
     * Moves this same view over the content and ignores both flags in this stub, unlike
     * GSYVideoPlayer, which builds a new full-screen player, returns it and can hide the bars.
     */
    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = activity();
        if (activity == null || fullscreenPlayer != null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalParent.removeView(this);
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenPlayer = this;
        titleView.setVisibility(VISIBLE);
        setFullscreenImages(enlargeImageRes, shrinkImageRes);
        if (callback != null) callback.p(url, titleView.getText());
    }

    /** Puts a full-screen player of this activity back in its place; false when there is none. */
    public static boolean quitFullscreen(Activity activity) {
        StandardGSYVideoPlayer player = fullscreenPlayer;
        if (player == null || player.activity() != activity) {
            return false;
        }
        fullscreenPlayer = null;
        ((ViewGroup) player.getParent()).removeView(player);
        player.normalParent.addView(player, player.normalIndex, player.normalParams);
        player.titleView.setVisibility(GONE);
        player.setFullscreenImages(player.enlargeImageRes, player.shrinkImageRes);
        if (player.callback != null) player.callback.r(player.url, player.titleView.getText());
        return true;
    }

    private Activity activity() {
        Context c = getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        GSYVideoManager.instance().setSurface(this, surface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        GSYVideoManager.instance().setSurface(this, null);
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
