/*
 * Callback interface that reports camera open success or failure, preview parameters and release,
 * each keyed by camera id.
 */
package com.zalsaza.camera.utils;

/**
 * @Description 摄像头回调接口
 */
public interface CameraCallback {
    void onCameraOpenSuccess(int CameraId);

    void onCameraOpenFail(int CameraId, String msg);

    void onCameraPreviewParameter(int CameraId, YMRCameraInfo cameraInfo);

    void onCameraRelease(int cameraId);
}
