/*
 * Response to publishing audio: the resulting Music object at JCE tag 0 and a message string at
 * tag 1. Both are skipped on write when null and read as optional. readFrom builds the static
 * Music template once, on first use, and every instance shares it.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class PostMusicRsp extends JceStruct implements Cloneable {

    static Music cache_tMuisc;

    public Music tMuisc = null;

    public String sMsg = "";

    public PostMusicRsp() {
    }

    public PostMusicRsp(Music tMuisc, String sMsg) {
        this.tMuisc = tMuisc;
        this.sMsg = sMsg;
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (null == o || getClass() != o.getClass())
            return false;
        PostMusicRsp t = (PostMusicRsp) o;
        // Two responses are equal only when both the Music object and the message match under
        // JceUtil.equals.
        return (JceUtil.equals(tMuisc, t.tMuisc)) && (JceUtil.equals(sMsg, t.sMsg));
    }

    public int hashCode() {
        int[] iRes = { JceUtil.hashCode(tMuisc), JceUtil.hashCode(sMsg) };
        return Arrays.hashCode(iRes);
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        if (null != tMuisc) {
            _os.write(tMuisc, 0);
        }
        if (null != sMsg) {
            _os.write(sMsg, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        if (null == cache_tMuisc) {
            cache_tMuisc = new Music();
        }
        tMuisc = (Music) _is.read(cache_tMuisc, 0, false);

        // Strings need no template, so sMsg is read with readString instead of through a cache
        // field.
        sMsg = _is.readString(1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tMuisc, "tMuisc");
        _ds.display(sMsg, "sMsg");
    }

    public String className() {
        return "MS.PostMusicRsp";
    }

    public String fullClassName() {
        return "com.duowan.basesdk.wup.MS.PostMusicRsp";
    }

}
