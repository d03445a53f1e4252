/*
 * Parses major.minor.patch version strings and reads the app's own version. The app version is
 * cached as a four-int array of major, minor, patch and a snapshot flag. getLocalVersionParts
 * loads and caches it on the first call through loadLocalVersion and parseVersion. getLocalVersion
 * rebuilds a Version from those parts.
 */
package com.yy.mobile.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.log.LogFacade;

public class VersionUtil
{
  /**
   * Null until first loaded; after that it is reused without being reloaded.
   */
  static int[] cachedVersionParts = null;
  static String localVersionName;

  public static Version parseVersion(String paramString)
  {
    String str = null;
    // Everything from -SNAPSHOT on is dropped before matching, while the flag is read from the
    // full input.
    if ((paramString != null) && (paramString.contains("-SNAPSHOT")))
    {
      int i = paramString.indexOf("-SNAPSHOT");
      str = paramString.substring(0, i);
    }
    else
    {
      str = paramString;
    }
    // The pattern must match the whole string, so trailing text is allowed only if it has no
    // digits; null input returns null.
    if ((str == null) || (!str.matches("\\d{1,}.\\d{1,}.\\d{1,}\\D*")))
      return null;
    Version localVersion = new Version();
    int j = str.indexOf(".");
    localVersion.major = Integer.valueOf(str.substring(0, j));
    int k = str.indexOf(".", j + 1);
    localVersion.minor = Integer.valueOf(str.substring(j + 1, k));
    // For example, 7.12.3beta-SNAPSHOT gives major 7, minor 12, patch 3 after stripping
    // non-digits, and snapshot true.
    localVersion.patch = Integer.valueOf(str.substring(k + 1).replaceAll("\\D*", ""));
    localVersion.snapshot = paramString.contains("-SNAPSHOT");
    return localVersion;
  }

  public static Version getLocalVersion(Context paramContext)
  {
    Version localVersion = new Version();
    int[] arrayOfInt = getLocalVersionParts(paramContext);
    // Parts are copied in order, and each missing part leaves its field at 0 or false.
    if ((arrayOfInt == null) || (arrayOfInt.length <= 0))
      return localVersion;
    localVersion.major = arrayOfInt[0];
    if (arrayOfInt.length <= 1)
      return localVersion;
    localVersion.minor = arrayOfInt[1];
    if (arrayOfInt.length <= 2)
      return localVersion;
    localVersion.patch = arrayOfInt[2];
    if (arrayOfInt.length <= 3)
      return localVersion;
    boolean bool = arrayOfInt[3] == 1;
    localVersion.snapshot = bool;
    return localVersion;
  }

  public static int[] getLocalVersionParts(Context paramContext)
  {
    if (cachedVersionParts != null)
      return (int[])cachedVersionParts.clone();
    try
    {
      loadLocalVersion(paramContext);
    }
    catch (Exception localException)
    {
      // Any failure, including a version name that parseVersion rejects, caches all zeros, so
      // later calls return 0.0.0 without retrying.
      cachedVersionParts = new int[4];
      cachedVersionParts[0] = 0;
      cachedVersionParts[1] = 0;
      cachedVersionParts[2] = 0;
      cachedVersionParts[3] = 0;
    }
    return (int[])cachedVersionParts.clone();
  }

  public static int getVersionCode(Context paramContext)
  {
    int i = 0;
    try
    {
      i = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0).versionCode;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      // A missing package leaves the code at 0.
      Log.e("VersionUtil", "Empty Catch on getVersionCode", localNameNotFoundException);
    }
    LogFacade.info("VersionUtil", "getVersionCode verCode=" + i);
    return i;
  }

  static void loadLocalVersion(Context paramContext)
  {
    try
    {
      PackageInfo localPackageInfo = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0);
      localVersionName = localPackageInfo.versionName;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      throw new RuntimeException("Local Ver Package Error");
    }
    // These exceptions are caught by getLocalVersionParts, which then caches zeros.
    if (localVersionName == null)
      throw new RuntimeException("Local Ver VersionName Not Exist");
    LogFacade.info("VersionUtil", "loadLoaclVer sLocalName=" + localVersionName);
    cachedVersionParts = parseVersion(localVersionName).toIntArray();
  }

  public static class Version
  {
    public int major;
    public int minor;
    public int patch;
    public boolean snapshot;

    public boolean equals(Object paramObject)
    {
      if (paramObject == null)
        return false;
      // Only major, minor and patch are compared; snapshot is ignored.
      Version localVersion = (Version)paramObject;
      return (this.major == localVersion.major) && (this.minor == localVersion.minor) && (this.patch == localVersion.patch);
    }

    public String toString()
    {
      // Snapshot versions append the app's version code, for example 1.2.3(SNAPSHOT, Build 45).
      if (this.snapshot)
        return String.format("%d.%d.%d(SNAPSHOT, Build %s)", new Object[] { Integer.valueOf(this.major), Integer.valueOf(this.minor), Integer.valueOf(this.patch), Integer.valueOf(VersionUtil.getVersionCode(BasicConfig.getInstance().getAppContext())) });
      return String.format("%d.%d.%d", new Object[] { Integer.valueOf(this.major), Integer.valueOf(this.minor), Integer.valueOf(this.patch) });
    }

    public int[] toIntArray()
    {
      // The layout matches what getLocalVersion reads back, with 1 in the last slot for a
      // snapshot.
      return new int[] { this.major, this.minor, this.patch, this.snapshot ? 1 : 0 };
    }

    public String toReleaseString()
    {
      return String.format("%d.%d.%d", new Object[] { Integer.valueOf(this.major), Integer.valueOf(this.minor), Integer.valueOf(this.patch) });
    }
  }
}
