/*
 * Four report-target constants for moments, comments, users and music, each holding a label for
 * toString and a code running from 1 to 4 beside array indices 0 to 3.
 */
package com.duowan.basesdk.wup.MS;

public final class ReportTarget
{
  private String label = new String();
  private int code;

  private ReportTarget(int index, int code, String label)
  {
    this.label = label;
    this.code = code;
    VALUES[index] = this;
  }

  public String toString()
  {
    return this.label;
  }

  private static ReportTarget[] VALUES = new ReportTarget[4];
  public static final ReportTarget MOMENT = new ReportTarget(0, 1, "E_REPORTTARGET_MOMENT");

  public static final ReportTarget COMMENT = new ReportTarget(1, 2, "E_REPORTTARGET_COMMENT");

  public static final ReportTarget USER = new ReportTarget(2, 3, "E_REPORTTARGET_USER");
  public static final ReportTarget MUSIC = new ReportTarget(3, 4, "E_REPORTTARGET_MUSIC");
}
