/*
 * Wrapper struct whose single field, tBase, is a UserBase stored at tag 0. It is written only when
 * non-null and read back through a lazily created static UserBase template; UserInfoRsp nests this
 * struct the same way.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 用户所有信息的包装
 */
public class UserProfile extends JceStruct implements Cloneable {

    public UserBase tBase = null;

    public UserProfile() {

    }

    public UserProfile(UserBase tBase) {
        this.tBase = tBase;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        // Exact class match first, then the nested UserBase is compared through JceUtil.
        if (o == null || getClass() != o.getClass())
            return false;

        UserProfile other = (UserProfile) o;

        return JceUtil.equals(this.tBase, other.tBase);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(tBase)});
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // A refused clone returns null, and tBase is not cloned separately.
            o = super.clone();
        } catch (CloneNotSupportedException e) {

        }
        return o;
    }
    public void writeTo(JceOutputStream _os) {
        if (null != this.tBase) {
            _os.write(tBase, 0);
        }
    }

    /**
     * Created on the first readFrom and shared by all instances; it serves as the template object
     * passed to the stream read at tag 0.
     */
    static UserBase cache_tBase;

    public void readFrom(JceInputStream _is) {
        if (cache_tBase == null) {
            cache_tBase = new UserBase();
        }
        this.tBase = (UserBase) _is.read(cache_tBase, 0, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tBase, "tBase");
    }

    public String className() {
        return "MS.UserProfile";
    }

    public String fullClassName() {
        return "com.duowan.basesdk.wup.MS.UserProfile";
    }

}
