/*
 * Pairs a user id with a long moment id as a JCE struct. writeTo writes them under tags 0 and 1,
 * and readFrom reads them back from the same tags. equals and hashCode compare both fields.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class RemoveMomentReq extends JceStruct implements Cloneable {
  public UserId tId = null;

  public long lMomId = 0L;


  public RemoveMomentReq() {
  }

  public RemoveMomentReq(UserId tId, long lMomId) {
    this.tId = tId;
    this.lMomId = lMomId;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (null == o || getClass() != o.getClass()) {
      return false;
    }
    RemoveMomentReq remove_moment_req = (RemoveMomentReq) o;
    return JceUtil.equals(tId, remove_moment_req.tId) && JceUtil.equals(lMomId, remove_moment_req.lMomId);
  }

  @Override
  public int hashCode() {

    return Arrays.hashCode(new int[] {JceUtil.hashCode(tId), JceUtil.hashCode(lMomId),});
  }

  @Override
  public Object clone() {
    Object o = null;
    try {
      o = super.clone();
    } catch (CloneNotSupportedException e) {
    }
    return o;
  }

  public void writeTo(JceOutputStream _os) {
    // tId is skipped when null, but lMomId is always written, so a default of 0 still appears on
    // the wire.
    if (null != tId) {
      _os.write(tId, 0);
    }
    _os.write(lMomId, 1);
  }

  /**
   * Created on the first readFrom and shared by all instances as the type sample for tag 0.
   */
  static UserId cache_tId;

  public void readFrom(JceInputStream _is) {
    if (null == cache_tId) {
      cache_tId = new UserId();
    }
    tId = (UserId) _is.read(cache_tId, 0, false);

    // Passing the current lMomId as the default leaves it unchanged when tag 1 is missing.
    lMomId = _is.read(lMomId, 1, false);
  }

  public void display(StringBuilder _os, int _level) {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(tId, "tId");
    _ds.display(lMomId, "lMomId");
  }

  public String className() {
    return "MS.RemoveMomentReq";
  }

  public String fullClassName() {
    return "com.duowan.basesdk.wup.MS.RemoveMomentReq";
  }
}
