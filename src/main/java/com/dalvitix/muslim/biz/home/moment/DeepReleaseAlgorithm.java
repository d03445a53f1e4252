/*
 * Pause rule for the moment list: a video is released when it has partly scrolled off the top or
 * its top sits low on the screen.
 */
package com.dalvitix.muslim.biz.home.moment;

import com.yy.commonutil.util.DisplayUtil;

public class DeepReleaseAlgorithm implements MomentViewHolder.VideoReleaseAlgorithm {
    @Override
    public boolean shouldRelease(int top, int height) {
        boolean partialOut = false;
        if (top < 0) {
            // Example: height 300 gives a limit of 101.31, so top -102 or lower releases.
            partialOut = Math.abs(top) > (height * 0.3377);
        }


        int screenHeight = DisplayUtil.getScreenHeight();
        boolean tooLow = top >= (int) (screenHeight * 0.8);
        if (partialOut || tooLow) {
            return true;
        }

        return false;
    }
}
