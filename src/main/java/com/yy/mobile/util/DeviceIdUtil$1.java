/*
 * Reads a telephony id for the given context and, when one is returned, stores it in
 * DeviceIdUtil.imsi and saves it under common_sharedpref_imsi.
 */
package com.yy.mobile.util;

import android.content.Context;

import com.yy.mobile.util.prefs.CommonPref;

final class DeviceIdUtil$1
  implements Runnable
{
  Context context;

  public void run()
  {
    String str = DeviceIdUtil.readTelephonyId(this.context);
    if (str != null)
    {
      DeviceIdUtil.imsi = str;
      CommonPref.getInstance().putString("common_sharedpref_imsi", DeviceIdUtil.imsi);
    }
  }
}
