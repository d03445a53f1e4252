/*
 * Static camera helpers that open a camera by id, turn the display's rotation constant into
 * degrees, test list membership, and check metering and focus area support. The support checks run
 * only on API 14 and later, and the focus check also uses the membership test.
 */
package com.zalsaza.camera.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;

import com.zalsaza.utils.YYLog;

import java.util.List;

/**
 * @brief 摄像头相关的工具方法
 */
public class CameraUtils {
    private static String TAG = "CameraUtils";

    static public class Placeholder {};

    /**
     * @brief 打开一个摄像头
     * 
     * @method
     * @return
     */
    public static Camera openCamera(int cameraId) {
        // Camera.open throws a RuntimeException if the camera cannot be connected, for example
        // when another client holds it.
        return Camera.open(cameraId);
    }

    /**
     * @brief 获取设备当前的旋转角度
     * 
     * @method
     * @param activity
     * @return
     */
    public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        // A rotation value outside the four Surface constants leaves degrees at 0.
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        YYLog.i("ymrsdk", "[Camera]getDisplayRotation:" + degrees);
        return degrees;
    }

    /**
     * @brief 判断加载的资源是容包含指定的字符串
     * 
     * @method
     * @param str
     * @param list
     * @return
     */
    public static boolean listContains(String str, List<String> list) {
        // A null list counts as not containing the string, so a device that reports no focus modes
        // fails the focus check instead of throwing.
        if (list == null) {
            return false;
        }
        int index = list.indexOf(str);
        return index >= 0;
    }

    /**
     * @brief 判断摄像头是否支持自动曝光模式
     * 
     * @method
     * @param parameters 相机参数
     * @return true支持自动曝光模式，否则不支持
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static boolean supportsMeteringAreas(Camera.Parameters parameters) {
        boolean ret = false;
        // Metering areas exist only from API 14, so older versions always report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ret = parameters.getMaxNumMeteringAreas() > 0;
        }
        return ret;
    }

    /**
     * @brief 检测摄像头是否支持自动对焦
     * 
     * @method
     * @param parameters 摄像头参数
     * @return true支持自动对焦，否则不支持
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static boolean supportsAutoFocusArea(Camera.Parameters parameters) {
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Both parts must hold: at least one focus area and "auto" among the focus modes. For
            // example, a maximum of 0 focus areas returns false without reading the modes.
            ret = parameters.getMaxNumFocusAreas() > 0
                    && listContains("auto", parameters.getSupportedFocusModes());
        }
        return ret;
    }
}
