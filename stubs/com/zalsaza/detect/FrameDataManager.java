package com.zalsaza.detect;

import android.content.Context;

import com.orangefilter.OrangeFilter;

/**
 * Stand-in for the media SDK's camera-frame detection hub (native, not available; not rebuilt):
 * there is no detection result.
 */
public class FrameDataManager {

    private static FrameDataManager instance;

    public static class DetectResult {
        public int faceCount;
        public int bodyCount;
        public OrangeFilter.OF_FrameData mFrameData;
    }

    public static synchronized FrameDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new FrameDataManager();
        }
        return instance;
    }

    public DetectResult getDetectResult() {
        return null;
    }

    public void setSegmentEnabled(boolean enabled) {
    }
}
