/*
 * Logout response carrying a single message string at JCE tag 0. equals, hashCode, clone,
 * serialization and display all cover that one field, and the tag written must match the tag read.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class LogoutRsp extends JceStruct implements Cloneable{
    public String sMsg = "";

    public LogoutRsp() {}

    public LogoutRsp(String sMsg) {
        this.sMsg = sMsg;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        LogoutRsp logoutRsp = (LogoutRsp) o;

        // Equality depends only on sMsg, compared through JceUtil.
        if (!JceUtil.equals(sMsg, logoutRsp.sMsg)) {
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
             JceUtil.hashCode(sMsg)

         }
         );
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // Shallow copy; the message String is immutable, so sharing it is harmless.
            o = (Object) super.clone();
        } catch(CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        // A null message leaves tag 0 out of the stream.
        if (null != sMsg) {
            _os.write(sMsg, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        // The false flag marks tag 0 as not required when reading.
        sMsg = _is.readString(0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sMsg, "sMsg");
    }

    public String className()
    {
        return "MS.LogoutRsp";
    }

    public String fullClassName()
    {
        return "com.duowan.basesdk.wup.MS.LogoutRsp";
    }
}
