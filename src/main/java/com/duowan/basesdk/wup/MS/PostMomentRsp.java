/*
 * Response to posting a moment: a message string at JCE tag 0 and a MomentWrap at tag 1. Each is
 * left out of the stream when null and read back as optional. The static MomentWrap template is
 * built once, on the first readFrom, and reused by every later read.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class PostMomentRsp extends JceStruct implements Cloneable {

    public String sMsg = "";

    static MomentWrap cache_tMomWrap;

    public MomentWrap tMomWrap = null;

    public PostMomentRsp() {
    }

    public PostMomentRsp(String sMsg, MomentWrap tMomWrap) {
        this.sMsg = sMsg;
        this.tMomWrap = tMomWrap;
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (null == o || getClass() != o.getClass())
            return false;
        PostMomentRsp t = (PostMomentRsp) o;
        return (JceUtil.equals(sMsg, t.sMsg)) && (JceUtil.equals(tMomWrap, t.tMomWrap));
    }

    public int hashCode() {
        int[] iRes = { JceUtil.hashCode(sMsg), JceUtil.hashCode(tMomWrap) };
        // Combines both field hashes as (31 + h(sMsg)) * 31 + h(tMomWrap); with hashes 2 and 3
        // this gives 33 * 31 + 3 = 1026.
        return Arrays.hashCode(iRes);
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        if (null != sMsg) {
            _os.write(sMsg, 0);
        }
        if (null != tMomWrap) {
            _os.write(tMomWrap, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        // Reads follow tag order, 0 then 1, which matches the order used in writeTo.
        sMsg = _is.readString(0, false);

        if (null == cache_tMomWrap) {
            cache_tMomWrap = new MomentWrap();
        }
        tMomWrap = (MomentWrap) _is.read(cache_tMomWrap, 1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sMsg, "sMsg");
        _ds.display(tMomWrap, "tMomWrap");
    }

    public String className() {
        return "MS.PostMomentRsp";
    }

    public String fullClassName() {
        return "com.duowan.basesdk.wup.MS.PostMomentRsp";
    }

}
