/*
 * View holder for a moment row that pauses the shared video player when its own video is the one
 * playing and the release rule rejects its screen position. bindVideoView attaches the player and
 * list position and must run before releaseVideo, which reads the player. The rule defaults to
 * ShallowReleaseAlgorithm and can be replaced.
 */
package com.dalvitix.muslim.biz.home.moment;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class MomentViewHolder extends BaseViewHolder implements VideoReleaseScrollListener.VideoReleasable {

    private StandardGSYVideoPlayer mVideoPlayer;
    /**
     * Reused buffer for getLocationOnScreen; index 1 receives the top edge in screen pixels.
     */
    private int[] mLocation = new int[2];
    private int mPositionInList;
    private VideoReleaseAlgorithm mVideoReleaseAlgorithm = new ShallowReleaseAlgorithm();

    public MomentViewHolder(View view) {
        super(view);
    }

    public void bindVideoView(StandardGSYVideoPlayer videoPlayer, int positionInList) {
        mVideoPlayer = videoPlayer;
        mPositionInList = positionInList;
        mLocation[0] = 0;
        mLocation[1] = 0;
    }

    public void setVideoReleaseAlgorithm(VideoReleaseAlgorithm videoReleaseAlgorithm) {
        if (videoReleaseAlgorithm != null) {
            // A null rule is ignored, so the holder always keeps a rule.
            mVideoReleaseAlgorithm = videoReleaseAlgorithm;
        }
    }

    @Override
    public boolean releaseVideo() {
        boolean release=false;
        // Only the row whose position matches the manager's play position acts; other rows return
        // false.
        if (mPositionInList == GSYVideoManager.instance().getPlayPosition()) {

            mVideoPlayer.getLocationOnScreen(mLocation);
            final int top = mLocation[1];
            final int height = mVideoPlayer.getMeasuredHeight();
            if (mVideoReleaseAlgorithm != null && mVideoReleaseAlgorithm.shouldRelease(top, height)) {
                // Pauses rather than releases the player, and reports true so callers know it
                // acted.
                GSYVideoManager.onPause();
                release=true;
            }
        }
        return release;
    }


    public interface VideoReleaseAlgorithm {

        boolean shouldRelease(int top, int height);
    }

}
