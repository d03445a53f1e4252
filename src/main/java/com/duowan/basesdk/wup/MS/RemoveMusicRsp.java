/*
 * Wraps one message string as a JCE struct under tag 0, with equals and hashCode based on that
 * string only.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class RemoveMusicRsp extends JceStruct implements Cloneable {
  public String sMsg = "";

  public RemoveMusicRsp() {
  }

  public RemoveMusicRsp(String sMsg) {
    this.sMsg = sMsg;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The exact-class check means a subclass instance never equals a RemoveMusicRsp, even with the
    // same message.
    if (null == o || getClass() != o.getClass()) {
      return false;
    }
    RemoveMusicRsp remove_music_rsp = (RemoveMusicRsp) o;
    return JceUtil.equals(sMsg, remove_music_rsp.sMsg);
  }

  @Override
  public int hashCode() {

    return Arrays.hashCode(new int[] {JceUtil.hashCode(sMsg),});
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
    // When sMsg is null, tag 0 is omitted, which leaves an empty struct on the wire.
    if (null != sMsg) {
      _os.write(sMsg, 0);
    }
  }

  public void readFrom(JceInputStream _is) {

    // Read as optional to match writeTo, which may leave tag 0 out.
    sMsg = _is.readString(0, false);
  }

  public void display(StringBuilder _os, int _level) {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(sMsg, "sMsg");
  }

  public String className() {
    return "MS.RemoveMusicRsp";
  }

  public String fullClassName() {
    return "com.duowan.basesdk.wup.MS.RemoveMusicRsp";
  }
}
