/*
 * A JCE struct holding a UserId at tag 0 and a long lMomId at tag 1, with the same field layout as
 * ReportVideoPlayReq but its own class names. writeTo skips a null tId and always writes lMomId.
 * readFrom decodes tag 0 through a shared lazy template and tag 1 with the current value as its
 * fallback.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ShareMomentReq extends JceStruct implements Cloneable
{
  /**
   * Shared by all instances, created on the first readFrom, and used only as a decoding template.
   */
  static UserId cache_tId;
  public long lMomId = 0L;
  public UserId tId = null;

  public ShareMomentReq()
  {
  }

  public ShareMomentReq(UserId tId, long lMomId)
  {
    this.tId = tId;
    this.lMomId = lMomId;
  }

  public boolean equals(Object object)
  {
    boolean result = true;
    if (this == object)
      return result;
    if ((object == null) || (getClass() != object.getClass()))
      return false;
    ShareMomentReq other = (ShareMomentReq)object;
    // Both the user and lMomId must match; a different subclass is already rejected by the
    // getClass check.
    if ((!JceUtil.equals(this.tId, other.tId)) || (!JceUtil.equals(this.lMomId, other.lMomId)))
      result = false;
    return result;
  }

  public String fullClassName()
  {
    return "com.duowan.basesdk.wup.MS.ShareMomentReq";
  }

  public int hashCode()
  {
    return Arrays.hashCode(new int[] { JceUtil.hashCode(this.tId), JceUtil.hashCode(this.lMomId) });
  }

  public Object clone()
  {
    Object result = null;
    try
    {
      // The copy shares tId with the original.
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
    out.write(this.lMomId, 1);
  }

  public void readFrom(JceInputStream in)
  {
    if (cache_tId == null)
      cache_tId = new UserId();
    this.tId = ((UserId)in.read(cache_tId, 0, false));
    // A missing tag 1 leaves lMomId unchanged, for example still 0 on a freshly built instance.
    this.lMomId = in.read(this.lMomId, 1, false);
  }

  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.tId, "tId");
    displayer.display(this.lMomId, "lMomId");
  }

  public String className()
  {
    return "MS.ShareMomentReq";
  }
}
