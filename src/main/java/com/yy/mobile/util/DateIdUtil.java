/*
 * Provides date formats, a pre-release environment flag read from debug preferences, and ids built
 * from the clock plus a random number.
 */
package com.yy.mobile.util;

import android.os.Looper;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.prefs.CommonPref;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Random;

public class DateIdUtil
{
  private static HashMap<String, SimpleDateFormat> dateFormatCache = new HashMap();

  // Formats are cached only on the main thread, since SimpleDateFormat is not thread-safe
  public static SimpleDateFormat getDateFormat(String paramString)
  {
    if (Looper.myLooper() == Looper.getMainLooper())
    {
      SimpleDateFormat localSimpleDateFormat2 = (SimpleDateFormat)dateFormatCache.get(paramString);
      if (localSimpleDateFormat2 == null)
      {
        localSimpleDateFormat2 = new SimpleDateFormat(paramString);
        dateFormatCache.put(paramString, localSimpleDateFormat2);
      }
      return localSimpleDateFormat2;
    }
    SimpleDateFormat localSimpleDateFormat1 = new SimpleDateFormat(paramString);
    return localSimpleDateFormat1;
  }

  public static String getEnvPrefix()
  {
    if (isPreEnv())
      return "pre";
    return "";
  }

  /**
   * Returns true only when the build is debuggable, PREF_URI_SETTING is 1 and server_env_pre is
   * set; getEnvPrefix turns that into the pre prefix.
   */
  public static boolean isPreEnv()
  {
    if (!BasicConfig.getInstance().isDebuggable())
      return false;
    CommonPref localCommonPref = CommonPref.getInstance();
    if (localCommonPref.getInt("PREF_URI_SETTING", -1) != 1)
      return false;
    return CommonPref.getInstance().getBoolean("server_env_pre", false);
  }

  public static String newUniqueId()
  {
    String str = "" + System.currentTimeMillis();
    // The random part runs from 1000 to 90000999, so it has four to eight digits and the id length
    // varies from call to call.
    return str + (new Random().nextInt(90000000) + 1000);
  }
}
