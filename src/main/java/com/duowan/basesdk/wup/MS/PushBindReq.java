/*
 * Carries a user id, an integer platform code and a device token as a JCE struct. writeTo encodes
 * the three fields under tags 0, 1 and 2, and readFrom decodes the same tags. equals and hashCode
 * compare the same three fields, so equal requests match in hash-based collections. The tag
 * numbers are the wire contract, so a tag changed in one method must change in the other.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class PushBindReq extends JceStruct implements Cloneable {
  public UserId tId = null;

  public int iPlatform = 0;


  public String sDeviceToken = "";


  public PushBindReq() {
  }

  public PushBindReq(UserId tId, int iPlatform, String sDeviceToken) {
    this.tId = tId;
    this.iPlatform = iPlatform;
    this.sDeviceToken = sDeviceToken;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (null == o || getClass() != o.getClass()) {
      return false;
    }
    PushBindReq push_bind_req = (PushBindReq) o;
    return JceUtil.equals(tId, push_bind_req.tId) && JceUtil.equals(iPlatform, push_bind_req.iPlatform) && JceUtil
        .equals(sDeviceToken, push_bind_req.sDeviceToken);
  }

  @Override
  public int hashCode() {

    return Arrays.hashCode(
        new int[] {JceUtil.hashCode(tId), JceUtil.hashCode(iPlatform), JceUtil.hashCode(sDeviceToken),});
  }

  @Override
  public Object clone() {
    Object o = null;
    try {
      // Object.clone copies fields shallowly, so the clone shares the same UserId object with this
      // one.
      o = super.clone();
    } catch (CloneNotSupportedException e) {
    }
    return o;
  }

  @Override
  public void writeTo(JceOutputStream _os) {
    // A null reference field is skipped, so its tag is absent on the wire. iPlatform is a
    // primitive and is always written.
    if (null != tId) {
      _os.write(tId, 0);
    }
    _os.write(iPlatform, 1);
    if (null != sDeviceToken) {
      _os.write(sDeviceToken, 2);
    }
  }

  /**
   * Shared across all instances and created once, on the first read. It tells the stream which
   * struct type to decode at tag 0.
   */
  static UserId cache_tId;

  @Override
  public void readFrom(JceInputStream _is) {
    if (null == cache_tId) {
      cache_tId = new UserId();
    }
    tId = (UserId) _is.read(cache_tId, 0, false);

    // The current value is passed as the default, so if tag 1 is absent iPlatform keeps what it
    // held.
    iPlatform = _is.read(iPlatform, 1, false);

    sDeviceToken = _is.readString(2, false);
  }

  @Override
  public void display(StringBuilder _os, int _level) {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(tId, "tId");
    _ds.display(iPlatform, "iPlatform");
    _ds.display(sDeviceToken, "sDeviceToken");
  }

  public String className() {
    return "MS.PushBindReq";
  }

  public String fullClassName() {
    return "com.duowan.basesdk.wup.MS.PushBindReq";
  }
}
