/*
 * Basic user record serialized as a JCE struct: writeTo and readFrom map lUid, sNickname, sIcon
 * and eGender to tags 0 through 3, and equals, hashCode and display cover the same four fields.
 * Any new field needs one fresh tag in both serialization methods and an entry in the other three.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 最基础的用户信息
 */
public class UserBase extends JceStruct implements Cloneable {
    static int cache_eGender;

    public UserBase() {

    }

    public UserBase(long lUid, String sNickname, String sIcon, int eGender) {
        this.lUid = lUid;
        this.sNickname = sNickname;
        this.sIcon = sIcon;
        this.eGender = eGender;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        // The getClass comparison means only exact UserBase instances can be equal.
        if (o == null || getClass() != o.getClass())
            return false;

        UserBase other = (UserBase) o;

        return JceUtil.equals(this.lUid, other.lUid) && JceUtil.equals(this.sNickname, other.sNickname) && JceUtil.equals(this.sIcon, other.sIcon) && JceUtil.equals(this.eGender, other.eGender);
    }

    @Override
    public int hashCode() {
        // Combines the per-field JceUtil hashes in the same field order as equals, so equal
        // objects hash alike.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(lUid), JceUtil.hashCode(sNickname), JceUtil.hashCode(sIcon),
                JceUtil.hashCode(eGender)});
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {

        }
        return o;
    }
    public long lUid = 0L;

    public String sNickname = "";

    public String sIcon = "";

    /**
     * Defaults to Gender.MALE's code, 0; eGender holds a plain int, so any code can be stored in
     * it.
     */
    public int eGender = Gender.MALE.value();

    public void writeTo(JceOutputStream _os) {
        _os.write(lUid, 0);
        // Null strings are skipped, while lUid and eGender, being primitives, are always written.
        if (null != this.sNickname) {
            _os.write(sNickname, 1);
        }
        if (null != this.sIcon) {
            _os.write(sIcon, 2);
        }
        _os.write(eGender, 3);
    }

    public void readFrom(JceInputStream _is) {
        // Tags here must match writeTo; every field is read with false, marking it as not
        // required.
        this.lUid = _is.read(lUid, 0, false);
        this.sNickname = _is.readString(1, false);
        this.sIcon = _is.readString(2, false);
        this.eGender = _is.read(eGender, 3, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lUid, "lUid");
        _ds.display(this.sNickname, "sNickname");
        _ds.display(this.sIcon, "sIcon");
        _ds.display(this.eGender, "eGender");
    }

    public String className() {
        return "MS.UserBase";
    }

    public String fullClassName() {
        return "com.duowan.basesdk.wup.MS.UserBase";
    }

}
