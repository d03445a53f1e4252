/*
 * A JCE struct holding a String sMsg at tag 0 and a list of Music structs at tag 1. writeTo skips
 * whichever field is null. readFrom reads the string first, then decodes the list using a
 * one-element template list that all instances share. equals and hashCode compare both fields.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchMusicRsp extends JceStruct implements Cloneable
{
  /**
   * Built once by the first readFrom and never changed afterwards by the code here.
   */
  static ArrayList<Music> cache_vMusic;
  public String sMsg = "";
  public ArrayList<Music> vMusic = null;

  public SearchMusicRsp()
  {
  }

  public SearchMusicRsp(String sMsg, ArrayList<Music> vMusic)
  {
    this.sMsg = sMsg;
    this.vMusic = vMusic;
  }

  public boolean equals(Object object)
  {
    boolean result = true;
    if (this == object)
      return result;
    if ((object == null) || (getClass() != object.getClass()))
      return false;
    SearchMusicRsp other = (SearchMusicRsp)object;
    if ((!JceUtil.equals(this.sMsg, other.sMsg)) || (!JceUtil.equals(this.vMusic, other.vMusic)))
      result = false;
    return result;
  }

  public String fullClassName()
  {
    return "com.duowan.basesdk.wup.MS.SearchMusicRsp";
  }

  public int hashCode()
  {
    // The list's hash comes from JceUtil, so two responses whose lists hold equal elements in the
    // same order are expected to hash alike.
    return Arrays.hashCode(new int[] { JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.vMusic) });
  }

  public Object clone()
  {
    Object result = null;
    try
    {
      // The copy is shallow: it shares the same ArrayList, so adding a Music through one
      // response's vMusic also changes the other's.
      Object copy = super.clone();
      result = copy;
      return result;
    }
    catch (CloneNotSupportedException ignored)
    {
    }
    return result;
  }

  public void writeTo(JceOutputStream out)
  {
    if (this.sMsg != null)
      out.write(this.sMsg, 0);
    // An empty list is still written; only a null list is left out.
    if (this.vMusic != null)
      out.write(this.vMusic, 1);
  }

  public void readFrom(JceInputStream in)
  {
    this.sMsg = in.readString(0, false);
    if (cache_vMusic == null)
    {
      // the sample element tells the stream which type the list holds
      cache_vMusic = new ArrayList<Music>();
      Music music = new Music();
      cache_vMusic.add(music);
    }
    // The raw ArrayList cast is unchecked; element typing relies on the Music template in
    // cache_vMusic.
    this.vMusic = ((ArrayList)in.read(cache_vMusic, 1, false));
  }

  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.sMsg, "sMsg");
    displayer.display(this.vMusic, "vMusic");
  }

  public String className()
  {
    return "MS.SearchMusicRsp";
  }
}
