/*
 * Request struct holding a nested UserId and a target lUid. writeTo emits tId at tag 0 when
 * present and lUid at tag 1; readFrom decodes them from the same tags, using a lazily created
 * static UserId as the template for tag 0.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 获取用户信息请求包
 */
public class UserInfoReq extends JceStruct implements Cloneable {

    public UserId tId = null;

    public long lUid = 0L;

    public UserInfoReq() {

    }

    public UserInfoReq(UserId tId, long lUid) {
        this.tId = tId;
        this.lUid = lUid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        UserInfoReq other = (UserInfoReq) o;

        return JceUtil.equals(this.tId, other.tId) && JceUtil.equals(this.lUid, other.lUid);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(tId), JceUtil.hashCode(lUid)});
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // The nested tId is not cloned here, and a failed clone returns null.
            o = super.clone();
        } catch (CloneNotSupportedException e) {

        }
        return o;
    }
    public void writeTo(JceOutputStream _os) {
        // A null tId is omitted, so a reader of this stream then finds no tag 0.
        if (null != this.tId) {
            _os.write(tId, 0);
        }
        _os.write(lUid, 1);
    }

    /**
     * Shared by every UserInfoReq and created on the first readFrom; it is passed to the stream as
     * the template for tag 0, and the returned object, cast to UserId, becomes tId.
     */
    static UserId cache_tId;

    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.lUid = _is.read(lUid, 1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.lUid, "lUid");
    }

    public String className() {
        return "MS.UserInfoReq";
    }

    public String fullClassName() {
        return "com.duowan.basesdk.wup.MS.UserInfoReq";
    }

}
