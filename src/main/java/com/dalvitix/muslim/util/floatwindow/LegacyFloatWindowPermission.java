/*
 * Fallback rule for unrecognized devices: API 19 to 24 counts as granted, other levels use the
 * base checks, and with no vendor screen the requests below API 23 report failure.
 */
package com.dalvitix.muslim.util.floatwindow;

import android.content.Context;
import android.os.Build;

public class LegacyFloatWindowPermission extends BaseFloatWindowPermission {

    @Override
    public boolean canShowFloatWindow(Context context) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return true;
        }
        return super.canShowFloatWindow(context);
    }

    @Override
    public boolean openRomSettings(Context context) {
        return false;
    }
}
