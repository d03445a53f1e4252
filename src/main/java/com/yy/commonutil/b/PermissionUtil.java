package com.yy.commonutil.b;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

/**
 * 权限申请的工具类
 *
 */
public class PermissionUtil {

    private static volatile int targetSdkVersion = -1;

    /**
     * @return {@code true} if the caller has been granted the permission given.
     */
    public static boolean isPermissionGranted(final Context context, final String permission) {
        // A null or empty permission counts as granted. Before Android M every declared permission
        // is granted at install, so no check is made there.
        return TextUtils.isEmpty(permission)
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请权限
     *
     * @param activity    the activity for request permission
     * @param permission  the permission to request
     * @param requestCode the request code
     * @return true if permission has been granted false otherwise
     */
    public static boolean requestPermission(final Activity activity, final String permission, final int requestCode) {
        // Returns true without prompting before M or when the permission is already held. False
        // means a request was issued, and the answer arrives later through
        // onRequestPermissionsResult with the same requestCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            // 如果还没有授权，则请求授权
            ActivityCompat.requestPermissions(activity,
                    new String[]{
                            permission,
                    },
                    requestCode);
            return false;
        }
        return true;
    }

    /**
     * 申请写权限的通用接口
     *
     * @param activity    the activity for request permission
     * @param requestCode the request code
     * @return true if permission has been granted false otherwise
     */
    public static boolean requestWriteStoragePermission(final Activity activity, final int requestCode) {
        // Same return contract as requestPermission.
        return requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, requestCode);
    }
}
