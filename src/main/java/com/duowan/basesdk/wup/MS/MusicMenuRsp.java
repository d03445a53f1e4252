/*
 * MusicMenuRsp answers a menu request with a message at tag 0 and the list of MusicMenu entries at
 * tag 1. writeTo writes each field only when it is not null, and readFrom reads both as optional.
 * A static one-element list holding a blank MusicMenu is built on the first readFrom and shared by
 * every instance. It is handed to the stream as the template for decoding tag 1.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class MusicMenuRsp extends JceStruct implements Cloneable {
    /**
     * 错误信息
     */
    public String sMsg = "";

    /**
     * 菜单标签
     */
    public ArrayList<MusicMenu> vMenu = null;
    
    public MusicMenuRsp() {
    }

    public MusicMenuRsp(String sMsg,ArrayList<MusicMenu> vMenu) {
        this.sMsg = sMsg;
        this.vMenu = vMenu;
    }
    
    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        MusicMenuRsp other = (MusicMenuRsp) o;
        // Two responses are equal only when they share the class and both sMsg and vMenu match
        // under JceUtil.equals.
        return (
                JceUtil.equals(this.sMsg, other.sMsg) && 
                JceUtil.equals(this.vMenu, other.vMenu)
        );
    }

    @Override
    public int hashCode() {
        // Two slots fold to 961 + 31 × hash(sMsg) + hash(vMenu); field hashes of 2 and 3, for
        // example, give 961 + 62 + 3 = 1026.
        int[] ret = new int[2];
        ret[0] = JceUtil.hashCode(this.sMsg);
        ret[1] = JceUtil.hashCode(this.vMenu);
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
        if (null != this.sMsg) {
            _os.write(this.sMsg, 0);
        }
        if (null != this.vMenu) {
            _os.write(this.vMenu, 1);
        }
    }
    static ArrayList<MusicMenu> cache_vMenu;
    public void readFrom(JceInputStream _is) {
        this.sMsg = (_is.readString(0, false));
        if (null == cache_vMenu) {
            cache_vMenu = new ArrayList<MusicMenu>();
            MusicMenu _o1 = new MusicMenu();
            // The placeholder element exposes the element type to the stream, which the erased
            // generic type cannot do.
            cache_vMenu.add(_o1);
        }
        this.vMenu = (ArrayList<MusicMenu>) _is.read(cache_vMenu, 1, false);
    }
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sMsg, "sMsg");
        _ds.display(this.vMenu, "vMenu");
    }
    public String className() {
        return "MS.MusicMenuRsp";
    }
    public String fullClassName() {
        return "com.duowan.basesdk.wup.MS.MusicMenuRsp";
    }

}
