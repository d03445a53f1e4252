/*
 * Reads the running app's own package info from the package manager and returns its version name,
 * turning a failed lookup into null rather than an exception.
 */
package com.yy.commonutil.resources;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app read from the package manager.
 */
public class AppInfoUtil {

    /**
     * The manifest's versionName, or null when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for no extra info; versionName itself may also be null when the
            // manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
