/*
 * Holds a list of city records and a message string as a JCE struct. writeTo encodes them under
 * tags 0 and 1, and readFrom decodes the same tags. equals and hashCode both go through the list
 * and the message, so the two stay consistent.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class QueryCityRsp extends JceStruct implements Cloneable {
  public ArrayList<CityBase> vCitys = null;

  public String sMsg = "";

  public QueryCityRsp() {
  }

  public QueryCityRsp(ArrayList<CityBase> vCitys, String sMsg) {
    this.vCitys = vCitys;
    this.sMsg = sMsg;
  }

  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (null == o || getClass() != o.getClass()) {
      return false;
    }
    QueryCityRsp query_city_rsp = (QueryCityRsp) o;
    return JceUtil.equals(vCitys, query_city_rsp.vCitys) && JceUtil.equals(sMsg, query_city_rsp.sMsg);
  }

  public int hashCode() {
    return Arrays.hashCode(new int[] {JceUtil.hashCode(vCitys), JceUtil.hashCode(sMsg),});
  }

  public Object clone() {
    Object o = null;
    try {
      // Object.clone copies shallowly, so the clone shares the same vCitys list, and changes to
      // the list show in both.
      o = super.clone();
    } catch (CloneNotSupportedException e) {
    }
    return o;
  }

  public void writeTo(JceOutputStream _os) {
    if (null != vCitys) {
      _os.write(vCitys, 0);
    }
    if (null != sMsg) {
      _os.write(sMsg, 1);
    }
  }

  /**
   * A shared template for decoding tag 0, built once on the first readFrom.
   */
  static ArrayList<CityBase> cache_vCitys;

  public void readFrom(JceInputStream _is) {
    if (null == cache_vCitys) {
      cache_vCitys = new ArrayList<CityBase>();
      // The single CityBase element serves as the element-type sample for the list at tag 0.
      CityBase cityBase = new CityBase();
      cache_vCitys.add(cityBase);
    }
    vCitys = (ArrayList<CityBase>) _is.read(cache_vCitys, 0, false);

    sMsg = _is.readString(1, false);
  }

  public void display(StringBuilder _os, int _level) {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(vCitys, "vCitys");
    _ds.display(sMsg, "sMsg");
  }

  public String className() {
    return "MS.QueryCityRsp";
  }

  public String fullClassName() {
    return "com.duowan.basesdk.wup.MS.QueryCityRsp";
  }
}
