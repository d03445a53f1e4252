/*
 * Picks the server environment, Dev, Product or Test, from a stored preference in debuggable
 * builds, and forces Product in all other builds. Each constant carries mutable index and data
 * domain strings. A static app-type string, whose expected values are the URI_APP_TYPE constants,
 * is shared by all constants.
 */
package com.duowan.utils;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.prefs.CommonPref;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 应用环境及uri添加设置（仅debug版本有效）
 *
 * 获取：
 *      - 【EnvUriSetting.getUriSetting()】
 */
public enum EnvUriSetting {

    Dev,
    Product,
    Test;


    /**
     * Enum constants are single shared instances, so setting a domain on one constant changes it
     * for every caller.
     */
    private String mIdxDomain;
    private String mDataDomain;
    private static String prefUriSetting = "PREF_URI_SETTING";
    private static String uriAppType;

    public static EnvUriSetting getUriSetting() {
        if (!BasicConfig.getInstance().isDebuggable()) {
            return Product;
        }

        int s = CommonPref.getInstance().getInt(prefUriSetting, -1);

        // The stored value is the ordinal: 0 is Dev, 1 is Product and 2 is Test. An unset value of
        // -1, or 3, falls back to Product, so reordering the constants changes what saved values
        // mean.
        if(-1 >= s || s >= EnvUriSetting.values().length) {
            return Product;
        }

        return EnvUriSetting.values()[s];
    }

    public String getIdxDomain() {
        return mIdxDomain;
    }

    public void setIdxDomain(String idxDomain) {
        mIdxDomain = idxDomain;
    }

    public String getDataDomain() {
        return mDataDomain;
    }

    public void setDataDomain(String dataDomain) {
        mDataDomain = dataDomain;
    }

    public static String getUriAppType() {
        return uriAppType;
    }

    public static void setUriAppType(String uriAppType) {
        EnvUriSetting.uriAppType = uriAppType;
    }

    public static final String URI_APP_TYPE_WEREWOLF = "lrs";
    public static final String URI_APP_TYPE_YY = "mobyy";
    public static final String URI_APP_TYPE_MELON = "melon";

    /**
     * SOURCE retention means the compiler drops this annotation, so it never reaches the class
     * files or reflection.
     */
    @Retention(RetentionPolicy.SOURCE) //只作用于源码
    public static @interface SourceOnlyAnnotation {}
}
