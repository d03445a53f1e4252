/*
 * MusicDetailRsp wraps a single Music under JCE tag 0 as the answer to a detail request. writeTo
 * omits the tag when tMusic is null. readFrom decodes the tag through a static Music prototype
 * that is created on first use and shared by every instance.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MusicDetailRsp extends JceStruct implements Cloneable {
    /**
     * 音乐信息
     */
    public Music tMusic = null;
    
    public MusicDetailRsp() {
    }

    public MusicDetailRsp(Music tMusic) {
        this.tMusic = tMusic;
    }
    
    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        MusicDetailRsp other = (MusicDetailRsp) o;
        return (
                JceUtil.equals(this.tMusic, other.tMusic));
    }

    @Override
    public int hashCode() {
        // With one slot, Arrays.hashCode reduces to 31 + hash(tMusic), so two responses holding
        // equal tracks hash alike.
        int[] ret = new int[1];
        ret[0] = JceUtil.hashCode(this.tMusic);
        return Arrays.hashCode(ret);
    }

    public java.lang.Object clone() {
        // A CloneNotSupportedException is swallowed, and the method then returns null.
        java.lang.Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        if (null != this.tMusic) {
            _os.write(this.tMusic, 0);
        }
    }
    static Music cache_tMusic;
    public void readFrom(JceInputStream _is) {
        if (null == cache_tMusic) {
            cache_tMusic = new Music();
        }
        // The read is optional, so input lacking tag 0 is accepted rather than rejected.
        this.tMusic = (Music) _is.read(cache_tMusic, 0, false);
    }
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tMusic, "tMusic");
    }
    public String className() {
        return "MS.MusicDetailRsp";
    }

    public String fullClassName() {
        return "com.duowan.basesdk.wup.MS.MusicDetailRsp";
    }
}
