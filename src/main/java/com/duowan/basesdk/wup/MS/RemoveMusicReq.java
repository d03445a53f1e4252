/*
 * Pairs a user id with a long music id as a JCE struct. writeTo emits them under tags 0 and 1, and
 * readFrom reads them back from the same tags. equals and hashCode use both fields.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class RemoveMusicReq extends JceStruct implements Cloneable {
  public UserId tId = null;

  public long lMusicId = 0L;


  public RemoveMusicReq() {
  }

  public RemoveMusicReq(UserId tId, long lMusicId) {
    this.tId = tId;
    this.lMusicId = lMusicId;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (null == o || getClass() != o.getClass()) {
      return false;
    }
    RemoveMusicReq remove_music_req = (RemoveMusicReq) o;
    return JceUtil.equals(tId, remove_music_req.tId) && JceUtil.equals(lMusicId, remove_music_req.lMusicId);
  }

  @Override
  public int hashCode() {

    return Arrays.hashCode(new int[] {JceUtil.hashCode(tId), JceUtil.hashCode(lMusicId),});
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
    // Only the reference field is guarded against null. lMusicId is a primitive and is written
    // even when it is 0.
    if (null != tId) {
      _os.write(tId, 0);
    }
    _os.write(lMusicId, 1);
  }

  /**
   * Static and lazily created, so every instance reuses one UserId as the type sample for decoding
   * tag 0.
   */
  static UserId cache_tId;

  public void readFrom(JceInputStream _is) {
    if (null == cache_tId) {
      cache_tId = new UserId();
    }
    tId = (UserId) _is.read(cache_tId, 0, false);

    // The current lMusicId is the fallback and is kept if tag 1 is absent.
    lMusicId = _is.read(lMusicId, 1, false);
  }

  public void display(StringBuilder _os, int _level) {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(tId, "tId");
    _ds.display(lMusicId, "lMusicId");
  }

  public String className() {
    return "MS.RemoveMusicReq";
  }

  public String fullClassName() {
    return "com.duowan.basesdk.wup.MS.RemoveMusicReq";
  }
}
