package com.zalsaza.gpuimagefilter.utils;

/**
 * Stand-in for the media SDK's configuration key names (the SDK is not available). The editor
 * stores a face detection result under KEY_FACE_DETECT_RESULT and the filters read it under
 * KEY_FACE_DATA, so both hold the same key.
 */
public final class ConfigKeys {
    public static final String KEY_FACE_DETECT_RESULT = "faceDetectResult";
    public static final String KEY_FACE_DATA = KEY_FACE_DETECT_RESULT;

    private ConfigKeys() {
    }
}
