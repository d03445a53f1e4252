/*
 * Bundles a user id, two int codes (iReason, iType), two long ids (lId, lExId) and a contact
 * string as a JCE struct under tags 0 to 5. writeTo and readFrom walk the fields in tag order.
 * equals and hashCode cover all six fields. A field moved to a new tag must move in both writeTo
 * and readFrom.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ReportEvilReq extends JceStruct implements Cloneable {
  public UserId tId = null;

  public int iReason = 0;

  public int iType = 0;

  public long lId = 0L;

  public long lExId = 0L;


  public String sContact = "";


  public ReportEvilReq() {
  }

  public ReportEvilReq(UserId tId, int iReason, int iType, long lId, long lExId, String sContact) {
    this.tId = tId;
    this.iReason = iReason;
    this.iType = iType;
    this.lId = lId;
    this.lExId = lExId;
    this.sContact = sContact;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (null == o || getClass() != o.getClass()) {
      return false;
    }
    ReportEvilReq report_evil_req = (ReportEvilReq) o;
    return JceUtil.equals(tId, report_evil_req.tId) && JceUtil.equals(iReason, report_evil_req.iReason) && JceUtil
        .equals(iType, report_evil_req.iType) && JceUtil.equals(lId, report_evil_req.lId) && JceUtil
        .equals(lExId, report_evil_req.lExId) && JceUtil.equals(sContact, report_evil_req.sContact);
  }

  @Override
  public int hashCode() {

    return Arrays.hashCode(
        new int[] {JceUtil.hashCode(tId), JceUtil.hashCode(iReason), JceUtil.hashCode(iType), JceUtil.hashCode(lId),
            JceUtil.hashCode(lExId), JceUtil.hashCode(sContact),});
  }

  @Override
  public Object clone() {
    Object o = null;
    try {
      // Object.clone copies fields shallowly, so the clone and the original share one UserId.
      o = super.clone();
    } catch (CloneNotSupportedException e) {
    }
    return o;
  }

  public void writeTo(JceOutputStream _os) {
    // Only tId and sContact can be null, and they are skipped when they are. The four primitives
    // are written every time, zero included.
    if (null != tId) {
      _os.write(tId, 0);
    }
    _os.write(iReason, 1);
    _os.write(iType, 2);
    _os.write(lId, 3);
    _os.write(lExId, 4);
    if (null != sContact) {
      _os.write(sContact, 5);
    }
  }

  /**
   * Lazily built and shared by all instances as the decoding sample for the struct at tag 0.
   */
  static UserId cache_tId;

  public void readFrom(JceInputStream _is) {
    if (null == cache_tId) {
      cache_tId = new UserId();
    }
    tId = (UserId) _is.read(cache_tId, 0, false);

    // Each primitive read passes the current value as the default, so a field whose tag is missing
    // keeps what it held. On a fresh object that value is 0.
    iReason = _is.read(iReason, 1, false);

    iType = _is.read(iType, 2, false);

    lId = _is.read(lId, 3, false);

    lExId = _is.read(lExId, 4, false);

    sContact = _is.readString(5, false);
  }

  public void display(StringBuilder _os, int _level) {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(tId, "tId");
    _ds.display(iReason, "iReason");
    _ds.display(iType, "iType");
    _ds.display(lId, "lId");
    _ds.display(lExId, "lExId");
    _ds.display(sContact, "sContact");
  }

  public String className() {
    return "MS.ReportEvilReq";
  }

  public String fullClassName() {
    return "com.duowan.basesdk.wup.MS.ReportEvilReq";
  }
}
