/*
 * Response to a music-info change, holding a message string at JCE tag 0 and a long music id at
 * tag 1. writeTo skips a null message but always writes the id. readFrom reads both tags as
 * optional. equals, hashCode and display cover both fields.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ModMusicInfoRsp extends JceStruct implements Cloneable{
    public String sMsg = "";
    //歌曲Id
    public long lMusicId = 0L;

    public ModMusicInfoRsp() {}

    public ModMusicInfoRsp(String sMsg, long lMusicId) {
        this.sMsg = sMsg;
        this.lMusicId = lMusicId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ModMusicInfoRsp modMusicInfoRsp = (ModMusicInfoRsp) o;

        if (!JceUtil.equals(sMsg, modMusicInfoRsp.sMsg)) {
            return false;
        }
        if (!JceUtil.equals(lMusicId, modMusicInfoRsp.lMusicId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The long id is folded to an int by JceUtil.hashCode, then combined with the message hash
        // in the same order that equals uses.
        return Arrays.hashCode
        (
         new int[]
         {
             JceUtil.hashCode(sMsg),
             JceUtil.hashCode(lMusicId)

         }
         );
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // Shallow copy; both fields are a primitive and an immutable String, so the copy
            // shares nothing mutable.
            o = (Object) super.clone();
        } catch(CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        if (null != sMsg) {
            _os.write(sMsg, 0);
        }
        // The id is a primitive and is written even when it is 0.
        _os.write(lMusicId, 1);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        sMsg = _is.readString(0, false);
        // The current lMusicId is passed as the default argument when reading tag 1.
        lMusicId = _is.read(lMusicId, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sMsg, "sMsg");
        _ds.display(lMusicId, "lMusicId");
    }

    public String className()
    {
        return "MS.ModMusicInfoRsp";
    }

    public String fullClassName()
    {
        return "com.duowan.basesdk.wup.MS.ModMusicInfoRsp";
    }
}
