/*
 * Pauses the player of its PlayerAbnormalOperationHandler once it is actually playing, reading and
 * updating that handler's Activity, Handler, player and retry counter directly, and re-posts
 * itself on the handler's Handler every 100 ms while the player is not yet playing.
 */
package com.video.yplayer.control;

import com.yy.mobile.util.log.LogFacade;

class DelayPausePlayer implements Runnable {

    PlayerAbnormalOperationHandler handler;

    @Override
    public void run() {
        LogFacade.info(
                "PlayerAbnormalOperationHandler",
                "delayPausePlayer try to call mPlayer.pausePlay(), try times:%d",
                (handler.mDelayTimes + 1));
        // Drops any pending post of this runnable, so at most one retry is queued at a time.
        handler.mHandler.removeCallbacks(this);
        if (!PlayerAbnormalOperationHandler.isActivityValid(handler.mActivity)) {
            LogFacade.info("PlayerAbnormalOperationHandler",
                    "delayPausePlayer return because activity invalid");
            return;
        }

        if (handler.mPlayer != null && handler.mPlayer.isPlaying()) {
            LogFacade.info("PlayerAbnormalOperationHandler",
                    "delayPausePlayer call mPlayer.pausePlay()");
            handler.mPlayer.pausePlay();
            handler.mDelayTimes = 0;
        } else {
            // From a count of 0, two re-posts happen (counts 1 and 2), so there are at most three
            // runs before the counter returns to 0; the log's try times shows 1, 2, 3.
            if (handler.mDelayTimes < 2) {
                handler.mDelayTimes++;
                handler.mHandler.postDelayed(this, 100L);
            } else {
                handler.mDelayTimes = 0;
            }
        }
    }
}
