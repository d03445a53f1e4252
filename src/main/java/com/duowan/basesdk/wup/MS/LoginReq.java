/*
 * Login request with five fields: a user id struct, an int login method and three strings for an
 * open id, an id token and a business token. They are tagged 0 through 4 in declaration order.
 * writeTo emits the fields in tag order, skipping null references but always writing the int.
 * readFrom reads the same tags as optional, decoding the nested id through a static prototype
 * shared across instances. equals and hashCode cover all five fields, so any added field belongs
 * in both and in the two serializers.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class LoginReq extends JceStruct implements Cloneable{
    public UserId tId = null;
    //登录方式
    public int iLoginMethod = 0;
    public String sOpenId = "";
    public String sIdToken = "";
    public String sBusinessToken = "";

    public LoginReq() {}

    public LoginReq(UserId tId, int iLoginMethod, String sOpenId, String sIdToken, String sBusinessToken) {
        this.tId = tId;
        this.iLoginMethod = iLoginMethod;
        this.sOpenId = sOpenId;
        this.sIdToken = sIdToken;
        this.sBusinessToken = sBusinessToken;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        LoginReq loginReq = (LoginReq) o;

        if (!JceUtil.equals(tId, loginReq.tId)) {
            return false;
        }
        if (!JceUtil.equals(iLoginMethod, loginReq.iLoginMethod)) {
            return false;
        }
        if (!JceUtil.equals(sOpenId, loginReq.sOpenId)) {
            return false;
        }
        if (!JceUtil.equals(sIdToken, loginReq.sIdToken)) {
            return false;
        }
        if (!JceUtil.equals(sBusinessToken, loginReq.sBusinessToken)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines each field's JceUtil hash in the same order that equals checks them, keeping
        // equal requests on equal hashes.
        return Arrays.hashCode
        (
         new int[]
         {
             JceUtil.hashCode(tId),
             JceUtil.hashCode(iLoginMethod),
             JceUtil.hashCode(sOpenId),
             JceUtil.hashCode(sIdToken),
             JceUtil.hashCode(sBusinessToken)

         }
         );
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // Shallow copy: tId is shared with the original, while the token strings are
            // immutable.
            o = (Object) super.clone();
        } catch(CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        if (null != tId) {
            _os.write(tId, 0);
        }
        // The int is a primitive and is always written, even when it is 0, unlike the reference
        // fields guarded by null checks.
        _os.write(iLoginMethod, 1);
        if (null != sOpenId) {
            _os.write(sOpenId, 2);
        }
        if (null != sIdToken) {
            _os.write(sIdToken, 3);
        }
        if (null != sBusinessToken) {
            _os.write(sBusinessToken, 4);
        }
    }
    /**
     * Prototype that tells the stream which struct type to decode at tag 0. It is static and
     * created lazily, so one object serves every LoginReq read.
     */
    static UserId cache_tId;

    @Override
    public void readFrom(JceInputStream _is)
    {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        // The current iLoginMethod is passed to the stream as the default argument for tag 1.
        iLoginMethod = _is.read(iLoginMethod, 1, false);
        sOpenId = _is.readString(2, false);
        sIdToken = _is.readString(3, false);
        sBusinessToken = _is.readString(4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(iLoginMethod, "iLoginMethod");
        _ds.display(sOpenId, "sOpenId");
        _ds.display(sIdToken, "sIdToken");
        _ds.display(sBusinessToken, "sBusinessToken");
    }

    public String className()
    {
        return "MS.LoginReq";
    }

    public String fullClassName()
    {
        return "com.duowan.basesdk.wup.MS.LoginReq";
    }
}
