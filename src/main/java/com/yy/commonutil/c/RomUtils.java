/*
 * Detects the vendor ROM by running the getprop shell command for vendor-specific system
 * properties and testing the returned text. Each check calls getSystemProperty, which starts a new
 * process every time, so no result is cached. A missing property gives null or an empty string,
 * and every check treats that as false.
 */
package com.yy.commonutil.c;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 通过获取厂商信息，判断ROM系统类型
 *
 */

public class RomUtils {

    private static String model = Build.MODEL;

    /**
     * Returns only the first line of getprop output, and readLine gives null when there is no
     * output. An IOException from exec or from reading is logged and yields null.
     */
    private static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            Log.e("RomUtils", "Unable to read sysprop " + propName, ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.e("RomUtils", "Exception while closing InputStream", e);
                }
            }
        }
        return line;
    }

    /**
     * @return whether running miui or higher
     */
    public static boolean isMiui() {
        final String sysProp = getSystemProperty("ro.miui.ui.version.name");
        return !TextUtils.isEmpty(sysProp);
    }

    /**
     * @return whether running on oppo
     */
    public static boolean isOppo() {
        final String sysProp = getSystemProperty("ro.product.brand");
        // Lower-casing makes the match case-insensitive: a brand of "OPPO" becomes "oppo" and
        // matches.
        return !TextUtils.isEmpty(sysProp) && sysProp.toLowerCase().contains("oppo");
    }

    /**
     * @return whether running on vivo
     */
    public static boolean isVivo() {
        final String sysProp = getSystemProperty("ro.vivo.os.name");
        return !TextUtils.isEmpty(sysProp) && sysProp.toLowerCase().contains("funtouch");
    }

    /**
     * 判断是否为Color OS 3.x
     *
     * @return whether running on color os
     */
    public static boolean isColorOs() {
        final String sysProp = getSystemProperty("ro.build.version.opporom");
        // Only the first character is tested: "3.0" gives true, "5.0" gives false.
        return !TextUtils.isEmpty(sysProp) && sysProp.startsWith("3");
    }

}
