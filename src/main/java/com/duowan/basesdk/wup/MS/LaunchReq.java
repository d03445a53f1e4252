/*
 * Launch request message carrying a user id struct and an IMSI string under JCE tags 0 and 1.
 * writeTo and readFrom must use the same tag for each field. readFrom decodes the nested id
 * through a static prototype shared by all instances. equals, hashCode and display walk the same
 * two fields, so a new field has to be added to each of them.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class LaunchReq extends JceStruct implements Cloneable{
    public UserId tId = null;
    public String sIMSI = "";

    public LaunchReq() {}

    public LaunchReq(UserId tId, String sIMSI) {
        this.tId = tId;
        this.sIMSI = sIMSI;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        LaunchReq launchReq = (LaunchReq) o;

        // Fields are compared one by one through JceUtil. hashCode below must cover the same
        // fields so that equal objects hash alike.
        if (!JceUtil.equals(tId, launchReq.tId)) {
            return false;
        }
        if (!JceUtil.equals(sIMSI, launchReq.sIMSI)) {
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
             JceUtil.hashCode(tId),
             JceUtil.hashCode(sIMSI)

         }
         );
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // Shallow copy: the clone shares the same UserId instance with the original, so
            // changing the contents of tId affects both.
            o = (Object) super.clone();
        } catch(CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        // Null references are skipped, which leaves their tag out of the stream entirely.
        if (null != tId) {
            _os.write(tId, 0);
        }
        if (null != sIMSI) {
            _os.write(sIMSI, 1);
        }
    }
    /**
     * Type prototype for decoding tag 0. It is created on the first readFrom and then shared by
     * every LaunchReq.
     */
    static UserId cache_tId;

    @Override
    public void readFrom(JceInputStream _is)
    {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        // Both tags are read with the required flag set to false, so either field may be missing
        // from the stream.
        tId = (UserId) _is.read(cache_tId, 0, false);
        sIMSI = _is.readString(1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(sIMSI, "sIMSI");
    }

    public String className()
    {
        return "MS.LaunchReq";
    }

    public String fullClassName()
    {
        return "com.duowan.basesdk.wup.MS.LaunchReq";
    }
}
