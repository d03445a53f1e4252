/*
 * Session fields for a uid: expiry, validity flag, credit, URL and timestamp, all zero or empty by
 * default.
 */
package com.yy.platform.loginlite;

public class SessionInfo
{
  public long mUid = 0L;
  public long expireTime = 0L;
  public boolean valid = false;
  protected String credit = "";
  public String mUrl = "";
  public long timestamp = 0L;
}
