/*
 * Opens the ROM's own overlay permission page for this package through an action intent that
 * carries the package name as an extra.
 */
package com.dalvitix.muslim.util.floatwindow;

import android.content.Context;
import android.content.Intent;

/**
 * Flyme: Before API 23 the overlay switch is on the ROM's own page, opened here.
 */
class FlymeFloatWindowPermission extends BaseFloatWindowPermission {
    @Override
    public boolean openRomSettings(Context context) {
        // startActivity throws when no activity handles the intent; the exception is caught and
        // false is returned, so the caller knows the page did not open.
        try {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC").putExtra("packageName", context.getPackageName());
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
