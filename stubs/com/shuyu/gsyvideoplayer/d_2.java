// Stand-in for GSYVideoPlayer (not served): the player manager's statics under the names the app
// calls: aXN() is the manager, dx(activity) leaves full screen on Back.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class d_2 {
    public static GSYVideoManager aXN() {
        return GSYVideoManager.instance();
    }

    /** True when a player was in full screen in this activity and has left it. */
    public static boolean dx(Activity activity) {
        return StandardGSYVideoPlayer.quitFullscreen(activity);
    }
}
