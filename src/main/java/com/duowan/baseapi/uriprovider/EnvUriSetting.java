/*
 * Picks the server environment: release builds always get Product, and debuggable builds may
 * choose one by a stored ordinal. Each constant carries mutable domain strings, and a static app
 * type is shared process-wide. isTest re-reads the stored setting on every call.
 */
package com.duowan.baseapi.uriprovider;

import android.util.Log;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.ClassMarker;
import com.yy.mobile.util.prefs.CommonPref;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@ClassMarker
public enum  EnvUriSetting {
    //0 dev, 1 pro 2 test
    Dev,
    Product,
    Test,
    ;

    /** melon业务 */
    public static final String URI_APP_TYPE_MELON = "melon";

    /** 狼人杀业务 */
    public static final String URI_APP_TYPE_WEREWOLF = "lrs";

    /**MobileYY业务*/
    public static final String URI_APP_TYPE_YY = "mobyy";

    /**
     * Enum constants are single shared instances, so setting a domain changes it for every caller
     * of that constant.
     */
    private String mIdxDomain;
    private String mDataDomain;

    /**
     * Reads PREF_URI_SETTING with default -1 and indexes values(): for example 2 gives Test, while
     * -1 or 3 falls through to Product. Reordering the constants changes what stored numbers mean.
     */
    public static EnvUriSetting getUriSetting() {
        if(BasicConfig.getInstance().isDebuggable()) {
            int debugServer = CommonPref.getInstance().getInt("PREF_URI_SETTING", -1);
            Log.e("Env", "getUriSetting ordinal=" + debugServer);
            if (debugServer > -1 && debugServer < EnvUriSetting.values().length) {
                Log.e("Env", "getUriSetting =" + EnvUriSetting.values()[debugServer]);
                return EnvUriSetting.values()[debugServer];
            }
        }
        Log.e("Env","getSvcSetting ="+ Product);
        return Product;
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface EnvUriSettingFlag{};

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

    /**
     * Null until setUriAppType is called.
     */
    private static String uriAppType;

    public static String getUriAppType() {
        return uriAppType;
    }

    public static void setUriAppType(String uriAppType) {
        EnvUriSetting.uriAppType = uriAppType;
    }

    /**
     * Goes through getUriSetting, so it reads prefs and logs on each call.
     */
    public static boolean isTest(){
        return getUriSetting()==Test;
    }
}
