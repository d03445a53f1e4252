/*
 * Response to a video list request: a message under tag 0, a list of MomentWrap items under tag 1
 * and an lNextId long under tag 2. writeTo leaves out the message or the list when it is null, but
 * always writes lNextId. readFrom decodes the list through a static prototype list that holds one
 * sample MomentWrap.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 获取视频列表回包
 */
public class MomentListRsp extends JceStruct implements Cloneable {

    //  回包信息
    public String sMsg = "";
    //  视频列表
    public ArrayList<MomentWrap> vMomWrap = null;
    public long lNextId = 0L;

    public MomentListRsp() {
    }

    public MomentListRsp(String sMsg, ArrayList<MomentWrap> vMomWrap, long lNextId) {
        this.sMsg = sMsg;
        this.vMomWrap = vMomWrap;
        this.lNextId = lNextId;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (null == obj || getClass() != obj.getClass()) {
            return false;
        }
        MomentListRsp t = (MomentListRsp) obj;
        return (JceUtil.equals(this.sMsg, t.sMsg) && JceUtil.equals(this.vMomWrap, t.vMomWrap) && JceUtil.equals(this.lNextId, t.lNextId));
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(sMsg), JceUtil.hashCode(vMomWrap), JceUtil.hashCode(lNextId)});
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
     * Fields are written in tag order 0, 1, 2.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != sMsg) {
            _os.write(sMsg, 0);
        }
        if (null != vMomWrap) {
            _os.write(vMomWrap, 1);
        }
        _os.write(lNextId, 2);
    }

    /**
     * Prototype list shared by all instances; its single MomentWrap element shows the stream which
     * element type to decode for tag 1.
     */
    static ArrayList<MomentWrap> cache_vMomWrap;

    public void readFrom(JceInputStream _is) {

        this.sMsg = _is.readString(0, false);
        // Built only once: the first readFrom creates the list and adds one empty MomentWrap, and
        // later calls reuse it unchanged.
        if (null == cache_vMomWrap) {
            cache_vMomWrap = new ArrayList<MomentWrap>();
            MomentWrap _e0 = new MomentWrap();
            cache_vMomWrap.add(_e0);
        }
        // Unchecked cast; the element type comes from the prototype's sample element.
        this.vMomWrap = (ArrayList<MomentWrap>) _is.read(cache_vMomWrap, 1, false);
        this.lNextId = _is.read(lNextId, 2, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sMsg, "sMsg");
        _ds.display(vMomWrap, "vMomWrap");
        _ds.display(lNextId, "lNextId");
    }

    public String className() {
        return "MS.MomentListRsp";
    }

    public String fullClassName() {
        return "com.duowan.basesdk.wup.MS.MomentListRsp";
    }

}
