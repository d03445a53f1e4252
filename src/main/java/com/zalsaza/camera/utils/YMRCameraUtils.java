/*
 * Camera helpers that compute and apply the preview display orientation from the screen rotation
 * and the sensor's facing and mounting angle. They also return fixed preview size overrides for a
 * few device models and check a camera id against the device's camera count. PreviewSize carries
 * the override dimensions, and CameraFacing names the two facings.
 */
package com.zalsaza.camera.utils;

import android.hardware.Camera;

import com.zalsaza.utils.YYLog;

public class YMRCameraUtils {

    private static final String TAG = "[YMRCameraUtils]";

    /**
     * Mutable width/height pair returned as a preview size override; toString prints it as
     * "WIDTHxHEIGHT".
     */
    public static class PreviewSize {
        public int height;
        public int width;

        public PreviewSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public String toString() {
            return width + "x" + height;
        }

    }

    public static enum CameraFacing {
        FacingFront,
        FacingBack,
    }

    /**
     * 适配不同的摄像头,调整预览角度
     */
    public static int setCameraDisplayOrientation(int degrees,Camera camera,Camera.CameraInfo cameraInfo){
        // A null camera gives -1 and sets nothing.
        if(camera==null){
            return -1;
        }
        // 90 is used as the angle when no camera info is given.
        int latestCameraAngle = 90;
        if(cameraInfo!=null)
        {
            // A front camera is mirrored, so the summed angle is inverted. For example,
            // orientation 270 with degrees 0 gives (360 - 270) % 360 = 90, and orientation 270
            // with degrees 90 gives 0.
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // compensate the mirror
                latestCameraAngle = (360 - (cameraInfo.orientation + degrees) % 360) % 360;
            }
            else { // back-facing
                // +360 keeps the result non-negative, e.g. orientation 90 with degrees 270 gives
                // (90 - 270 + 360) % 360 = 180.
                latestCameraAngle = (cameraInfo.orientation - degrees + 360) % 360;
            }
        }else{
            YYLog.e(TAG,"setCameraDisplayOrientation cameraInfo null");
        }
        YYLog.i(TAG,"setCameraDisplayOrientation " + latestCameraAngle);
        // The same angle is applied to the camera and returned, so callers know what was set.
        camera.setDisplayOrientation(latestCameraAngle);
        return latestCameraAngle;
    }

    // Returns a device-model specific preview size override, or null if none applies
    public static PreviewSize getSpecialPreviewSize(String modle, Camera.Size previewSize, boolean faceFront) {
        PreviewSize size = null;
        // Model names match case-insensitively. For this model, only the back camera gets
        // 1280x720, and only when both dimensions differ, so 1280x960 keeps null.
        if ("MI 4LTE".equalsIgnoreCase(modle)) {
            if (previewSize != null && previewSize.width != 1280
                    && previewSize.height != 720) {
                if (!faceFront) {

                    size = new PreviewSize(1280, 720);
                }
            }
        } else if ("HM NOTE 1W".equalsIgnoreCase(modle)) {
            if (previewSize != null && previewSize.width != 1280
                    && previewSize.height != 720) {
                size = new PreviewSize(1280 , 720 );
            }

        } else if ("2013023".equalsIgnoreCase(modle)) {
            // These two models override only an exact 960x540 size, for either facing.
            if (previewSize != null &&
                    previewSize.width == 960 &&
                    previewSize.height == 540) {
                size = new PreviewSize(1280, 720);
            }

        } else if ("vivo X5L".equalsIgnoreCase(modle)) {
            if (previewSize != null &&
                    previewSize.width == 960 &&
                    previewSize.height == 540) {
                size = new PreviewSize(1280, 720);
            }
        }



        // Only a size that was overridden is logged.
        if (null != size) {
            YYLog.i(TAG, "getSpecialCameraPreviewSizeWithModel size "
                    + size + ", model " + modle + ", facefront:" + faceFront);
        }
        return size;
    }


    public static boolean isCameraIdAvailable(int cameraId) {

        boolean availableCameraId = false;

        int cameraNum = Camera.getNumberOfCameras();

        Camera.CameraInfo info = new Camera.CameraInfo();
        // The loop is true only for ids from 0 to count-1, so negative ids are unavailable.
        for (int i = 0; i < cameraNum; i++) {
            if (cameraId == i) {
                availableCameraId = true;
                break ;
            }
        }

        if (availableCameraId) {
            YYLog.info(TAG, "isCameraIDAvailable:true，cameraID=" + (cameraId));
        } else {
            YYLog.error(TAG, "isCameraIDAvailable:false，cameraID=" + (cameraId));
        }
        return  availableCameraId;

    }
}
