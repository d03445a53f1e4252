/*
 * Enumerates eight calculation methods as fixed constants; the private constructor stores each
 * label and code and files the instance into a static array slot, and toString gives the label.
 */
package com.duowan.basesdk.wup.MS;

public final class CalcMethod
{
  private String label = new String();
  private int code;

  private CalcMethod(int index, int code, String label)
  {
    this.label = label;
    this.code = code;
    VALUES[index] = this;
  }

  public String toString()
  {
    return this.label;
  }

  /**
   * Static fields initialize top to bottom, so this array must stay above the constants that write
   * into it, and its size must cover every index they use.
   */
  private static CalcMethod[] VALUES = new CalcMethod[8];
  public static final CalcMethod JAFARI = new CalcMethod(0, 0, "Jafari");

  public static final CalcMethod KARACHI = new CalcMethod(1, 1, "Karachi");

  public static final CalcMethod ISNA = new CalcMethod(2, 2, "ISNA");

  public static final CalcMethod MWL = new CalcMethod(3, 3, "MWL");

  public static final CalcMethod MAKKAH = new CalcMethod(4, 4, "Makkah");

  public static final CalcMethod EGYPT = new CalcMethod(5, 5, "Egypt");

  public static final CalcMethod TEHRAN = new CalcMethod(6, 6, "Tehran");

  public static final CalcMethod CUSTOM = new CalcMethod(7, 7, "Custom");
}
