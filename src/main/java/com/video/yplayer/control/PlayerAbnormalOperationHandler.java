/*
 * Keeps a background flag and the most recently started resource ids for one Activity and player.
 * SmallVideoPlayer asks handleBeginPlay before each new playUrl whether starting must be held
 * back, and calls handleOnResume when playback resumes. The package-private fields are shared with
 * DelayPausePlayer, which reads and updates them directly.
 */
package com.video.yplayer.control;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;

import com.yy.mobile.util.log.LogFacade;
import com.yy.transvod.yyplayer.YYPlayerProtocol;

import java.util.ArrayList;

public class PlayerAbnormalOperationHandler {
    Activity mActivity;
    Handler mHandler;
    YYPlayerProtocol mPlayer;
    /**
     * Retry counter used by DelayPausePlayer; it is reset to 0 after a successful pause or after
     * the last retry.
     */
    int mDelayTimes;
    private boolean mIsInBackground;
    /**
     * Up to three recent resource ids, oldest first, without duplicates.
     */
    private ArrayList<Long> mResIds;

    public PlayerAbnormalOperationHandler(Activity activity, YYPlayerProtocol player) {
        mPlayer = player;
        mDelayTimes = 0;
        mIsInBackground = false;
        mActivity = activity;
        mResIds = new ArrayList<>(3);
    }

    public void handleOnResume(long resId) {
        LogFacade.info(
                "PlayerAbnormalOperationHandler",
                "handleOnResume mIsInBackground:%b, resId:%d",
                mIsInBackground, resId);
        if (mIsInBackground) {
            mIsInBackground = false;
        }

    }

    public boolean handleBeginPlay(long resId) {
        LogFacade.info(
                "PlayerAbnormalOperationHandler",
                "handleBeginPlay mIsInBackground:%b, resId:%d",
                mIsInBackground, resId);

        // The oldest id is evicted before the duplicate check, so a repeated id on a full list
        // leaves two entries.
        if (mResIds.size() >= 3) {
            mResIds.remove(0);
        }
        if (!mResIds.contains(resId)) {
            mResIds.add(resId);
        }

        // A true result makes SmallVideoPlayer skip playUrl and onPlayInfoReady for this video.
        return mIsInBackground;
    }

    public static boolean isActivityValid(Activity activity) {
        if (activity == null) {
            return false;
        } else if (activity.isFinishing()) {
            return false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return false;
        }
        return true;
    }
}
