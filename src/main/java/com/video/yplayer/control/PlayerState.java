/*
 * Holds enabled and visible flags, both initially true, and a map from long keys to strings.
 */
package com.video.yplayer.control;

import java.util.HashMap;
import java.util.Map;

public class PlayerState {
    // 视频播放图标开启
    private boolean mEnabled = true;
    private boolean mVisible = true;
    // 蒙层图片URL
    private Map<Long, String> mValues = new HashMap<>();
}
