package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Held as a nested field by UserInfoReq, which decodes it through a shared template instance.
 */
public class UserId extends JceStruct implements Cloneable {
    public UserId() {

    }

    public UserId(long lUid, String sVersion, String sGuid, String sCountry, String sToken) {
        this.lUid = lUid;
        this.sVersion = sVersion;
        this.sGuid = sGuid;
        this.sCountry = sCountry;
        this.sToken = sToken;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        // Requires the exact same class, then compares all five fields through JceUtil.
        if (o == null || getClass() != o.getClass())
            return false;

        UserId other = (UserId) o;

        return JceUtil.equals(this.lUid, other.lUid) && JceUtil.equals(this.sVersion, other.sVersion) && JceUtil.equals(this.sGuid, other.sGuid) && JceUtil.equals(this.sCountry, other.sCountry) && JceUtil.equals(this.sToken, other.sToken);
    }

    @Override
    public int hashCode() {
        // Per-field hashes, in the same order as equals, feed Arrays.hashCode.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(lUid), JceUtil.hashCode(sVersion), JceUtil.hashCode(sGuid),
                JceUtil.hashCode(sCountry), JceUtil.hashCode(sToken)});
    }

    @Override
    public Object clone() {
        // A refused clone yields null because the exception is caught and dropped.
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {

        }
        return o;
    }
    public long lUid = 0L;

    public String sVersion = "";

    public String sGuid = "";

    public String sCountry = "";

    public String sToken = "";

    public void writeTo(JceOutputStream _os) {
        _os.write(lUid, 0);
        // Each string is written only when non-null, so a null one leaves its tag absent; lUid is
        // written unconditionally at tag 0.
        if (null != this.sVersion) {
            _os.write(sVersion, 1);
        }
        if (null != this.sGuid) {
            _os.write(sGuid, 2);
        }
        if (null != this.sCountry) {
            _os.write(sCountry, 3);
        }
        if (null != this.sToken) {
            _os.write(sToken, 4);
        }
    }

    public void readFrom(JceInputStream _is) {
        // All five reads pass false, marking each tag as not required, and use the same tags as
        // writeTo.
        this.lUid = _is.read(lUid, 0, false);
        this.sVersion = _is.readString(1, false);

        this.sGuid = _is.readString(2, false);

        this.sCountry = _is.readString(3, false);

        this.sToken = _is.readString(4, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lUid, "lUid");
        _ds.display(this.sVersion, "sVersion");
        _ds.display(this.sGuid, "sGuid");
        _ds.display(this.sCountry, "sCountry");
        _ds.display(this.sToken, "sToken");
    }

    public String className() {
        return "MS.UserId";
    }

    public String fullClassName() {
        return "com.duowan.basesdk.wup.MS.UserId";
    }

}
