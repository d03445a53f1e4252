/*
 * Response struct wrapping one UserProfile at tag 0. writeTo omits it when null; readFrom decodes
 * it using a static UserProfile instance that is created on the first call and shared by all
 * UserInfoRsp objects. equals and hashCode rest on tProfile alone.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 获取用户信息回包
 */
public class UserInfoRsp extends JceStruct implements Cloneable {

    public UserProfile tProfile = null;

    public UserInfoRsp() {

    }

    public UserInfoRsp(UserProfile tProfile) {
        this.tProfile = tProfile;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        // Only an exact UserInfoRsp can match; equality then depends on comparing the nested
        // profiles through JceUtil.
        if (o == null || getClass() != o.getClass())
            return false;

        UserInfoRsp other = (UserInfoRsp) o;

        return JceUtil.equals(this.tProfile, other.tProfile);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(tProfile)});
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // A failed clone yields null.
            o = super.clone();
        } catch (CloneNotSupportedException e) {

        }
        return o;
    }
    public void writeTo(JceOutputStream _os) {
        if (null != this.tProfile) {
            _os.write(tProfile, 0);
        }
    }

    /**
     * Passed to the stream as the type template for tag 0; the object read back is cast to
     * UserProfile and stored in tProfile.
     */
    static UserProfile cache_tProfile;

    public void readFrom(JceInputStream _is) {
        if (cache_tProfile == null) {
            cache_tProfile = new UserProfile();
        }
        this.tProfile = (UserProfile) _is.read(cache_tProfile, 0, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tProfile, "tProfile");
    }

    public String className() {
        return "MS.UserInfoRsp";
    }

    public String fullClassName() {
        return "com.duowan.basesdk.wup.MS.UserInfoRsp";
    }

}
