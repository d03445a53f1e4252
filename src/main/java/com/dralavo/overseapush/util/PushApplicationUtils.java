/*
 * Reads string values from the app's manifest meta-data and classifies the device by its
 * manufacturer string.
 */
package com.dralavo.overseapush.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

/**
 * 读取Application的meta-data数据及设备厂商
 */
@SuppressWarnings("unused")
public class PushApplicationUtils {


    /**
     * 获取配置数据
     *
     * @param context 上下文
     * @param key     获取数据的key
     * @return 返回的值
     */
    public static String getMetaData(Context context, String key) {
        // A null context or key returns null without calling the package manager.
        if (context == null || key == null) {
            return null;
        }
        String value = null;
        try {
            ApplicationInfo appInfo = context
                    .getPackageManager()
                    .getApplicationInfo(
                            context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle metaData = appInfo != null ? appInfo.metaData : null;
            if (null != metaData) {
                // Bundle.getString returns null when the entry is not a String, so numeric or
                // boolean meta-data values come back as null, the same as a missing key.
                value = metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The exception is logged and swallowed, so the result stays null.
            Log.e("PushApplicationUtils", "error " + e.getMessage());
        }

        return value;
    }


    /**
     * Device makers that getPhoneType recognises, with OTHER for everything else.
     */
    public enum PhoneType {
        @SuppressWarnings("unused")
        OTHER,

        @SuppressWarnings("unused")
        VIVO,

        @SuppressWarnings("unused")
        OPPO,

        @SuppressWarnings("unused")
        COOLPAD,

        @SuppressWarnings("unused")
        MEIZU,

        @SuppressWarnings("unused")
        XIAOMI,

        @SuppressWarnings("unused")
        SAMSUNG,

        @SuppressWarnings("unused")
        HUAWEI,
    }

    /**
     * Matching on Build.MANUFACTURER is exact and case-sensitive, so an unlisted brand, or a
     * listed one in different letter case, returns OTHER.
     */
    public static PhoneType getPhoneType() {
        String deviceBrand = Build.MANUFACTURER;
        if ("HUAWEI".equals(deviceBrand)) {
            return PhoneType.HUAWEI;
        } else if ("vivo".equals(deviceBrand)) {
            return PhoneType.VIVO;
        } else if ("OPPO".equals(deviceBrand)) {
            return PhoneType.OPPO;
        } else if ("Coolpad".equals(deviceBrand)) {
            return PhoneType.COOLPAD;
        } else if ("Meizu".equals(deviceBrand)) {
            return PhoneType.MEIZU;
        } else if ("Xiaomi".equals(deviceBrand)) {
            return PhoneType.XIAOMI;
        } else if ("samsung".equals(deviceBrand)) {
            return PhoneType.SAMSUNG;
        } else {
            return PhoneType.OTHER;
        }
    }

}
