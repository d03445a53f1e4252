/*
 * Music-info modification request: an int operation type, a nested Music, a long sort index, an
 * int state and an int type under JCE tags 0 to 4. Only the Music reference is null-checked before
 * writing; the four numbers are always written. readFrom reads every tag as optional, passing each
 * numeric field's current value as its default. It decodes the Music through a static prototype
 * shared by all instances. equals and hashCode walk all five fields in the same order.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ModMusicInfoReq extends JceStruct implements Cloneable{
    //操作类型
    public int iOperType = 0;
    public Music tMusic = null;
    public long lSortIndex = 0L;
    //歌曲的状态
    public int iState = 0;
    public int iType = 0;

    public ModMusicInfoReq() {}

    public ModMusicInfoReq(int iOperType, Music tMusic, long lSortIndex, int iState, int iType) {
        this.iOperType = iOperType;
        this.tMusic = tMusic;
        this.lSortIndex = lSortIndex;
        this.iState = iState;
        this.iType = iType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ModMusicInfoReq modMusicInfoReq = (ModMusicInfoReq) o;

        if (!JceUtil.equals(iOperType, modMusicInfoReq.iOperType)) {
            return false;
        }
        if (!JceUtil.equals(tMusic, modMusicInfoReq.tMusic)) {
            return false;
        }
        if (!JceUtil.equals(lSortIndex, modMusicInfoReq.lSortIndex)) {
            return false;
        }
        if (!JceUtil.equals(iState, modMusicInfoReq.iState)) {
            return false;
        }
        if (!JceUtil.equals(iType, modMusicInfoReq.iType)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The long lSortIndex is reduced to an int by JceUtil.hashCode before it enters the int
        // array that Arrays.hashCode combines.
        return Arrays.hashCode
        (
         new int[]
         {
             JceUtil.hashCode(iOperType),
             JceUtil.hashCode(tMusic),
             JceUtil.hashCode(lSortIndex),
             JceUtil.hashCode(iState),
             JceUtil.hashCode(iType)

         }
         );
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // Shallow copy: the Music object is shared between the clone and the original.
            o = (Object) super.clone();
        } catch(CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(iOperType, 0);
        if (null != tMusic) {
            _os.write(tMusic, 1);
        }
        // The numeric fields are primitives and cannot be null, so tags 2 to 4 are always present
        // in the output.
        _os.write(lSortIndex, 2);
        _os.write(iState, 3);
        _os.write(iType, 4);
    }
    /**
     * Static prototype that tells the stream to decode a Music at tag 1. It is created on the
     * first read.
     */
    static Music cache_tMusic;

    @Override
    public void readFrom(JceInputStream _is)
    {
        iOperType = _is.read(iOperType, 0, false);
        if (null == cache_tMusic) {
            cache_tMusic = new Music();
        }
        tMusic = (Music) _is.read(cache_tMusic, 1, false);
        // Each numeric read passes the field's current value as the default argument for its tag.
        lSortIndex = _is.read(lSortIndex, 2, false);
        iState = _is.read(iState, 3, false);
        iType = _is.read(iType, 4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iOperType, "iOperType");
        _ds.display(tMusic, "tMusic");
        _ds.display(lSortIndex, "lSortIndex");
        _ds.display(iState, "iState");
        _ds.display(iType, "iType");
    }

    public String className()
    {
        return "MS.ModMusicInfoReq";
    }

    public String fullClassName()
    {
        return "com.duowan.basesdk.wup.MS.ModMusicInfoReq";
    }
}
