/*
 * Reads the SIM country code and holds the imei and imsi values that the DeviceIdUtil$1 and $2
 * runnables fill in from readTelephonyId.
 */
package com.yy.mobile.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

public class DeviceIdUtil {
    private static int imeiRetryCount = 0;
    private static int imsiRetryCount = 0;
    /**
     * Volatile, so a value written by one of those runnables on another thread is seen by readers.
     */
    static volatile String imei;
    static volatile String imsi;
    private static volatile boolean imeiLoaded = false;
    private static volatile boolean imsiLoaded = false;

    public static String getSimCountry(final Context context) {
        String countryCode = "";
        try {
            TelephonyManager manager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            // A missing telephony service or any exception leaves the result as an empty string.
            if (manager == null) {
                countryCode = "";
            } else {
                countryCode = manager.getSimCountryIso();
            }
        } catch (Exception e) {
            Log.e(DeviceIdUtil.class.toString(), "getSimCountryIso e = " + e);
        }
        return countryCode;
    }

    // Reading telephony ids is disabled; always yields null.
    static String readTelephonyId(Context ctx){
        return null;
    }

    public interface Listener {
    }

    public static class Holder {
    }
}
