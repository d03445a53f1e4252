/*
 * Two gender constants; value() exposes the numeric code, and UserBase takes MALE's code, 0, as
 * the default for eGender, while toString gives the label instead.
 */
package com.duowan.basesdk.wup.MS;

public final class Gender
{
  private String label = new String();
  private int code;

  private Gender(int index, int code, String label)
  {
    this.label = label;
    this.code = code;
    VALUES[index] = this;
  }

  public int value() {
    return this.code;
  }

  public String toString() {
    return this.label;
  }

  private static Gender[] VALUES = new Gender[2];
  public static final Gender MALE = new Gender(0, 0, "EG_MALE");

  public static final Gender FEMALE = new Gender(1, 1, "EG_FEMALE");
}
