/*
 * Four high-latitude rule constants, NONE through ANGLE_BASED, each holding a label returned by
 * toString and a code equal to its array index.
 */
package com.duowan.basesdk.wup.MS;

public final class HighLatitudeRule
{
  private String label = new String();
  private int code;

  private HighLatitudeRule(int index, int code, String label)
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
   * Has to be initialized before the constants below, which store themselves into it by index.
   */
  private static HighLatitudeRule[] VALUES = new HighLatitudeRule[4];
  public static final HighLatitudeRule NONE = new HighLatitudeRule(0, 0, "None");

  public static final HighLatitudeRule MID_NIGHT = new HighLatitudeRule(1, 1, "MidNight");

  public static final HighLatitudeRule ONE_SEVENTH = new HighLatitudeRule(2, 2, "OneSeventh");

  public static final HighLatitudeRule ANGLE_BASED = new HighLatitudeRule(3, 3, "AngleBased");
}
