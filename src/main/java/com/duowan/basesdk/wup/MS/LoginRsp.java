/*
 * Login response carrying a message string, a nested user profile, an int named iNew and a token
 * string under JCE tags 0 to 3. writeTo writes them in tag order, omitting null references but
 * always writing iNew. readFrom reads the same tags as optional and decodes the profile through a
 * static prototype shared by all instances. equals and hashCode span the same four fields.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class LoginRsp extends JceStruct implements Cloneable{
    public String sMsg = "";
    public UserProfile tProfile = null;
    public int iNew = 0;
    public String sToken = "";

    public LoginRsp() {}

    public LoginRsp(String sMsg, UserProfile tProfile, int iNew, String sToken) {
        this.sMsg = sMsg;
        this.tProfile = tProfile;
        this.iNew = iNew;
        this.sToken = sToken;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        LoginRsp loginRsp = (LoginRsp) o;

        if (!JceUtil.equals(sMsg, loginRsp.sMsg)) {
            return false;
        }
        if (!JceUtil.equals(tProfile, loginRsp.tProfile)) {
            return false;
        }
        if (!JceUtil.equals(iNew, loginRsp.iNew)) {
            return false;
        }
        if (!JceUtil.equals(sToken, loginRsp.sToken)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode
        (
         new int[]
         {
             JceUtil.hashCode(sMsg),
             JceUtil.hashCode(tProfile),
             JceUtil.hashCode(iNew),
             JceUtil.hashCode(sToken)

         }
         );
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // Shallow copy: the clone and the original reference the same UserProfile.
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
        if (null != tProfile) {
            _os.write(tProfile, 1);
        }
        // iNew is a primitive, so tag 2 is written unconditionally.
        _os.write(iNew, 2);
        if (null != sToken) {
            _os.write(sToken, 3);
        }
    }
    /**
     * Prototype for the struct at tag 1. It is created on the first readFrom and kept for every
     * later one across all LoginRsp objects.
     */
    static UserProfile cache_tProfile;

    @Override
    public void readFrom(JceInputStream _is)
    {
        sMsg = _is.readString(0, false);
        if (null == cache_tProfile) {
            cache_tProfile = new UserProfile();
        }
        // tProfile is replaced by whatever the stream yields for tag 1, read as not required.
        tProfile = (UserProfile) _is.read(cache_tProfile, 1, false);
        iNew = _is.read(iNew, 2, false);
        sToken = _is.readString(3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sMsg, "sMsg");
        _ds.display(tProfile, "tProfile");
        _ds.display(iNew, "iNew");
        _ds.display(sToken, "sToken");
    }

    public String className()
    {
        return "MS.LoginRsp";
    }

    public String fullClassName()
    {
        return "com.duowan.basesdk.wup.MS.LoginRsp";
    }
}
