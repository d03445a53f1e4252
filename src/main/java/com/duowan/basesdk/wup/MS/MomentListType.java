/*
 * Three moment-list constants, each with a label for toString; codes run 1 to 3 while array slots
 * run 0 to 2, so RECOMMEND sits in slot 2 with code 3.
 */
package com.duowan.basesdk.wup.MS;

public final class MomentListType
{
  private String label = new String();
  private int code;

  private MomentListType(int index, int code, String label)
  {
    this.label = label;
    this.code = code;
    VALUES[index] = this;
  }

  public String toString()
  {
    return this.label;
  }

  private static MomentListType[] VALUES = new MomentListType[3];
  public static final MomentListType USER = new MomentListType(0, 1, "E_MOMLIST_USER");

  public static final MomentListType HOME = new MomentListType(1, 2, "E_MOMLIST_HOME");
  public static final MomentListType RECOMMEND = new MomentListType(2, 3, "E_MOMLIST_RECOMM");
}
