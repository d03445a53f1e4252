/*
 * Decides whether the app may draw floating windows, and sends the user to a settings screen to
 * grant that. canShowFloatWindow picks its check by API level: from 23 it calls
 * Settings.canDrawOverlays through reflection, from 19 it calls AppOpsManager.checkOp through
 * reflection, and below 19 it assumes permission. requestFloatWindowPermission opens the standard
 * overlay-permission screen from API 23, and otherwise hands off to the subclass's
 * openRomSettings.
 */
package com.dalvitix.muslim.util.floatwindow;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseFloatWindowPermission {
    /**
     * 是否可以显示浮窗
     **/
    public boolean canShowFloatWindow(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return canDrawOverlaysReflective(context);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return isAppOpsAllowed(context);
        }
        // Below API 19 there is no runtime check to make, so display is reported as allowed.
        return true;
    }

    protected final boolean isAppOpsAllowed(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 24 = AppOpsManager.OP_SYSTEM_ALERT_WINDOW
            return checkOpAllowed(context, 24);
        }
        return true;
    }

    protected final boolean canDrawOverlaysReflective(Context context) {
        // Starts as true, so a reflection failure (logged below) reports the overlay as allowed
        // rather than blocking it.
        Boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Method canDrawOverlays = Settings.class.getDeclaredMethod("canDrawOverlays", Context.class);
                canDrawOverlays.setAccessible(true);
                result = (Boolean) canDrawOverlays.invoke(null, context);
            } catch (Exception e) {
                Log.e("", Log.getStackTraceString(e));
            }
        }
        return result;
    }

    /**
     * 跳转到权限设置页
     *
     * @param projectContext
     * @return 是否成功跳转
     **/
    public boolean requestFloatWindowPermission(Context projectContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return openOverlaySettings(projectContext);
        }
        return openRomSettings(projectContext);
    }

    /**
     * 打开系统权限设置页
     *
     * @param application
     * @return 是否成功打开
     **/
    protected boolean openOverlaySettings(Context application) {
        try {
            Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
            // The action string is read from the Settings constant by reflection. Any failure
            // falls through to return false, including a missing field or no activity to handle
            // the intent.
            Intent localIntent = new Intent(field.get(null).toString());
            // NEW_TASK lets a non-Activity context start the screen, and the package: URI opens
            // the entry for this app.
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setData(Uri.parse("package:" + application.getPackageName()));
            application.startActivity(localIntent);
            return true;
        } catch(Exception e) {
            Log.e("", Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * 打开 Rom 权限设置页
     *
     * @param context
     * @return 是否成功打开
     **/
    public abstract boolean openRomSettings(Context context);

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean checkOpAllowed(Context context, int op) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Log.e("FloatWindow", "Below API 19 cannot invoke!");
            return false;
        } else {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Method method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                // Outside an IPC call, Binder.getCallingUid returns this process's own uid, so the
                // check is made for the app itself.
                int isAllowed = (Integer) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
                // Any other mode, such as MODE_IGNORED or MODE_ERRORED, counts as denied. A
                // reflection failure also ends in false.
                return  isAllowed == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                Log.e("FloatWindow", Log.getStackTraceString(e));
            }
        }
        return false;
    }
}
