/*
 * Holds a user id and a search keyword as a JCE struct. writeTo encodes them under tags 0 and 1,
 * and readFrom decodes the same tags. equals and hashCode cover both fields.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class QueryCityReq extends JceStruct implements Cloneable {
  public UserId tId = null;

  public String sKeyWord = "";


  public QueryCityReq() {
  }

  public QueryCityReq(UserId tId, String sKeyWord) {
    this.tId = tId;
    this.sKeyWord = sKeyWord;
  }

  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (null == o || getClass() != o.getClass()) {
      return false;
    }
    QueryCityReq query_city_req = (QueryCityReq) o;
    return JceUtil.equals(tId, query_city_req.tId) && JceUtil.equals(sKeyWord, query_city_req.sKeyWord);
  }

  public int hashCode() {
    return Arrays.hashCode(new int[] {JceUtil.hashCode(tId), JceUtil.hashCode(sKeyWord),});
  }

  public Object clone() {
    Object o = null;
    try {
      // This is a shallow copy: the clone and the original reference the same UserId.
      o = super.clone();
    } catch (CloneNotSupportedException e) {
    }
    return o;
  }

  public void writeTo(JceOutputStream _os) {
    // A null field is left out of the stream entirely rather than written as empty.
    if (null != tId) {
      _os.write(tId, 0);
    }
    if (null != sKeyWord) {
      _os.write(sKeyWord, 1);
    }
  }

  /**
   * A static template, created lazily on the first readFrom and shared by every instance. It gives
   * the stream the struct type expected at tag 0.
   */
  static UserId cache_tId;

  public void readFrom(JceInputStream _is) {
    if (null == cache_tId) {
      cache_tId = new UserId();
    }
    tId = (UserId) _is.read(cache_tId, 0, false);

    sKeyWord = _is.readString(1, false);
  }

  public void display(StringBuilder _os, int _level) {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(tId, "tId");
    _ds.display(sKeyWord, "sKeyWord");
  }

  public String className() {
    return "MS.QueryCityReq";
  }

  public String fullClassName() {
    return "com.duowan.basesdk.wup.MS.QueryCityReq";
  }
}
