/*
 * Carries a user id plus two strings, a type and a content, as a JCE struct. writeTo emits them
 * under tags 0, 1 and 2, and readFrom reads the same tags in the same order. equals and hashCode
 * both cover all three fields, which keeps them consistent.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ReportEventReq extends JceStruct implements Cloneable {
  public UserId tId = null;

  public String sType = "";


  public String sContent = "";


  public ReportEventReq() {
  }

  public ReportEventReq(UserId tId, String sType, String sContent) {
    this.tId = tId;
    this.sType = sType;
    this.sContent = sContent;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (null == o || getClass() != o.getClass()) {
      return false;
    }
    ReportEventReq report_event_req = (ReportEventReq) o;
    return JceUtil.equals(tId, report_event_req.tId) && JceUtil.equals(sType, report_event_req.sType) && JceUtil
        .equals(sContent, report_event_req.sContent);
  }

  @Override
  public int hashCode() {

    return Arrays.hashCode(new int[] {JceUtil.hashCode(tId), JceUtil.hashCode(sType), JceUtil.hashCode(sContent),});
  }

  @Override
  public Object clone() {
    Object o = null;
    try {
      // This is a shallow copy: the clone shares the original's UserId.
      o = super.clone();
    } catch (CloneNotSupportedException e) {
    }
    return o;
  }

  public void writeTo(JceOutputStream _os) {
    // Every field here is a reference and each is guarded, so any null field is simply left off
    // the wire.
    if (null != tId) {
      _os.write(tId, 0);
    }
    if (null != sType) {
      _os.write(sType, 1);
    }
    if (null != sContent) {
      _os.write(sContent, 2);
    }
  }

  /**
   * One UserId, shared by every instance and made on the first readFrom, tells the stream what
   * type tag 0 holds.
   */
  static UserId cache_tId;

  public void readFrom(JceInputStream _is) {
    if (null == cache_tId) {
      cache_tId = new UserId();
    }
    tId = (UserId) _is.read(cache_tId, 0, false);

    sType = _is.readString(1, false);

    sContent = _is.readString(2, false);
  }

  public void display(StringBuilder _os, int _level) {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(tId, "tId");
    _ds.display(sType, "sType");
    _ds.display(sContent, "sContent");
  }

  public String className() {
    return "MS.ReportEventReq";
  }

  public String fullClassName() {
    return "com.duowan.basesdk.wup.MS.ReportEventReq";
  }
}
