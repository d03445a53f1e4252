/*
 * Describes a moment to post: a user, a title, two integer codes and a video, serialised as JCE
 * tags 0 to 4. writeTo skips the three object fields when they are null but always writes the two
 * ints. readFrom reads every tag as optional and creates the static UserId and VideoBase templates
 * on first use so the stream can decode the nested structs. equals and hashCode cover all five
 * fields, so two requests with equal content get the same hash.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class PostMomentReq extends JceStruct implements Cloneable {

    /**
     * This template and cache_tVideo are created on the first read and shared by every instance.
     * They are passed to the stream to give the type to build.
     */
    static UserId cache_tId;
    public UserId tId = null;

    public String sTitle = "";

    public int iType = 0;

    public int iUploadSrc = 0;// 上传来源

    static VideoBase cache_tVideo;
    public VideoBase tVideo = null;

    public PostMomentReq() {
    }

    public PostMomentReq(UserId tId, String sTitle, int iType, int iUploadSrc, VideoBase tVideo) {
        this.tId = tId;
        this.sTitle = sTitle;
        this.iType = iType;
        this.iUploadSrc = iUploadSrc;
        this.tVideo = tVideo;
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (null == o || getClass() != o.getClass())
            return false;
        PostMomentReq t = (PostMomentReq) o;
        return (JceUtil.equals(tId, t.tId)) && (JceUtil.equals(sTitle, t.sTitle)) && (JceUtil.equals(iType, t.iType))
                && (JceUtil.equals(iUploadSrc, t.iUploadSrc)) && (JceUtil.equals(tVideo, t.tVideo));
    }

    public int hashCode() {
        int[] iRes = { JceUtil.hashCode(tId), JceUtil.hashCode(sTitle), JceUtil.hashCode(iType), JceUtil.hashCode(iUploadSrc),
                JceUtil.hashCode(tVideo) };
        return Arrays.hashCode(iRes);
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        // Returns null if super.clone throws CloneNotSupportedException, because the catch block
        // is empty; callers should check the result before casting.
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        if (null != tId) {
            _os.write(tId, 0);
        }
        if (null != sTitle) {
            _os.write(sTitle, 1);
        }
        // Primitive fields have no null case, so tags 2 and 3 are always present in the output.
        _os.write(iType, 2);
        _os.write(iUploadSrc, 3);
        if (null != tVideo) {
            _os.write(tVideo, 4);
        }
    }

    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);

        sTitle = _is.readString(1, false);

        iType = _is.read(iType, 2, false);

        iUploadSrc = _is.read(iUploadSrc, 3, false);

        if (null == cache_tVideo) {
            cache_tVideo = new VideoBase();
        }
        tVideo = (VideoBase) _is.read(cache_tVideo, 4, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(sTitle, "sTitle");
        _ds.display(iType, "iType");
        _ds.display(iUploadSrc, "iUploadSrc");
        _ds.display(tVideo, "tVideo");
    }

    public String className() {
        return "MS.PostMomentReq";
    }

    public String fullClassName() {
        return "com.duowan.basesdk.wup.MS.PostMomentReq";
    }

}
