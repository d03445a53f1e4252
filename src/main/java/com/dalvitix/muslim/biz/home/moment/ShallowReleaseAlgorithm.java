/*
 * Lenient pause rule: a video is released once 15% of it is above the screen top or its top
 * reaches 80% of the screen.
 */
package com.dalvitix.muslim.biz.home.moment;

import com.yy.commonutil.util.DisplayUtil;

public class ShallowReleaseAlgorithm implements MomentViewHolder.VideoReleaseAlgorithm {
    @Override
    public boolean shouldRelease(int top, int height) {
        boolean partialOut = false;
        if (top < 0) {
            // Example: height 300 gives 45, so top -46 or lower releases.
            partialOut = Math.abs(top) > (height *0.15);
        }

        int screenHeight = DisplayUtil.getScreenHeight();
        boolean tooLow = top >= (int) (screenHeight *0.8);
        if (partialOut || tooLow) {
            return true;
        }

        return false;
    }
}
