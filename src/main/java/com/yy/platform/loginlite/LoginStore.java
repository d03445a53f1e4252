/*
 * Static store for login data: the Android context and preferences, accounts in a map keyed by
 * Long, the current account, a token and the device profile. getDeviceId reads the id through
 * VirtualDevice using sContext. It logs the result and never throws: any exception is logged and
 * turned into an empty string.
 */
package com.yy.platform.loginlite;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.platform.loginlite.proto.DeviceInfo;
import com.yy.secure.deviceidentifiertest.VirtualDevice;

import java.util.Map;

public class LoginStore
{
  private static Context sContext = null;
  private static SharedPreferences prefs;
  private static LoginStore instance = null;
  /**
   * Key name "UIDS"; the two suffix keys below hold "_CREDIT" and "_TS".
   */
  private static String uidsKey = "UIDS";
  private static String creditKey = "_CREDIT";
  private static String timestampKey = "_TS";
  private static String token;
  private static Account current;
  private static Map<Long, Account> accounts;
  static DeviceInfo profile;

  protected static class Account
  {
    protected long mUid = 0L;
    protected String credit = "";
    protected long timestamp = 0L;
  }

  /**
   * sContext must be set before this call; otherwise VirtualDevice receives null.
   */
  protected static String getDeviceId() {
    try {
      String deviceID = new VirtualDevice(sContext).getDeviceID(sContext);
      AuthCore.Logger.info(AuthCore.TAG, "---DeviceId: " + deviceID);
      return deviceID;
    } catch (Exception e) {
      String eMsg = e.getMessage();
      AuthCore.Logger.info(AuthCore.TAG, eMsg);
    }
    // Reached only after an exception, so an empty string here means the lookup failed.
    return "";
  }
}
