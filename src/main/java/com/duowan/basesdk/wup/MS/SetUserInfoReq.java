/*
 * A JCE struct holding a UserId at tag 0, a UserBase at tag 1 and an int eMod at tag 2. The two
 * struct fields are skipped on write when null, while eMod is always written. readFrom walks tags
 * 0 to 2 in order, lazily building one shared template per struct type. equals, hashCode and
 * display list all three fields.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class SetUserInfoReq extends JceStruct implements Cloneable
{
  /**
   * Declared alongside the other cache fields but never read or assigned by this class's code.
   */
  static int cache_eMod;
  /**
   * A shared template for tag 1, created on the first readFrom.
   */
  static UserBase cache_tBase;
  static UserId cache_tId;
  public int eMod = 0;
  public UserBase tBase = null;
  public UserId tId = null;

  public SetUserInfoReq()
  {
  }

  public SetUserInfoReq(UserId tId, UserBase tBase, int eMod)
  {
    this.tId = tId;
    this.tBase = tBase;
    this.eMod = eMod;
  }

  public boolean equals(Object object)
  {
    boolean result = true;
    if (this == object)
      return result;
    if ((object == null) || (getClass() != object.getClass()))
      return false;
    SetUserInfoReq other = (SetUserInfoReq)object;
    // All three fields must match; nested structs are compared through JceUtil.equals.
    if ((!JceUtil.equals(this.tId, other.tId)) || (!JceUtil.equals(this.tBase, other.tBase)) || (!JceUtil.equals(this.eMod, other.eMod)))
      result = false;
    return result;
  }

  public String fullClassName()
  {
    return "com.duowan.basesdk.wup.MS.SetUserInfoReq";
  }

  public int hashCode()
  {
    return Arrays.hashCode(new int[] { JceUtil.hashCode(this.tId), JceUtil.hashCode(this.tBase), JceUtil.hashCode(this.eMod) });
  }

  public Object clone()
  {
    Object result = null;
    try
    {
      // A shallow copy: tId and tBase are shared with the original instance.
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
    if (this.tBase != null)
      out.write(this.tBase, 1);
    // eMod is written even when it is 0, so the reader always finds tag 2.
    out.write(this.eMod, 2);
  }

  public void readFrom(JceInputStream in)
  {
    if (cache_tId == null)
      cache_tId = new UserId();
    this.tId = ((UserId)in.read(cache_tId, 0, false));
    if (cache_tBase == null)
      cache_tBase = new UserBase();
    this.tBase = ((UserBase)in.read(cache_tBase, 1, false));
    // Passing the current eMod as the fallback keeps its prior value if tag 2 is missing.
    this.eMod = in.read(this.eMod, 2, false);
  }

  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.tId, "tId");
    displayer.display(this.tBase, "tBase");
    displayer.display(this.eMod, "eMod");
  }

  public String className()
  {
    return "MS.SetUserInfoReq";
  }
}
