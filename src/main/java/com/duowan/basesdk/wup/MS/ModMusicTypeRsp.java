/*
 * Carries the reply to a music type change: a message string under tag 0 and the iType int under
 * tag 1. readFrom reads the same tags that writeTo writes, and equals, hashCode and display cover
 * both fields.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ModMusicTypeRsp extends JceStruct implements Cloneable {

    //  回包信息
    public String sMsg = "";
    //  音乐类型
    public int iType = 0;

    public ModMusicTypeRsp() {
    }

    public ModMusicTypeRsp(String sMsg, int iType) {
        this.sMsg = sMsg;
        this.iType = iType;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (null == obj || getClass() != obj.getClass()) {
            return false;
        }
        ModMusicTypeRsp t = (ModMusicTypeRsp) obj;
        return (JceUtil.equals(this.sMsg, t.sMsg) && JceUtil.equals(this.iType, t.iType));
    }

    /**
     * Combines the JceUtil hash of each field in the same order that equals checks them, so equal
     * objects give equal hashes.
     */
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(sMsg), JceUtil.hashCode(iType)});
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
     * A null sMsg is left out entirely, while iType is written under tag 1 even when it is 0.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != sMsg) {
            _os.write(sMsg, 0);
        }
        _os.write(iType, 1);
    }

    /**
     * The tags must match writeTo: 0 for sMsg and 1 for iType.
     */
    public void readFrom(JceInputStream _is) {

        this.sMsg = _is.readString(0, false);
        this.iType = _is.read(iType, 1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sMsg, "sMsg");
        _ds.display(iType, "iType");
    }

    public String className() {
        return "MS.ModMusicTypeRsp";
    }

    public String fullClassName() {
        return "com.duowan.basesdk.wup.MS.ModMusicTypeRsp";
    }

}
