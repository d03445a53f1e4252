/*
 * Response to a moment change, holding one message string at JCE tag 0. equals, hashCode, clone,
 * writeTo, readFrom and display each handle only that field.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ModMomentRsp extends JceStruct implements Cloneable{
    public String sMsg = "";

    public ModMomentRsp() {}

    public ModMomentRsp(String sMsg) {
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

        ModMomentRsp modMomentRsp = (ModMomentRsp) o;

        // Equality depends on sMsg alone, compared through JceUtil.
        if (!JceUtil.equals(sMsg, modMomentRsp.sMsg)) {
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
            // Shallow copy; the immutable String is shared.
            o = (Object) super.clone();
        } catch(CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        // A null message is skipped, so tag 0 is absent from the output.
        if (null != sMsg) {
            _os.write(sMsg, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        // Tag 0 is read as not required.
        sMsg = _is.readString(0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sMsg, "sMsg");
    }

    public String className()
    {
        return "MS.ModMomentRsp";
    }

    public String fullClassName()
    {
        return "com.duowan.basesdk.wup.MS.ModMomentRsp";
    }
}
