/*
 * Reports device and locale details read from the platform; the country is taken first from a
 * stored preference.
 */
package com.yy.mobile.util;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.text.TextUtils;

import com.yy.mobile.util.log.LogFacade;
import com.yy.mobile.util.prefs.CommonPref;

import java.util.Locale;

public class DeviceUtils
{
  public static String getAndroidId(Context paramContext)
  {
    try
    {
      // Any throwable from the lookup returns an empty string.
      return Settings.System.getString(paramContext.getContentResolver(), "android_id");
    }
    catch (Throwable localThrowable)
    {
      return "";
    }
  }

  public static String getDeviceModel()
  {
    return Build.MODEL;
  }

  public static String getOsVersion()
  {
    return Build.VERSION.RELEASE;
  }

  public static String getSerial()
  {
    return Build.SERIAL;
  }

  public static String getSystemCountry()
  {
    String str = CommonPref.getInstance().getString("COUNTRY_CHOSE");
    // A stored choice other than empty or SYSTEM is returned as is; otherwise the default locale's
    // country is used.
    if ((TextUtils.isEmpty(str)) || (TextUtils.equals("SYSTEM", str)))
    {
      str = Locale.getDefault().getCountry();
      // The LocaleList fallback and the US default apply only on API 24 or later; below that, an
      // empty locale country is returned empty.
      if ((TextUtils.isEmpty(str)) && (Build.VERSION.SDK_INT >= 24))
      {
        LocaleList localLocaleList = LocaleList.getDefault();
        str = localLocaleList.get(0).getCountry();
        if (TextUtils.isEmpty(str))
          str = "US";
      }
    }
    LogFacade.info("DeviceUtils", "getSystemCountry country=" + str);
    return str;
  }

  public static String getSystemLanguage()
  {
    return Locale.getDefault().getLanguage();
  }
}
