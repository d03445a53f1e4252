package com.yy.bi.videoeditor.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * @Description:  获取AppMetadata
 **/
public class AppMetaData {

    public static String getFilterVersion(Context context) {
        String ret = getMetaData(context, "ORANGE_FILTER_VERSION");
        return TextUtils.isEmpty(ret) ? "0.0.0.0" : ret;
    }

    public static String getMetaData(final Context context, String key) {
        if (context == null || key == null) {
            return null;
        }

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);

            Bundle metaDataBundle = (info != null ? info.metaData : null);

            if (metaDataBundle != null) {
                return metaDataBundle.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        // A null argument, a failed package lookup, a missing bundle or a missing key all end here
        // as null.
        return null;
    }
}
