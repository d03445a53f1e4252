/*
 * Groups the effect engine's calls as static methods keyed by an int context, with nested
 * public-field holders for textures and for per-frame face, gesture, body, segment, audio and AR
 * camera data; here the update, prepare and apply calls return false, and the void calls do
 * nothing.
 */
package com.orangefilter;

/**
 * Stand-in for the OrangeFilter effect engine (native, not available; not rebuilt). The data
 * holders carry the fields the callers fill. The engine calls create no effect (createEffectFromFile
 * returns 0, which the callers treat as a failure), apply nothing and need no frame data.
 */
public class OrangeFilter {

    public static class OF_Texture {
        public int textureID;
        public int target;
        public int width;
        public int height;
        public int format;
    }

    public static class OF_FaceFrameData {
        public float[] facePoints;
        public boolean isBrowJump;
        public boolean isEyeBlink;
        public boolean isHeadPitch;
        public boolean isHeadYaw;
        public boolean isMouthOpen;
        public float openMouthIntensity;
    }

    public static class OF_GestureFrameData {
        public int type;
        public float x;
        public float y;
        public float width;
        public float height;
    }

    public static class OF_BodyFrameData {
        public float[] bodyPoints;
        public float[] bodyPointsScore;
    }

    public static class OF_SegmentFrameData {
        public int segmentTextureID;
        public int segmentTextureTarget;
        public int segmentTextureWidth;
        public int segmentTextureHeight;
    }

    public static class OF_AudioFrameData {
        public boolean beat;
        public float[] frequencyData;
        public float loudness;
        public float loudnessSmooth;
    }

    public static class OF_ArCameraData {
        public int state;
        public float[] transform;
        public float[] eulerAngles;
    }

    public static class OF_FrameData {
        public byte[] imageData;
        public int width;
        public int height;
        public int widthStep;
        public int format;
        public int rotateType;
        public OF_FaceFrameData[] faceFrameDataArr;
        public OF_GestureFrameData[] gestureFrameDataArr;
        public OF_BodyFrameData[] bodyFrameDataArr;
        public OF_SegmentFrameData segmentFrameData;
        public OF_AudioFrameData audioFrameData;
        public OF_ArCameraData arCameraData;
        public float[] cameraMat;
        public boolean trackOn;
        public int curNode;
        public float[] pickPoint;
        public boolean pickOn;
        public boolean pickResult;
        public boolean isUseOFFace;
    }

    public static void setConfigBool(int context, int key, boolean value) {
    }

    public static void clearCachedResource(int context) {
    }

    public static int getRequiredFrameData(int context, int[] effectIds) {
        return 0;
    }

    public static int createEffectFromFile(int context, String effectPath, String resDir) {
        return 0;
    }

    public static boolean updateEffectFromFile(int context, int effectId, String effectPath, String resDir) {
        return false;
    }

    public static void destroyEffect(int context, int effectId) {
    }

    public static boolean prepareFrameData(int context, int width, int height, OF_FrameData frameData) {
        return false;
    }

    public static void seekEffectAnimation(int context, int effectId, int timestampMs) {
    }

    public static boolean applyFrame(int context, int effectId, OF_Texture[] inputs, OF_Texture[] outputs) {
        return false;
    }
}
