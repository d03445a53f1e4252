/*
 * Works out the client's user-agent value and stores server address lists. All reads and writes go
 * to one private preferences file, "wup_address", fetched through the application instance each
 * time.
 */
package com.dalvitix.muslim.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dalvitix.muslim.MuslimApplication;

/**
 * The app's WUP client facts: the Dw-Ua header value and the stored server addresses.
 */
public class ApiHelper {

    private static SharedPreferences prefs() {
        return MuslimApplication.getInstance().getSharedPreferences("wup_address", Context.MODE_PRIVATE);
    }

    /**
     * e.g. "muslim&1.0&android&35&Pixel".
     */
    public static String getUserAgent() {
        Context context = MuslimApplication.getInstance();
        String version = "0";
        try {
            // If the package lookup fails, the version stays "0".
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // keeps "0"
        }
        return "muslim&" + version + "&android&" + Build.VERSION.SDK_INT + "&" + Build.MODEL;
    }

    /**
     * The '#'-separated extra hosts HostPool saved, or "".
     */
    public static String getWupAddressList() {
        return prefs().getString("address_list", "");
    }

    public static void saveWupAddressList(String addresses) {
        // apply writes to disk in the background, while the in-memory value can be read at once.
        prefs().edit().putString("address_list", addresses).apply();
    }

    public static String getLastWupAddress(String defaultAddress) {
        // Returns defaultAddress when no last address has been saved.
        return prefs().getString("last_address", defaultAddress);
    }
}
