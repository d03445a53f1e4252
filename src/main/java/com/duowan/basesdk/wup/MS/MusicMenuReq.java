/*
 * MusicMenuReq asks for the music menu and carries only the account identity, a UserId at JCE tag
 * 0. writeTo emits nothing when tId is null. readFrom decodes tag 0 through a static UserId
 * prototype that is created on first use and shared across instances.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 音乐菜单请求
 */
public class MusicMenuReq extends JceStruct implements Cloneable {
    /**
     * 帐号信息
     */
    public UserId tId = null;

    public MusicMenuReq() {
    }
    public MusicMenuReq(UserId tId) {
        this.tId = tId;
    }
    
    
    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        MusicMenuReq other = (MusicMenuReq) o;
        return (
                JceUtil.equals(this.tId, other.tId)
                );
    }

    @Override
    public int hashCode() {
        // With one slot, Arrays.hashCode yields 31 + hash(tId); a tId that hashes to 5 gives 36.
        int[] ret = new int[1];
        ret[0] = JceUtil.hashCode(this.tId);
        return Arrays.hashCode(ret);
    }

    public java.lang.Object clone() {
        java.lang.Object o = null;
        try {
            // Any CloneNotSupportedException is swallowed, which leaves null as the result.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    /**
     * With tId null, the encoded struct has no fields at all.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.tId) {
            _os.write(this.tId, 0);
        }
    }
    static UserId cache_tId;
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        // The read is optional, so input lacking tag 0 still decodes.
        this.tId = (UserId) _is.read(cache_tId, 0, false);
    }
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
    }
    public String className() {
        return "MS.MusicMenuReq";
    }
    public String fullClassName() {
        return "com.duowan.basesdk.wup.MS.MusicMenuReq";
    }

}
