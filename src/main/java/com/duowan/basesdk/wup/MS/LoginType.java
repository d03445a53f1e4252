/*
 * Two login-type constants whose codes start at 1 while their array slots start at 0, so FACEBOOK
 * has index 0 and code 1.
 */
package com.duowan.basesdk.wup.MS;

public final class LoginType
{
  private String label = new String();
  private int code;

  private LoginType(int index, int code, String label)
  {
    this.label = label;
    this.code = code;
    VALUES[index] = this;
  }

  public String toString()
  {
    return this.label;
  }

  private static LoginType[] VALUES = new LoginType[2];
  public static final LoginType FACEBOOK = new LoginType(0, 1, "ELOGIN_FACEBOOK");

  public static final LoginType GOOGLE = new LoginType(1, 2, "ELOGIN_GOOGLE");
}
