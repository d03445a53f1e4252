/*
 * MusicDetailReq carries the account identity and the numeric music id for a request about one
 * track. It is serialised through JCE with tId at tag 0 and lMusicId at tag 1. readFrom decodes
 * the UserId through a static prototype shared by all instances, and equals and hashCode cover
 * both fields.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MusicDetailReq extends JceStruct implements Cloneable {
    /**
     * 帐号信息
     */
    public UserId tId = null;

    /**
     * 音乐ID
     */
    public long lMusicId = 0;
    
    public MusicDetailReq() {
    }

    public MusicDetailReq(UserId tId,long lMusicId) {
        this.tId = tId;
        this.lMusicId = lMusicId;
    }
    
    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        MusicDetailReq other = (MusicDetailReq) o;
        return (
                JceUtil.equals(this.tId, other.tId) && 
                JceUtil.equals(this.lMusicId, other.lMusicId)
                );
    }

    @Override
    public int hashCode() {
        // With two slots Arrays.hashCode gives 961 + 31 × hash(tId) + hash(lMusicId); field hashes
        // of 1 and 2, for example, give 961 + 31 + 2 = 994.
        int[] ret = new int[2];
        ret[0] = JceUtil.hashCode(this.tId);
        ret[1] = JceUtil.hashCode(this.lMusicId);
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
        // A null tId is skipped, which leaves tag 0 absent, while lMusicId is always written and
        // is 0 by default.
        if (null != this.tId) {
            _os.write(this.tId, 0);
        }
        _os.write(this.lMusicId, 1);
    }
    /**
     * Created lazily on the first readFrom and then reused as the UserId template for tag 0.
     */
    static UserId cache_tId;
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.lMusicId = (_is.read(this.lMusicId, 1, false));
    }
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.lMusicId, "lMusicId");
    }
    public String className() {
        return "MS.MusicDetailReq";
    }
    public String fullClassName() {
        return "com.duowan.basesdk.wup.MS.MusicDetailReq";
    }
}
