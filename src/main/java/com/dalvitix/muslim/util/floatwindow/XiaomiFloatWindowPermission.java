/*
 * Opens the ROM's own permission editor for this package through an action intent with the package
 * name as an extra.
 */
package com.dalvitix.muslim.util.floatwindow;

import android.content.Context;
import android.content.Intent;

/**
 * MIUI: Before API 23 the overlay switch is on the ROM's own page, opened here.
 */
class XiaomiFloatWindowPermission extends BaseFloatWindowPermission {
    @Override
    public boolean openRomSettings(Context context) {
        // A missing handler for the action throws on startActivity; the exception is caught and
        // false is returned.
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", context.getPackageName());
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
