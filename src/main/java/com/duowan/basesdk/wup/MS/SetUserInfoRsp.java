/*
 * A JCE struct carrying a String sMsg at tag 0 and a UserBase tBase at tag 1. writeTo omits null
 * fields, and readFrom reads the string and then the struct, using a lazily created shared
 * UserBase template. equals and hashCode compare both fields.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class SetUserInfoRsp extends JceStruct implements Cloneable
{
  /**
   * Static, so one template serves every instance; it only marks the struct type expected at tag
   * 1.
   */
  static UserBase cache_tBase;
  public String sMsg = "";
  public UserBase tBase = null;

  public SetUserInfoRsp()
  {
  }

  public SetUserInfoRsp(String sMsg, UserBase tBase)
  {
    this.sMsg = sMsg;
    this.tBase = tBase;
  }

  public boolean equals(Object object)
  {
    boolean result = true;
    if (this == object)
      return result;
    if ((object == null) || (getClass() != object.getClass()))
      return false;
    SetUserInfoRsp other = (SetUserInfoRsp)object;
    if ((!JceUtil.equals(this.sMsg, other.sMsg)) || (!JceUtil.equals(this.tBase, other.tBase)))
      result = false;
    return result;
  }

  public String fullClassName()
  {
    return "com.duowan.basesdk.wup.MS.SetUserInfoRsp";
  }

  public int hashCode()
  {
    // Hashes sMsg and tBase by position, matching the fields that equals compares.
    return Arrays.hashCode(new int[] { JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.tBase) });
  }

  public Object clone()
  {
    Object result = null;
    try
    {
      // Shallow: the clone and the original point at the same UserBase.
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
    if (this.tBase != null)
      out.write(this.tBase, 1);
  }

  public void readFrom(JceInputStream in)
  {
    // The string is read before tBase so that tag order 0 then 1 matches writeTo.
    this.sMsg = in.readString(0, false);
    if (cache_tBase == null)
      cache_tBase = new UserBase();
    this.tBase = ((UserBase)in.read(cache_tBase, 1, false));
  }

  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.sMsg, "sMsg");
    displayer.display(this.tBase, "tBase");
  }

  public String className()
  {
    return "MS.SetUserInfoRsp";
  }
}
