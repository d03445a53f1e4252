/*
 * A single moment-type constant, MIC_VIDEO, with code 0 and a one-slot array, so adding a constant
 * means growing the array too.
 */
package com.duowan.basesdk.wup.MS;

public final class MomentType
{
  private String label = new String();
  private int code;

  private MomentType(int index, int code, String label)
  {
    this.label = label;
    this.code = code;
    VALUES[index] = this;
  }

  public String toString()
  {
    return this.label;
  }

  private static MomentType[] VALUES = new MomentType[1];
  public static final MomentType MIC_VIDEO = new MomentType(0, 0, "E_MOMENT_MICVIDEO");
}
