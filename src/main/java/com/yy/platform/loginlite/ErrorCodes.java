/*
 * Groups error constants in nested classes, of which only ErrorText has code. getErrorMessage
 * returns fixed text for codes 0 and 1. Any other code, such as 7, falls through to the
 * unknown-error text ending in "(7)".
 */
package com.yy.platform.loginlite;

public class ErrorCodes
{
  public static final class Constants {}
  
  public static final class Codes {}
  
  public static final class Flags {}
  
  public static final class ErrorText
  {
    public static final String getErrorMessage(int code)
    {
      if (code == 0) {
        return "无法解析响应包数据";
      }
      if (code == 1) {
      	return "无登录凭证";
      }
      return "UNKNOW-未知AuthLite错误(" + code + ")";
    }
  }
}
