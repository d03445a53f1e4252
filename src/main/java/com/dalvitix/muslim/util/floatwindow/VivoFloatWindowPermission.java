/*
 * Permission rule for devices matched by RomDetector.isVivo. API 19 to 24 count as granted and
 * other levels use the base checks. A request chooses its target from the API level and the
 * getVivoOsVersion value, falls back to the standard overlay screen, and reports false if starting
 * an activity throws.
 */
package com.dalvitix.muslim.util.floatwindow;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class VivoFloatWindowPermission extends BaseFloatWindowPermission {

    @Override
    public boolean canShowFloatWindow(Context context) {
        // On API 19 through 24 the permission is assumed granted. Other levels defer to the base
        // checks.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return super.canShowFloatWindow(context);
        }
        return true;
    }

    @Override
    public boolean requestFloatWindowPermission(Context context) {
        try {
            // On API 27, if the vendor activity fails to start, the general Settings screen opens
            // instead. If that also throws, the outer catch returns false.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
                Intent intent = new Intent();
                try {
                    intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity"));
                    context.startActivity(intent);
                } catch (Exception e) {
                    context.startActivity(new Intent("android.settings.SETTINGS"));
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && 2.0f <= getVivoOsVersion() && getVivoOsVersion() < 3.0f) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.MainActivity"));
                context.startActivity(intent);
            } else {
                return openOverlaySettings(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean openRomSettings(Context context) {
        return false;
    }

    /**
     * A missing or non-numeric property returns 3.0. That value fails the 2.0 <= v < 3.0 test, so
     * the request goes to the standard overlay screen. A property of 2.5 on API 21 or later would
     * instead select the security app.
     */
    private float getVivoOsVersion() {
        try {
            return Float.parseFloat(RomDetector.getSystemProperty("ro.vivo.os.version"));
        } catch (Exception e) {
            e.printStackTrace();
            return 3.0f;
        }
    }
}
