/*
 * Opens an overlay settings activity inside the system settings package, named explicitly, to
 * reach the overlay switch.
 */
package com.dalvitix.muslim.util.floatwindow;

import android.content.Context;
import android.content.Intent;

/**
 * 360 OS: Before API 23 the overlay switch is on the ROM's own page, opened here.
 */
class QikuFloatWindowPermission extends BaseFloatWindowPermission {
    @Override
    public boolean openRomSettings(Context context) {
        // If that settings activity cannot be started, the exception is caught and false is
        // returned so the caller can react.
        try {
            Intent intent = new Intent().setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
