/*
 * MusicListReq is the music-list request: account identity at tag 0, request type at tag 1, paging
 * marker at tag 2 and terminal tag at tag 3. writeTo and readFrom encode and decode the fields in
 * that tag order. Only tId can be absent on the wire; the three numeric fields are always written.
 * A static UserId prototype, created on the first readFrom and shared by every instance, tells the
 * stream how to decode tag 0.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 音乐列表请求包
 */
public class MusicListReq extends JceStruct implements Cloneable {
    /**
     * 帐号信息
     */
    public UserId tId = null;

    /**
     * 请求类型
     */
    public int iType = 0;

    /**
     * 翻页标记
     */
    public long lNextId = 0;

    /**
     * 终端标签
     */
    public int iFrom = 0;
    
    public MusicListReq() {
    }

    public MusicListReq(UserId tId,int iType,long lNextId,int iFrom) {
        this.tId = tId;
        this.iType = iType;
        this.lNextId = lNextId;
        this.iFrom = iFrom;
    }
    
    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        MusicListReq other = (MusicListReq) o;
        // Equality requires the same class and matching tId, iType, lNextId and iFrom, so a change
        // to any one of them, lNextId included, gives an unequal request.
        return (
                JceUtil.equals(this.tId, other.tId) && 
                JceUtil.equals(this.iType, other.iType) && 
                JceUtil.equals(this.lNextId, other.lNextId) && 
                JceUtil.equals(this.iFrom, other.iFrom)
                );
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode folds the four slots in field order, so swapping the values of iType and
        // iFrom generally changes the hash.
        int[] ret = new int[4];
        ret[0] = JceUtil.hashCode(this.tId);
        ret[1] = JceUtil.hashCode(this.iType);
        ret[2] = JceUtil.hashCode(this.lNextId);
        ret[3] = JceUtil.hashCode(this.iFrom);
        return Arrays.hashCode(ret);
    }

    public java.lang.Object clone() {
        java.lang.Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        if (null != this.tId) {
            _os.write(this.tId, 0);
        }
        _os.write(this.iType, 1);
        _os.write(this.lNextId, 2);
        _os.write(this.iFrom, 3);
    }
    static UserId cache_tId;
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        // The numeric reads pass the current values as fallbacks, so a freshly constructed request
        // keeps 0 for any tag missing from the input.
        this.iType = (_is.read(this.iType, 1, false));
        this.lNextId = (_is.read(this.lNextId, 2, false));
        this.iFrom = (_is.read(this.iFrom, 3, false));
    }
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.iType, "iType");
        _ds.display(this.lNextId, "lNextId");
        _ds.display(this.iFrom, "iFrom");
    }
    public String className() {
        return "MS.MusicListReq";
    }
    public String fullClassName() {
        return "com.duowan.basesdk.wup.MS.MusicListReq";
    }
}
