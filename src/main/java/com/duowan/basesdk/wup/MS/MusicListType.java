/*
 * Three music-list constants with labels for toString; codes are one above their array indices, so
 * USER has index 0 and code 1 and FAVORITE index 2 and code 3.
 */
package com.duowan.basesdk.wup.MS;

public final class MusicListType
{
  private String label = new String();
  private int code;

  private MusicListType(int index, int code, String label)
  {
    this.label = label;
    this.code = code;
    VALUES[index] = this;
  }

  public String toString()
  {
    return this.label;
  }

  private static MusicListType[] VALUES = new MusicListType[3];
  public static final MusicListType USER = new MusicListType(0, 1, "E_MUSICLIST_USER");

  public static final MusicListType HOME = new MusicListType(1, 2, "E_MUSICLIST_HOME");
  public static final MusicListType FAVORITE = new MusicListType(2, 3, "E_MUSICLIST_FAVORITE");
}
