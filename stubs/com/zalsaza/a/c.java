package com.zalsaza.a;

import android.content.Context;

import com.zalsaza.detect.face.FaceDetectResult;
import com.zalsaza.utils.YYLog;

/**
 * Stand-in for the media SDK's face detector, under the short name its callers use (the SDK and
 * its native detector are not available; not rebuilt). Detection finds nothing: {@link #bbh()}
 * returns null, which the callers treat as "no result".
 */
public class c {

    private static c instance;

    /** The detection result; its short-named fields are the ones the callers copy. */
    public static class b extends FaceDetectResult {
        public int fTJ;
        public int fTK;
        public int fTL;
        public int fTM;
        public int fTN;
    }

    public static synchronized c dI(Context context) {
        if (instance == null) {
            instance = new c();
        }
        return instance;
    }

    public void fP(boolean enabled) {
    }

    public void a(byte[] rgba, int width, int height, boolean image, boolean mirror) {
        YYLog.info("FaceDetector", "face detection is not available in this build");
    }

    public b bbh() {
        return null;
    }

    public void b(b result) {
    }
}
