/*
 * Holds a request naming a user, a moment id and an operation code, and converts it to and from
 * the tagged JCE stream format. writeTo emits tags 0 to 2 and readFrom reads the same tags back,
 * so the two methods must keep the same tag numbers. equals, hashCode and display walk the same
 * three fields in that order.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 赞动态
 */
public class PostFavorReq extends JceStruct implements Cloneable {

    /**
     * Shared by all instances and created on the first readFrom. It is passed to the stream as the
     * template for decoding the nested UserId at tag 0.
     */
    static UserId cache_tId;
    public UserId tId = null;// 用户id

    public long lMomId = 0;// 动态id moment id

    public int iOperate = 0;

    public PostFavorReq() {
    }

    public PostFavorReq(UserId tId, long lMomId, int iOperate) {
        this.tId = tId;
        this.lMomId = lMomId;
        this.iOperate = iOperate;
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (null == o || getClass() != o.getClass())
            return false;
        PostFavorReq t = (PostFavorReq) o;
        // Compares by getClass, so an instance of a subclass never equals a PostFavorReq, even
        // when every field matches.
        return (JceUtil.equals(tId, t.tId)) && (JceUtil.equals(lMomId, t.lMomId)) && (JceUtil.equals(iOperate, t.iOperate));
    }

    public int hashCode() {
        int[] iRes = { JceUtil.hashCode(tId), JceUtil.hashCode(lMomId), JceUtil.hashCode(iOperate) };
        // Arrays.hashCode folds the three field hashes as ((31 + h0) * 31 + h1) * 31 + h2.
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
        if (null != tId) {
            _os.write(tId, 0);
        }
        _os.write(lMomId, 1);
        _os.write(iOperate, 2);
    }

    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);

        lMomId = _is.read(lMomId, 1, false);

        iOperate = _is.read(iOperate, 2, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(lMomId, "lMomId");
        _ds.display(iOperate, "iOperate");
    }

    public String className() {
        return "MS.PostFavorReq";
    }

    public String fullClassName() {
        return "com.duowan.basesdk.wup.MS.PostFavorReq";
    }

}
