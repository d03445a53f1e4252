/*
 * Video metadata struct serialized with JCE: writeTo and readFrom map eight fields to tags 0
 * through 7 in declaration order, sCoverUrl, sOrigPicUrl, sVideoUrl, iDuration, iWidth, iHeight,
 * sMD5 and lSize. equals, hashCode and display cover the same eight fields, so a new field must be
 * added to all five methods with one fresh tag.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 视频基础信息
 */
public class VideoBase extends JceStruct implements Cloneable {
    /**
     * All fields keep their declared defaults: empty strings and zero numbers.
     */
    public VideoBase() {

    }

    /**
     * Arguments follow tag order 0 to 7, matching writeTo.
     */
    public VideoBase(String sCoverUrl, String sOrigPicUrl, String sVideoUrl, int iDuration, int iWidth, int iHeight, String sMD5, long lSize) {
        this.sCoverUrl = sCoverUrl;
        this.sOrigPicUrl = sOrigPicUrl;
        this.sVideoUrl = sVideoUrl;
        this.iDuration = iDuration;
        this.iWidth = iWidth;
        this.iHeight = iHeight;
        this.sMD5 = sMD5;
        this.lSize = lSize;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        // Only an exact VideoBase can be equal; the eight fields are then compared pairwise
        // through JceUtil, and the first mismatch ends the check.
        if (o == null || getClass() != o.getClass())
            return false;

        VideoBase other = (VideoBase) o;

        return JceUtil.equals(this.sCoverUrl, other.sCoverUrl) && JceUtil.equals(this.sOrigPicUrl, other.sOrigPicUrl) && JceUtil.equals(this.sVideoUrl, other.sVideoUrl) && JceUtil.equals(this.iDuration, other.iDuration) && JceUtil.equals(this.iWidth, other.iWidth) && JceUtil.equals(this.iHeight, other.iHeight) && JceUtil.equals(this.sMD5, other.sMD5) && JceUtil.equals(this.lSize, other.lSize);
    }

    @Override
    public int hashCode() {
        // Wraps each field's JceUtil hash into an int array in the equals order, so equal objects
        // give equal hashes.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(sCoverUrl), JceUtil.hashCode(sOrigPicUrl),
                JceUtil.hashCode(sVideoUrl), JceUtil.hashCode(iDuration), JceUtil.hashCode(iWidth),
                JceUtil.hashCode(iHeight), JceUtil.hashCode(sMD5), JceUtil.hashCode(lSize)});
    }

    @Override
    public Object clone() {
        // A failing super.clone is swallowed, leaving null as the result.
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {

        }
        return o;
    }
    public String sCoverUrl = "";

    public String sOrigPicUrl = "";

    public String sVideoUrl = "";

    public int iDuration = 0;

    public int iWidth = 0;

    public int iHeight = 0;

    public String sMD5 = "";

    public long lSize = 0L;

    public void writeTo(JceOutputStream _os) {
        // Strings are written only when non-null, so a null sCoverUrl, sOrigPicUrl, sVideoUrl or
        // sMD5 leaves its tag out; iDuration, iWidth, iHeight and lSize are always written.
        if (null != this.sCoverUrl) {
            _os.write(sCoverUrl, 0);
        }
        if (null != this.sOrigPicUrl) {
            _os.write(sOrigPicUrl, 1);
        }
        if (null != this.sVideoUrl) {
            _os.write(sVideoUrl, 2);
        }
        _os.write(iDuration, 3);
        _os.write(iWidth, 4);
        _os.write(iHeight, 5);
        if (null != this.sMD5) {
            _os.write(sMD5, 6);
        }
        // lSize is a long at tag 7, and readFrom must read it back as a long from the same tag.
        _os.write(lSize, 7);
    }

    public void readFrom(JceInputStream _is) {
        this.sCoverUrl = _is.readString(0, false);

        this.sOrigPicUrl = _is.readString(1, false);

        this.sVideoUrl = _is.readString(2, false);

        // The numeric reads pass the current field value together with the tag and false for not
        // required.
        this.iDuration = _is.read(iDuration, 3, false);
        this.iWidth = _is.read(iWidth, 4, false);
        this.iHeight = _is.read(iHeight, 5, false);
        this.sMD5 = _is.readString(6, false);

        this.lSize = _is.read(lSize, 7, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sCoverUrl, "sCoverUrl");
        _ds.display(this.sOrigPicUrl, "sOrigPicUrl");
        _ds.display(this.sVideoUrl, "sVideoUrl");
        _ds.display(this.iDuration, "iDuration");
        _ds.display(this.iWidth, "iWidth");
        _ds.display(this.iHeight, "iHeight");
        _ds.display(this.sMD5, "sMD5");
        _ds.display(this.lSize, "lSize");
    }

    public String className() {
        return "MS.VideoBase";
    }

    public String fullClassName() {
        return "com.duowan.basesdk.wup.MS.VideoBase";
    }

}
