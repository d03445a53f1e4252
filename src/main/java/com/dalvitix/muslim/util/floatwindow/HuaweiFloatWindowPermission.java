/*
 * Opens the ROM's own overlay permission page by naming its activity class directly, with no
 * package extra.
 */
package com.dalvitix.muslim.util.floatwindow;

import android.content.Context;
import android.content.Intent;

/**
 * EMUI: Before API 23 the overlay switch is on the ROM's own page, opened here.
 */
class HuaweiFloatWindowPermission extends BaseFloatWindowPermission {
    @Override
    public boolean openRomSettings(Context context) {
        // Starting an explicit component throws if that activity is missing or not exported; this
        // is caught and reported as false.
        try {
            Intent intent = new Intent().setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
