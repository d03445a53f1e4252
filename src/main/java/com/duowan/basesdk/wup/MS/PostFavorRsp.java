/*
 * Carries a single message string as a response, written and read as JCE tag 0, with value
 * equality and a text dump built on that one field.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class PostFavorRsp extends JceStruct implements Cloneable {

    public String sMsg = "";

    public PostFavorRsp() {
    }

    public PostFavorRsp(String sMsg) {
        this.sMsg = sMsg;
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (null == o || getClass() != o.getClass())
            return false;
        PostFavorRsp t = (PostFavorRsp) o;
        return (JceUtil.equals(sMsg, t.sMsg));
    }

    public int hashCode() {
        // With one element, Arrays.hashCode gives 31 plus the string's JceUtil hash; for example,
        // a hash of 5 gives 36.
        int[] iRes = { JceUtil.hashCode(sMsg) };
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
        // A null message is left out, so tag 0 is absent from the stream, and the read side asks
        // for it as not required.
        if (null != sMsg) {
            _os.write(sMsg, 0);
        }
    }

    public void readFrom(JceInputStream _is) {
        sMsg = _is.readString(0, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sMsg, "sMsg");
    }

    public String className() {
        return "MS.PostFavorRsp";
    }

    public String fullClassName() {
        return "com.duowan.basesdk.wup.MS.PostFavorRsp";
    }

}
