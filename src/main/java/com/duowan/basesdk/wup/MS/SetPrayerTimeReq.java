/*
 * A JCE struct made of two nested structs: a UserId at tag 0 and a PrayerTimeInfo at tag 1. Both
 * are optional on the wire, because writeTo skips whichever is null. readFrom lazily creates one
 * shared template of each type, so the stream knows what to decode for each tag.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class SetPrayerTimeReq extends JceStruct implements Cloneable
{
  static UserId cache_tId;
  /**
   * Like cache_tId, a static template that all instances share, created on the first readFrom.
   */
  static PrayerTimeInfo cache_tInfo;
  public UserId tId = null;
  public PrayerTimeInfo tInfo = null;

  public SetPrayerTimeReq()
  {
  }

  public SetPrayerTimeReq(UserId tId, PrayerTimeInfo tInfo)
  {
    this.tId = tId;
    this.tInfo = tInfo;
  }

  public boolean equals(Object object)
  {
    boolean result = true;
    if (this == object)
      return result;
    if ((object == null) || (getClass() != object.getClass()))
      return false;
    SetPrayerTimeReq other = (SetPrayerTimeReq)object;
    // Nested structs are compared through JceUtil.equals, so the result depends on UserId's and
    // PrayerTimeInfo's own equals.
    if ((!JceUtil.equals(this.tId, other.tId)) || (!JceUtil.equals(this.tInfo, other.tInfo)))
      result = false;
    return result;
  }

  public String fullClassName()
  {
    return "com.duowan.basesdk.wup.MS.SetPrayerTimeReq";
  }

  public int hashCode()
  {
    return Arrays.hashCode(new int[] { JceUtil.hashCode(this.tId), JceUtil.hashCode(this.tInfo) });
  }

  public Object clone()
  {
    Object result = null;
    try
    {
      // A shallow copy: both nested structs are shared with the original, not duplicated.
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
    // With both fields null, writeTo emits nothing at all for this struct's fields.
    if (this.tInfo != null)
      out.write(this.tInfo, 1);
  }

  public void readFrom(JceInputStream in)
  {
    if (cache_tId == null)
      cache_tId = new UserId();
    this.tId = ((UserId)in.read(cache_tId, 0, false));
    // The two templates are created independently, and each just before the tag it serves is read.
    if (cache_tInfo == null)
      cache_tInfo = new PrayerTimeInfo();
    this.tInfo = ((PrayerTimeInfo)in.read(cache_tInfo, 1, false));
  }

  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.tId, "tId");
    displayer.display(this.tInfo, "tInfo");
  }

  public String className()
  {
    return "MS.SetPrayerTimeReq";
  }
}
