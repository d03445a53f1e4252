/*
 * MusicListRsp is the reply to a music-list request: a message at tag 0, the list of Music at tag
 * 1, the paging marker at tag 2 and menu entries at tag 3. writeTo skips the message and either
 * list when they are null, and readFrom reads all four tags as optional. To decode the lists,
 * readFrom builds two static one-element prototype lists, one holding a blank Music and one a
 * blank MusicMenu. These show the stream the element type and are shared by every instance.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class MusicListRsp extends JceStruct implements Cloneable {
    /**
     * 错误信息
     */
    public String sMsg = "";

    /**
     * 音乐列表
     */
    public ArrayList<Music> vMusic = null;

    /**
     * 翻页标记
     */
    public long lNextId = 0;

    /**
     * 菜单
     */
    public ArrayList<MusicMenu> vMenu = null;
    
    public MusicListRsp() {
    }

    public MusicListRsp(String sMsg,ArrayList<Music> vMusic,long lNextId,ArrayList<MusicMenu> vMenu) {
        this.sMsg = sMsg;
        this.vMusic = vMusic;
        this.lNextId = lNextId;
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
        MusicListRsp other = (MusicListRsp) o;
        return (
                JceUtil.equals(this.sMsg, other.sMsg) && 
                JceUtil.equals(this.vMusic, other.vMusic) && 
                JceUtil.equals(this.lNextId, other.lNextId) && 
                JceUtil.equals(this.vMenu, other.vMenu)
        );
    }

    @Override
    public int hashCode() {
        int[] ret = new int[4];
        ret[0] = JceUtil.hashCode(this.sMsg);
        ret[1] = JceUtil.hashCode(this.vMusic);
        ret[2] = JceUtil.hashCode(this.lNextId);
        ret[3] = JceUtil.hashCode(this.vMenu);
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
        if (null != this.vMusic) {
            // A null list leaves tag 1 absent, whereas an empty list that is not null is still
            // written under tag 1.
            _os.write(this.vMusic, 1);
        }
        // lNextId is always written, and it is 0 by default.
        _os.write(this.lNextId, 2);
        if (null != this.vMenu) {
            _os.write(this.vMenu, 3);
        }
    }
    static ArrayList<Music> cache_vMusic;
    static ArrayList<MusicMenu> cache_vMenu;
    public void readFrom(JceInputStream _is) {
        this.sMsg = (_is.readString(0, false));
        if (null == cache_vMusic) {
            // The single placeholder element is what gives the stream the element type; an empty
            // list would carry none, because generics are erased at run time.
            cache_vMusic = new ArrayList<Music>();
            Music _o1 = new Music();
            cache_vMusic.add(_o1);
        }
        // The unchecked cast relies on the stream returning a list of the prototype's kind for tag
        // 1.
        this.vMusic = (ArrayList<Music>) _is.read(cache_vMusic, 1, false);
        this.lNextId = (_is.read(this.lNextId, 2, false));
        if (null == cache_vMenu) {
            cache_vMenu = new ArrayList<MusicMenu>();
            MusicMenu _o2 = new MusicMenu();
            cache_vMenu.add(_o2);
        }
        this.vMenu = (ArrayList<MusicMenu>) _is.read(cache_vMenu, 3, false);
    }
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sMsg, "sMsg");
        _ds.display(this.vMusic, "vMusic");
        _ds.display(this.lNextId, "lNextId");
        _ds.display(this.vMenu, "vMenu");
    }
    public String className() {
        return "MS.MusicListRsp";
    }
    public String fullClassName() {
        return "com.duowan.basesdk.wup.MS.MusicListRsp";
    }
}
