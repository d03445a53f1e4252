/*
 * Holds a request about a music type (iType, iOperType, name, sort index, state and country) and
 * converts it to and from the JCE tagged stream format. writeTo puts the six fields under tags 0
 * to 5, and readFrom reads them back from the same tags, so the two methods must change together.
 * equals and hashCode compare the same six fields, and display prints them by name for debugging.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ModMusicTypeReq extends JceStruct implements Cloneable {

    public int iType = 0;
    public int iOperType = 0;
    //  类型名称
    public String sName = "";
    //  排序索引
    public int iSortIndex = 0;
    //  类型状态
    public int iState = 0;
    // 地区
    public String sCountry = "";

    public ModMusicTypeReq() {
    }

    public ModMusicTypeReq(int iType, int iOperType, String sName, int iSortIndex, int iState, String sCountry) {
        this.iType = iType;
        this.iOperType = iOperType;
        this.sName = sName;
        this.iSortIndex = iSortIndex;
        this.iState = iState;
        this.sCountry = sCountry;
    }

    /**
     * Checks the exact class with getClass, so a subclass instance never equals a ModMusicTypeReq;
     * each field is then compared through JceUtil.equals.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (null == obj || getClass() != obj.getClass()) {
            return false;
        }
        ModMusicTypeReq t = (ModMusicTypeReq) obj;
        return (JceUtil.equals(this.iType, t.iType) && JceUtil.equals(this.iOperType, t.iOperType) && JceUtil.equals(this.sName, t.sName) && JceUtil.equals(this.iSortIndex, t.iSortIndex) && JceUtil.equals(this.iState, t.iState) && JceUtil.equals(this.sCountry, t.sCountry));
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(iType), JceUtil.hashCode(iOperType), JceUtil.hashCode(sName),
                JceUtil.hashCode(iSortIndex), JceUtil.hashCode(iState), JceUtil.hashCode(sCountry)});
    }

    /**
     * Returns null instead of throwing if super.clone reports CloneNotSupportedException.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    /**
     * A null sName or sCountry is skipped, which leaves tag 2 or tag 5 out of the output, while
     * the four int fields are always written, even when they are zero.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(iType, 0);
        _os.write(iOperType, 1);
        if (null != sName) {
            _os.write(sName, 2);
        }
        _os.write(iSortIndex, 3);
        _os.write(iState, 4);
        if (null != sCountry) {
            _os.write(sCountry, 5);
        }
    }

    /**
     * Each int read passes the field's current value along with its tag, and sName and sCountry
     * are replaced by what readString returns for tags 2 and 5.
     */
    public void readFrom(JceInputStream _is) {

        this.iType = _is.read(iType, 0, false);
        this.iOperType = _is.read(iOperType, 1, false);
        this.sName = _is.readString(2, false);
        this.iSortIndex = _is.read(iSortIndex, 3, false);
        this.iState = _is.read(iState, 4, false);
        this.sCountry = _is.readString(5, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iType, "iType");
        _ds.display(iOperType, "iOperType");
        _ds.display(sName, "sName");
        _ds.display(iSortIndex, "iSortIndex");
        _ds.display(iState, "iState");
        _ds.display(sCountry, "sCountry");
    }

    /**
     * Short name with the MS module prefix; fullClassName below gives the package-qualified name.
     */
    public String className() {
        return "MS.ModMusicTypeReq";
    }

    public String fullClassName() {
        return "com.duowan.basesdk.wup.MS.ModMusicTypeReq";
    }

}
