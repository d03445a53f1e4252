/*
 * A JCE struct with a single String sMsg at tag 0, written only when it is non-null and read back
 * with readString. equals, hashCode and display cover just that field.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class SetPrayerTimeRsp extends JceStruct implements Cloneable
{
  public String sMsg = "";

  public SetPrayerTimeRsp()
  {
  }

  public SetPrayerTimeRsp(String sMsg)
  {
    this.sMsg = sMsg;
  }

  public boolean equals(Object object)
  {
    if (this == object)
      return true;
    if ((object == null) || (getClass() != object.getClass()))
      return false;
    SetPrayerTimeRsp other = (SetPrayerTimeRsp)object;
    // Returns the field comparison directly, since there is only one field to check.
    return JceUtil.equals(this.sMsg, other.sMsg);
  }

  public String fullClassName()
  {
    return "com.duowan.basesdk.wup.MS.SetPrayerTimeRsp";
  }

  public int hashCode()
  {
    // Wrapping one hash h in an array makes Arrays.hashCode return 31 + h, so for example h = 0
    // gives 31.
    return Arrays.hashCode(new int[] { JceUtil.hashCode(this.sMsg) });
  }

  public Object clone()
  {
    Object result = null;
    try
    {
      // Shallow copy; sMsg is an immutable String, so sharing it is harmless.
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
  }

  public void readFrom(JceInputStream in)
  {
    // The field is overwritten with readString's result, whatever the previous sMsg was.
    this.sMsg = in.readString(0, false);
  }

  public void display(StringBuilder builder, int level)
  {
    new JceDisplayer(builder, level).display(this.sMsg, "sMsg");
  }

  public String className()
  {
    return "MS.SetPrayerTimeRsp";
  }
}
