/*
 * A JCE struct carrying a UserId at tag 0 and a String sKeyword at tag 1. Either field may be
 * omitted when writing, because writeTo skips nulls. readFrom decodes the tags in the same order.
 * equals and hashCode both compare the two fields.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class SearchMusicReq extends JceStruct implements Cloneable
{
  /**
   * A type template for tag 0, shared by all instances and built lazily in readFrom.
   */
  static UserId cache_tId;
  /**
   * Starts as the empty string, but the constructor can store null, which writeTo then omits.
   */
  public String sKeyword = "";
  public UserId tId = null;

  public SearchMusicReq()
  {
  }

  public SearchMusicReq(UserId tId, String sKeyword)
  {
    this.tId = tId;
    this.sKeyword = sKeyword;
  }

  public boolean equals(Object object)
  {
    boolean result = true;
    if (this == object)
      return result;
    if ((object == null) || (getClass() != object.getClass()))
      return false;
    SearchMusicReq other = (SearchMusicReq)object;
    if ((!JceUtil.equals(this.tId, other.tId)) || (!JceUtil.equals(this.sKeyword, other.sKeyword)))
      result = false;
    return result;
  }

  public String fullClassName()
  {
    return "com.duowan.basesdk.wup.MS.SearchMusicReq";
  }

  public int hashCode()
  {
    return Arrays.hashCode(new int[] { JceUtil.hashCode(this.tId), JceUtil.hashCode(this.sKeyword) });
  }

  public Object clone()
  {
    Object result = null;
    try
    {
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
    if (this.tId != null)
      out.write(this.tId, 0);
    // An empty keyword is still written as tag 1; only null is skipped.
    if (this.sKeyword != null)
      out.write(this.sKeyword, 1);
  }

  public void readFrom(JceInputStream in)
  {
    if (cache_tId == null)
      cache_tId = new UserId();
    this.tId = ((UserId)in.read(cache_tId, 0, false));
    // readString takes no fallback argument, so sKeyword is always overwritten with whatever it
    // returns, even when tag 1 is absent.
    this.sKeyword = in.readString(1, false);
  }

  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.tId, "tId");
    displayer.display(this.sKeyword, "sKeyword");
  }

  public String className()
  {
    return "MS.SearchMusicReq";
  }
}
