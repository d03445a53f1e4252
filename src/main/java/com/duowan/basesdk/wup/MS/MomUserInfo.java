/*
 * Holds a user's nickname and icon as two JCE string fields under tags 0 and 1, with writeTo and
 * readFrom using the same tags. MomentWrap nests this struct under its tag 5.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 用户信息
 */
public class MomUserInfo extends JceStruct implements Cloneable {

    // 昵称
    public String sNickname = "";
    // 头像
    public String sIcon = "";

    public MomUserInfo() {
    }

    public MomUserInfo(String sNickname, String sIcon) {
        this.sNickname = sNickname;
        this.sIcon = sIcon;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (null == obj || getClass() != obj.getClass()) {
            return false;
        }
        MomUserInfo t = (MomUserInfo) obj;
        return (JceUtil.equals(this.sNickname, t.sNickname) && JceUtil.equals(this.sIcon, t.sIcon));
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(sNickname), JceUtil.hashCode(sIcon)});
    }

    /**
     * Returns null rather than throwing if super.clone reports CloneNotSupportedException.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    /**
     * Each field is written only when it is non-null, so an instance with both fields null writes
     * nothing to the stream.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != sNickname) {
            _os.write(sNickname, 0);
        }
        if (null != sIcon) {
            _os.write(sIcon, 1);
        }
    }

    /**
     * Both fields are replaced by the readString results for tags 0 and 1, read in tag order.
     */
    public void readFrom(JceInputStream _is) {

        this.sNickname = _is.readString(0, false);
        this.sIcon = _is.readString(1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sNickname, "sNickname");
        _ds.display(sIcon, "sIcon");
    }

    public String className() {
        return "MS.MomUserInfo";
    }

    public String fullClassName() {
        return "com.duowan.basesdk.wup.MS.MomUserInfo";
    }

}
