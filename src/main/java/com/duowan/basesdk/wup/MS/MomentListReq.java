/*
 * Requests a page of videos for a user: a UserId under tag 0, followed by iType, lNextId and
 * lExtId under tags 1 to 3. writeTo and readFrom use matching tags, and the nested UserId is
 * decoded through a static prototype that every instance shares. equals and hashCode cover all
 * four fields.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 视频列表
 */
public class MomentListReq extends JceStruct implements Cloneable {

    //  用户id
    public UserId tId = null;
    public int iType = 0;
    public long lNextId = 0L;
    public long lExtId = 0L;

    public MomentListReq() {
    }

    public MomentListReq(UserId tId, int iType, long lNextId, long lExtId) {
        this.tId = tId;
        this.iType = iType;
        this.lNextId = lNextId;
        this.lExtId = lExtId;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (null == obj || getClass() != obj.getClass()) {
            return false;
        }
        MomentListReq t = (MomentListReq) obj;
        return (JceUtil.equals(this.tId, t.tId) && JceUtil.equals(this.iType, t.iType) && JceUtil.equals(this.lNextId, t.lNextId) && JceUtil.equals(this.lExtId, t.lExtId));
    }

    /**
     * Each field's JceUtil hash goes into an int array, and Arrays.hashCode of that array is the
     * result; the field order is the same as in equals.
     */
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(tId), JceUtil.hashCode(iType), JceUtil.hashCode(lNextId),
                JceUtil.hashCode(lExtId)});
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
     * Only tId may be omitted; the three numeric fields are always written, zeros included.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != tId) {
            _os.write(tId, 0);
        }
        _os.write(iType, 1);
        _os.write(lNextId, 2);
        _os.write(lExtId, 3);
    }

    /**
     * Separate from the prototype of the same name in MomentDetailReq; each class keeps its own
     * static UserId template for tag 0.
     */
    static UserId cache_tId;

    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        // The remaining reads pass each field's current value along with its tag.
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.iType = _is.read(iType, 1, false);
        this.lNextId = _is.read(lNextId, 2, false);
        this.lExtId = _is.read(lExtId, 3, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(iType, "iType");
        _ds.display(lNextId, "lNextId");
        _ds.display(lExtId, "lExtId");
    }

    public String className() {
        return "MS.MomentListReq";
    }

    public String fullClassName() {
        return "com.duowan.basesdk.wup.MS.MomentListReq";
    }

}
