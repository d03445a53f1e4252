/*
 * Response carrying the details of one video: a message string under tag 0 and a nested MomentWrap
 * under tag 1. Both fields are optional when writing, so writeTo skips whichever one is null.
 * readFrom decodes the MomentWrap through a static prototype that every instance shares.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 视频详情回包
 */
public class MomentDetailRsp extends JceStruct implements Cloneable {

    // 回包信息
    public String sMsg = "";
    // 视频
    public MomentWrap tMomWrap = null;

    public MomentDetailRsp() {
    }

    public MomentDetailRsp(String sMsg, MomentWrap tMomWrap) {
        this.sMsg = sMsg;
        this.tMomWrap = tMomWrap;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (null == obj || getClass() != obj.getClass()) {
            return false;
        }
        MomentDetailRsp t = (MomentDetailRsp) obj;
        return (JceUtil.equals(this.sMsg, t.sMsg) && JceUtil.equals(this.tMomWrap, t.tMomWrap));
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(sMsg), JceUtil.hashCode(tMomWrap)});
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
     * Writes only the non-null fields, in tag order 0 and then 1.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != sMsg) {
            _os.write(sMsg, 0);
        }
        if (null != tMomWrap) {
            _os.write(tMomWrap, 1);
        }
    }

    /**
     * Static prototype created on the first readFrom and handed to the stream as the type template
     * for tag 1; it is shared across all instances.
     */
    static MomentWrap cache_tMomWrap;

    /**
     * sMsg is read before the prototype check; reads follow tag order 0 and then 1, matching
     * writeTo.
     */
    public void readFrom(JceInputStream _is) {

        this.sMsg = _is.readString(0, false);
        if (null == cache_tMomWrap) {
            cache_tMomWrap = new MomentWrap();
        }
        this.tMomWrap = (MomentWrap) _is.read(cache_tMomWrap, 1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sMsg, "sMsg");
        _ds.display(tMomWrap, "tMomWrap");
    }

    public String className() {
        return "MS.MomentDetailRsp";
    }

    public String fullClassName() {
        return "com.duowan.basesdk.wup.MS.MomentDetailRsp";
    }

}
