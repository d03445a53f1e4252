/*
 * Moment-modification request pairing an int operation type at JCE tag 0 with a nested MomentWrap
 * at tag 1. writeTo always writes the type and writes the wrap only when it is not null. readFrom
 * reads both tags as optional, decoding the wrap through a static prototype shared by all
 * instances. equals, hashCode and display cover the same two fields.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ModMomentReq extends JceStruct implements Cloneable{
    //操作类型
    public int iType = 0;
    public MomentWrap tWrap = null;

    public ModMomentReq() {}

    public ModMomentReq(int iType, MomentWrap tWrap) {
        this.iType = iType;
        this.tWrap = tWrap;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ModMomentReq modMomentReq = (ModMomentReq) o;

        if (!JceUtil.equals(iType, modMomentReq.iType)) {
            return false;
        }
        if (!JceUtil.equals(tWrap, modMomentReq.tWrap)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode
        (
         new int[]
         {
             JceUtil.hashCode(iType),
             JceUtil.hashCode(tWrap)

         }
         );
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // Shallow copy: the MomentWrap is shared between the clone and the original.
            o = (Object) super.clone();
        } catch(CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        // Written unconditionally, so a reader always finds tag 0, even for the default type 0.
        _os.write(iType, 0);
        if (null != tWrap) {
            _os.write(tWrap, 1);
        }
    }
    /**
     * Lazily created prototype naming the struct type for tag 1. It is static, so one object is
     * used for every ModMomentReq read.
     */
    static MomentWrap cache_tWrap;

    @Override
    public void readFrom(JceInputStream _is)
    {
        // The current iType is passed to the stream as the default argument for tag 0.
        iType = _is.read(iType, 0, false);
        if (null == cache_tWrap) {
            cache_tWrap = new MomentWrap();
        }
        tWrap = (MomentWrap) _is.read(cache_tWrap, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iType, "iType");
        _ds.display(tWrap, "tWrap");
    }

    public String className()
    {
        return "MS.ModMomentReq";
    }

    public String fullClassName()
    {
        return "com.duowan.basesdk.wup.MS.ModMomentReq";
    }
}
