package com.zalsaza.camera.utils;

/**
 * Stand-in for the media SDK's camera preview description (the SDK is not available), passed to
 * CameraCallback.onCameraPreviewParameter; none of its members is called.
 */
public class YMRCameraInfo {
}
