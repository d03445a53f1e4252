/*
 * A JCE struct with a UserId at tag 0, then long lMusicId at 1, int iPlayProgress at 2 and int
 * iHandOper at 3. writeTo emits the tags in ascending order and readFrom reads the same tags in
 * the same order. equals, hashCode and display each list all four fields, so adding a field means
 * updating every one of them along with both stream methods.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ReportMusicPlayReq extends JceStruct implements Cloneable
{
  /**
   * A type template for decoding tag 0, shared by all instances and built lazily by the first
   * readFrom.
   */
  static UserId cache_tId;
  public int iHandOper = 0;
  public int iPlayProgress = 0;
  public long lMusicId = 0L;
  public UserId tId = null;

  public ReportMusicPlayReq()
  {
  }

  public ReportMusicPlayReq(UserId tId, long lMusicId, int iPlayProgress, int iHandOper)
  {
    this.tId = tId;
    this.lMusicId = lMusicId;
    this.iPlayProgress = iPlayProgress;
    this.iHandOper = iHandOper;
  }

  public boolean equals(Object object)
  {
    boolean result = true;
    if (this == object)
      return result;
    if ((object == null) || (getClass() != object.getClass()))
      return false;
    ReportMusicPlayReq other = (ReportMusicPlayReq)object;
    // Returns false as soon as any one of the four fields differs; identical references were
    // already accepted above.
    if ((!JceUtil.equals(this.tId, other.tId)) || (!JceUtil.equals(this.lMusicId, other.lMusicId)) || (!JceUtil.equals(this.iPlayProgress, other.iPlayProgress)) || (!JceUtil.equals(this.iHandOper, other.iHandOper)))
      result = false;
    return result;
  }

  public String fullClassName()
  {
    return "com.duowan.basesdk.wup.MS.ReportMusicPlayReq";
  }

  public int hashCode()
  {
    // Arrays.hashCode mixes the four field hashes by position, so swapping the values of
    // iPlayProgress and iHandOper (for example 5 and 0) gives a different hash.
    return Arrays.hashCode(new int[] { JceUtil.hashCode(this.tId), JceUtil.hashCode(this.lMusicId), JceUtil.hashCode(this.iPlayProgress), JceUtil.hashCode(this.iHandOper) });
  }

  public Object clone()
  {
    Object result = null;
    try
    {
      // Object.clone is shallow: the copy and the original share one UserId, so changing its
      // contents shows through both.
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
    // Only tId can be skipped; the three numeric tags are written even when they are 0.
    if (this.tId != null)
      out.write(this.tId, 0);
    out.write(this.lMusicId, 1);
    out.write(this.iPlayProgress, 2);
    out.write(this.iHandOper, 3);
  }

  public void readFrom(JceInputStream in)
  {
    if (cache_tId == null)
      cache_tId = new UserId();
    this.tId = ((UserId)in.read(cache_tId, 0, false));
    // Each numeric read falls back to the field's current value, so a reused instance keeps its
    // earlier numbers for any tag the stream lacks.
    this.lMusicId = in.read(this.lMusicId, 1, false);
    this.iPlayProgress = in.read(this.iPlayProgress, 2, false);
    this.iHandOper = in.read(this.iHandOper, 3, false);
  }

  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.tId, "tId");
    displayer.display(this.lMusicId, "lMusicId");
    displayer.display(this.iPlayProgress, "iPlayProgress");
    displayer.display(this.iHandOper, "iHandOper");
  }

  public String className()
  {
    return "MS.ReportMusicPlayReq";
  }
}
