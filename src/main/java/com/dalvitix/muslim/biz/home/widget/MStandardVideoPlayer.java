/*
 * Adds a full-size error overlay to the base video player, shown when its onPlayError hook fires.
 * The overlay's retry click hides the overlay and clicks the start button, so playback restarts
 * the same way a tap would.
 */
package com.dalvitix.muslim.biz.home.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dalvitix.muslim.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The moments' video player: it starts on its own when the list asks, and shows an error layout
 * with a retry when the video cannot be played.
 */
public class MStandardVideoPlayer extends StandardGSYVideoPlayer {
    private VideoErrorLayout errorLayout;

    public MStandardVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public MStandardVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        errorLayout = new VideoErrorLayout(context);
        errorLayout.setVisibility(GONE);
        errorLayout.setErrorOnClickListener(v -> {
            hideErrorLayout();
            getStartButton().callOnClick();
        });
        // The base constructor has already built its layout, so this is the last child and draws
        // over the video.
        addView(errorLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The next start is the list's own, not a tap.
     */
    public void prepareAutoPlay() {
        // Sets the base player's autoStart field; nothing in this class resets it.
        autoStart = true;
    }

    public void hideErrorLayout() {
        errorLayout.setVisibility(GONE);
    }

    @Override
    protected void onPlayError() {
        errorLayout.showError(0, getResources().getString(R.string.video_play_error),
                getResources().getString(R.string.video_play_retry));
        errorLayout.setVisibility(VISIBLE);
    }
}
