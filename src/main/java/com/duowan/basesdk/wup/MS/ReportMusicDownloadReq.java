/*
 * A JCE struct pairing a UserId under tag 0 with a long lMusicId under tag 1. writeTo and readFrom
 * must agree on these tag numbers. equals and hashCode cover the same two fields, so equal objects
 * always hash alike. clone returns a shallow copy.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ReportMusicDownloadReq extends JceStruct implements Cloneable
{
  /**
   * Static and shared by every instance, created on the first readFrom call; it only tells the
   * stream which struct type to decode for tag 0.
   */
  static UserId cache_tId;
  public long lMusicId = 0L;
  public UserId tId = null;

  public ReportMusicDownloadReq()
  {
  }

  public ReportMusicDownloadReq(UserId tId, long lMusicId)
  {
    this.tId = tId;
    this.lMusicId = lMusicId;
  }

  public boolean equals(Object object)
  {
    boolean result = true;
    if (this == object)
      return result;
    // Comparing getClass rather than using instanceof means a subclass instance never equals this
    // class.
    if ((object == null) || (getClass() != object.getClass()))
      return false;
    ReportMusicDownloadReq other = (ReportMusicDownloadReq)object;
    if ((!JceUtil.equals(this.tId, other.tId)) || (!JceUtil.equals(this.lMusicId, other.lMusicId)))
      result = false;
    return result;
  }

  public String fullClassName()
  {
    return "com.duowan.basesdk.wup.MS.ReportMusicDownloadReq";
  }

  public int hashCode()
  {
    return Arrays.hashCode(new int[] { JceUtil.hashCode(this.tId), JceUtil.hashCode(this.lMusicId) });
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
    // A null tId is left out of the stream; lMusicId is always written, even when it is 0.
    if (this.tId != null)
      out.write(this.tId, 0);
    out.write(this.lMusicId, 1);
  }

  public void readFrom(JceInputStream in)
  {
    if (cache_tId == null)
      cache_tId = new UserId();
    this.tId = ((UserId)in.read(cache_tId, 0, false));
    // The field's current value is passed as the fallback, so when tag 1 is missing the field
    // keeps what it already held.
    this.lMusicId = in.read(this.lMusicId, 1, false);
  }

  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.tId, "tId");
    displayer.display(this.lMusicId, "lMusicId");
  }

  public String className()
  {
    return "MS.ReportMusicDownloadReq";
  }
}
