/*
 * Logout request holding only a user id struct at JCE tag 0. writeTo omits the tag when the id is
 * null. readFrom decodes it as optional through a static prototype shared by all instances.
 * equals, hashCode and display cover the same single field.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class LogoutReq extends JceStruct implements Cloneable{
    public UserId tId = null;

    public LogoutReq() {}

    public LogoutReq(UserId tId) {
        this.tId = tId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        LogoutReq logoutReq = (LogoutReq) o;

        // Two requests are equal exactly when their ids compare equal through JceUtil.
        if (!JceUtil.equals(tId, logoutReq.tId)) {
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
             JceUtil.hashCode(tId)

         }
         );
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // Shallow copy; the UserId object is shared with the original.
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
    }
    /**
     * Static prototype that only gives the stream the type to decode for tag 0. It is created
     * once, on the first read.
     */
    static UserId cache_tId;

    @Override
    public void readFrom(JceInputStream _is)
    {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
    }

    public String className()
    {
        return "MS.LogoutReq";
    }

    public String fullClassName()
    {
        return "com.duowan.basesdk.wup.MS.LogoutReq";
    }
}
