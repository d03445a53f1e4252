/*
 * A one-field JCE struct carrying a message string: writeTo puts sMsg at tag 0, readFrom takes it
 * back from tag 0, and equals, hashCode and display all work on that same field.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 分享动态消息的回包
 */
public class ShareMomentRsp extends JceStruct implements Cloneable {

    public String sMsg = "";

    public ShareMomentRsp() {

    }

    public ShareMomentRsp(String sMsg) {
        this.sMsg = sMsg;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        // An exact class match is required, so a subclass instance never equals this one; the
        // single field is then compared through JceUtil.
        if (o == null || getClass() != o.getClass())
            return false;

        ShareMomentRsp other = (ShareMomentRsp) o;

        return JceUtil.equals(this.sMsg, other.sMsg);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(sMsg)});
    }

    @Override
    public Object clone() {
        Object o = null;
        // If the superclass refuses to clone, the exception is swallowed and null is returned.
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {

        }
        return o;
    }
    public void writeTo(JceOutputStream _os) {
        // A null sMsg is left out of the stream entirely rather than written.
        if (null != this.sMsg) {
            _os.write(sMsg, 0);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.sMsg = _is.readString(0, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sMsg, "sMsg");
    }

    public String className() {
        return "MS.ShareMomentRsp";
    }

    public String fullClassName() {
        return "com.duowan.basesdk.wup.MS.ShareMomentRsp";
    }

}
