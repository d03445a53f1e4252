/*
 * MusicMenu is one menu entry: a numeric type at tag 0 and its name at tag 1. It is the element
 * type of the menu lists in MusicListRsp and MusicMenuRsp. It holds no nested structs, so readFrom
 * needs no static prototype and simply reads both tags as optional.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MusicMenu extends JceStruct implements Cloneable {
    public int iType = 0;//类型
    public String sName = "";//类型名称
    
    public MusicMenu() {
    }
    
    public MusicMenu(int iType,String sName) {
        this.iType = iType;
        this.sName = sName;
    }
    
    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        MusicMenu other = (MusicMenu) o;
        // Equal only for the same class with matching iType and sName.
        return (
                JceUtil.equals(this.iType, other.iType) && 
                JceUtil.equals(this.sName, other.sName)
                );
    }

    @Override
    public int hashCode() {
        int[] ret = new int[2];
        ret[0] = JceUtil.hashCode(this.iType);
        ret[1] = JceUtil.hashCode(this.sName);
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
        _os.write(this.iType, 0);
        // A null name is skipped, so tag 1 is then absent, while iType is always written.
        if (null != this.sName) {
            _os.write(this.sName, 1);
        }
    }
    public void readFrom(JceInputStream _is) {
        // iType falls back to its current value when tag 0 is missing from the input.
        this.iType = (_is.read(this.iType, 0, false));
        this.sName = (_is.readString(1, false));
    }
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iType, "iType");
        _ds.display(this.sName, "sName");
    }
    public String className() {
        return "MS.MusicMenu";
    }
    public String fullClassName() {
        return "com.duowan.basesdk.wup.MS.MusicMenu";
    }

}
