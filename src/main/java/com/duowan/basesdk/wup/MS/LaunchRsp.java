/*
 * Launch response holding one string, the user's country, under JCE tag 0. equals, hashCode,
 * writeTo, readFrom and display each handle just that field, and the tag written must match the
 * tag read.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class LaunchRsp extends JceStruct implements Cloneable{
    //用户的所在国家
    public String sCountry = "";

    public LaunchRsp() {}

    public LaunchRsp(String sCountry) {
        this.sCountry = sCountry;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        LaunchRsp launchRsp = (LaunchRsp) o;

        // Equality rests on the single country string, compared through JceUtil.
        if (!JceUtil.equals(sCountry, launchRsp.sCountry)) {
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
             JceUtil.hashCode(sCountry)

         }
         );
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // Shallow copy; String is immutable, so sharing sCountry between the copy and the
            // original is harmless.
            o = (Object) super.clone();
        } catch(CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        // A null country is not written, so a reader finds tag 0 absent.
        if (null != sCountry) {
            _os.write(sCountry, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        // The false flag marks tag 0 as not required when decoding.
        sCountry = _is.readString(0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sCountry, "sCountry");
    }

    public String className()
    {
        return "MS.LaunchRsp";
    }

    public String fullClassName()
    {
        return "com.duowan.basesdk.wup.MS.LaunchRsp";
    }
}
