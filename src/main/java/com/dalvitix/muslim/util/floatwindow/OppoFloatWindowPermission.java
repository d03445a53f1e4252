/*
 * Permission rule for devices matched by RomDetector.isOppo. API 19 and 20 count as granted and
 * other levels use the base checks. Below API 23, a request tries a series of vendor permission
 * activities until one starts.
 */
package com.dalvitix.muslim.util.floatwindow;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

class OppoFloatWindowPermission extends BaseFloatWindowPermission{
    @Override
    public boolean canShowFloatWindow(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return true;
        }
        return super.canShowFloatWindow(context);
    }

    @Override
    public boolean openRomSettings(Context context) {
        // Each fallback runs only if the previous startActivity threw, for example because that
        // component is absent on this build. The method returns false only when all four attempts
        // fail.
        try {
            startComponentActivity(context, "com.coloros.safecenter", "com.coloros.safecenter.permission.floatwindow.FloatWindowListActivity");
        } catch (Exception e1) {
            try {
                startComponentActivity(context, "com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity");
            } catch (Exception e2) {
                try {
                    startComponentActivity(context, "com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity");
                } catch (Exception e3) {
                    try {
                        startComponentActivity(context, "com.oppo.safe", "com.oppo.safe.permission.PermissionTopActivity");
                    } catch (Exception e4) {
                        e4.printStackTrace();
                        return false;
                    }
                    e3.printStackTrace();
                }
                e2.printStackTrace();
            }
        }
        return true;
    }

    private void startComponentActivity(final Context context, final String packageName, final String className) {
        // The intent carries no NEW_TASK flag, so it relies on the caller passing an Activity
        // context, as the request path through FloatWindowPermissionManager does.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, className));
        context.startActivity(intent);
    }
}
