/*
 * Carries a login version, account name and password, defaulting to 0 and empty strings.
 */
package com.yy.platform.loginlite;

public class LoginParams
{
  public int version = 0;
  public String accountName = "";
  public String accountPassword = "";
}
