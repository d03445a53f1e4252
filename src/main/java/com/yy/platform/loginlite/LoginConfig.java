/*
 * Holds config Options and an instance slot. Settings2 pairs session fields on each instance,
 * which start at zero or empty, with static app fields.
 */
package com.yy.platform.loginlite;

public class LoginConfig {
  private Config.Options options = null;
  private static LoginConfig instance = null;

  public static final class Settings2 {
    public long sessionId = 0;
    public String sessionKey = "";
    public int retryCount = 0;
    public int state = 0;
    public String region = "";
    public int errorCount = 0;

    /**
     * These static fields are shared by all Settings2 instances, unlike the per-session fields
     * above.
     */
    public static String appName = "";
    public static String channel = "";
    public static String mAppId = "";
    public static int flags = 0;
  }
}
