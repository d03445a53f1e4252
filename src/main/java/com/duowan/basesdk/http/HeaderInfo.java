/*
 * Supplies header values: the app version name and the device locale's language and country, each
 * cached in a static field after the first successful lookup. getVersionName falls back to "" when
 * the lookup throws, and to "0.0.0" when the result holds any character outside printable ASCII or
 * tab; the offending character is logged. getLocaleLanguage and getLocaleCountry read the same
 * first locale and fill both caches, so calling either one also fills the other. getCountry
 * delegates to AppUtils instead.
 */
package com.duowan.basesdk.http;

import android.os.Build;

import com.duowan.basesdk.util.AppUtils;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.LogFacade;

import java.util.Locale;

import okhttp3.internal.Util;

public class HeaderInfo {

    private static String versionName;

    private static int versionCodeCache = -1;

    private static String language;
    private static String country;

    public static String getVersionName() {
        if (versionName != null) {
            return versionName;
        }

        try {
            versionName = VersionUtil
                    .getLocalVersion(BasicConfig.getInstance().getAppContext())
                    .toString();
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "";
        }

        // An empty string passes this check, so a failed lookup caches and returns "" rather than
        // "0.0.0".
        if (!isValidHeaderValue(versionName)) {
            versionName = "0.0.0";
        }

        return versionName;
    }

    /**
     * Return true if {@code value} contains only ASCII characters and no control characters other than tab.
     */
    private static boolean isValidHeaderValue(String value) {
        final int length = value.length();
        for (int i = 0; i < length; i++) {
            char c = value.charAt(i);
            // Rejects code points 0x00 to 0x1f except tab, and everything from 0x7f up; for
            // example, "1.2\n" fails at index 3 on 0x0a.
            boolean validControlChar = (c <= 0x1f && c != '\t') || c >= 0x7f;
            if (validControlChar) {
                LogFacade.warn("Header", Util.format("Unexpected char %#04x at %d value: %s", (int) c, i, value));
                return false;
            }
        }
        return true;
    }

    public static String getCountry() {
        return AppUtils.getCountry();
    }


    public static String getLocaleLanguage() {

        if (language != null) {
            return language;
        }

        try {
            Locale curLocale;
            // API 24 added Configuration.getLocales, whose first entry is used; older versions
            // read the locale field.
            if (Build.VERSION.SDK_INT >= 24) {
                curLocale = BasicConfig.getInstance().getAppContext().getResources().getConfiguration().getLocales().get(0);
            } else {
                curLocale = BasicConfig.getInstance().getAppContext().getResources().getConfiguration().locale;
            }
            country = curLocale.getCountry();
            language = curLocale.getLanguage();
            return language;

        } catch (Exception e) {
            e.printStackTrace();
            // Nothing is cached on failure, so the next call tries the lookup again.
            return "";
        }
    }

    public static String getLocaleCountry() {

        if (country != null) {
            return country;
        }

        try {
            Locale curLocale;
            if (Build.VERSION.SDK_INT >= 24) {
                curLocale = BasicConfig.getInstance().getAppContext().getResources().getConfiguration().getLocales().get(0);
            } else {
                curLocale = BasicConfig.getInstance().getAppContext().getResources().getConfiguration().locale;
            }
            country = curLocale.getCountry();
            language = curLocale.getLanguage();
            return country;

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
