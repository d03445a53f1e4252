/*
 * Six push-platform constants whose toString yields the label; each is stored in a six-slot array
 * by index, with its code one higher than that index.
 */
package com.duowan.basesdk.wup.MS;

public final class PushPlatform
{
  private String label = new String();
  private int code;

  private PushPlatform(int index, int code, String label)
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
   * Sized to the six constants below; a seventh index would throw during class initialization.
   */
  private static PushPlatform[] VALUES = new PushPlatform[6];
  public static final PushPlatform IOS = new PushPlatform(0, 1, "E_PUSH_PLAT_IOS");

  public static final PushPlatform BAIDU = new PushPlatform(1, 2, "E_PUSH_PLAT_BAIDU");

  public static final PushPlatform MI = new PushPlatform(2, 3, "E_PUSH_PLAT_MI");

  public static final PushPlatform UMENG = new PushPlatform(3, 4, "E_PUSH_PLAT_UMENG");

  public static final PushPlatform HW = new PushPlatform(4, 5, "E_PUSH_PLAT_HW");

  public static final PushPlatform GOOGLE = new PushPlatform(5, 6, "E_PUSH_PLAT_GOOGLE");
}
