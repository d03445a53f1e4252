/*
 * Requests the details of one video: a UserId under tag 0 and the lMomId long under tag 1. writeTo
 * leaves out the UserId when it is null. readFrom decodes the nested UserId by handing the stream
 * a prototype instance that every MomentDetailReq shares.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 获取视频详情
 */
public class MomentDetailReq extends JceStruct implements Cloneable {

    // 用户id
    public UserId tId = null;
    //  视频id
    public long lMomId = 0L;

    public MomentDetailReq() {
    }

    public MomentDetailReq(UserId tId, long lMomId) {
        this.tId = tId;
        this.lMomId = lMomId;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (null == obj || getClass() != obj.getClass()) {
            return false;
        }
        MomentDetailReq t = (MomentDetailReq) obj;
        return (JceUtil.equals(this.tId, t.tId) && JceUtil.equals(this.lMomId, t.lMomId));
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(tId), JceUtil.hashCode(lMomId)});
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    /**
     * lMomId is always written, even when it is 0L; tId is written only when it is set.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != tId) {
            _os.write(tId, 0);
        }
        _os.write(lMomId, 1);
    }

    /**
     * Prototype UserId shared by all instances of this class, created on the first readFrom and
     * passed to the stream as the type template for tag 0.
     */
    static UserId cache_tId;

    /**
     * Creates the prototype lazily, before the first read that needs it, and reuses the same
     * object on every later call.
     */
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.lMomId = _is.read(lMomId, 1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(lMomId, "lMomId");
    }

    public String className() {
        return "MS.MomentDetailReq";
    }

    public String fullClassName() {
        return "com.duowan.basesdk.wup.MS.MomentDetailReq";
    }

}
