/*
 * Describes one video entry, as carried by MomentDetailRsp and MomentListRsp. It holds the two
 * ids, iType, text content, a nested VideoBase, a nested MomUserInfo, iOperate and the favor and
 * share counts under tags 0 to 8. writeTo and readFrom pair each field with the same tag, and
 * writeTo skips null string and struct fields. readFrom decodes the two nested structs through
 * static prototypes created on first use. equals, hashCode and display cover all nine fields in
 * tag order.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 视频包装类
 */
public class MomentWrap extends JceStruct implements Cloneable {

    //  视频id
    public long lMomId = 0L;
    //  发布的用户id
    public long lUid = 0L;
    public int iType = 0;
    //  内容
    public String sContent = "";
    //  视频信息
    public VideoBase tVideo = null;
    //  用户信息
    public MomUserInfo tUserInfo = null;
    public int iOperate = 0;
    // 点赞数
    public int iFavorNum = 0;
    // 分享数
    public int iShareNum = 0;

    public MomentWrap() {
    }

    public MomentWrap(long lMomId, long lUid, int iType, String sContent, VideoBase tVideo, MomUserInfo tUserInfo, int iOperate, int iFavorNum, int iShareNum) {
        this.lMomId = lMomId;
        this.lUid = lUid;
        this.iType = iType;
        this.sContent = sContent;
        this.tVideo = tVideo;
        this.tUserInfo = tUserInfo;
        this.iOperate = iOperate;
        this.iFavorNum = iFavorNum;
        this.iShareNum = iShareNum;
    }

    /**
     * Compares all nine fields through JceUtil.equals after an exact class check, so a subclass
     * instance is never equal to a MomentWrap.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (null == obj || getClass() != obj.getClass()) {
            return false;
        }
        MomentWrap t = (MomentWrap) obj;
        return (JceUtil.equals(this.lMomId, t.lMomId) && JceUtil.equals(this.lUid, t.lUid) && JceUtil.equals(this.iType, t.iType) && JceUtil.equals(this.sContent, t.sContent) && JceUtil.equals(this.tVideo, t.tVideo) && JceUtil.equals(this.tUserInfo, t.tUserInfo) && JceUtil.equals(this.iOperate, t.iOperate) && JceUtil.equals(this.iFavorNum, t.iFavorNum) && JceUtil.equals(this.iShareNum, t.iShareNum));
    }

    /**
     * The nine per-field JceUtil hashes feed Arrays.hashCode in tag order; a field added to equals
     * must also be added here to keep equal objects hashing alike.
     */
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(lMomId), JceUtil.hashCode(lUid), JceUtil.hashCode(iType),
                JceUtil.hashCode(sContent), JceUtil.hashCode(tVideo), JceUtil.hashCode(tUserInfo),
                JceUtil.hashCode(iOperate), JceUtil.hashCode(iFavorNum), JceUtil.hashCode(iShareNum)});
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    /**
     * Tags 3, 4 and 5 are optional on write: a null sContent, tVideo or tUserInfo is omitted,
     * while the six numeric fields are always written, zeros included.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(lMomId, 0);
        _os.write(lUid, 1);
        _os.write(iType, 2);
        if (null != sContent) {
            _os.write(sContent, 3);
        }
        if (null != tVideo) {
            _os.write(tVideo, 4);
        }
        if (null != tUserInfo) {
            _os.write(tUserInfo, 5);
        }
        _os.write(iOperate, 6);
        _os.write(iFavorNum, 7);
        _os.write(iShareNum, 8);
    }

    /**
     * Type templates for tags 4 and 5, created lazily in readFrom and shared by every MomentWrap
     * instance.
     */
    static VideoBase cache_tVideo;
    static MomUserInfo cache_tUserInfo;

    /**
     * Reads strictly in tag order 0 to 8, mirroring writeTo; each prototype is checked just before
     * the read that needs it.
     */
    public void readFrom(JceInputStream _is) {

        this.lMomId = _is.read(lMomId, 0, false);
        this.lUid = _is.read(lUid, 1, false);
        this.iType = _is.read(iType, 2, false);
        this.sContent = _is.readString(3, false);
        if (null == cache_tVideo) {
            cache_tVideo = new VideoBase();
        }
        this.tVideo = (VideoBase) _is.read(cache_tVideo, 4, false);
        if (null == cache_tUserInfo) {
            cache_tUserInfo = new MomUserInfo();
        }
        this.tUserInfo = (MomUserInfo) _is.read(cache_tUserInfo, 5, false);
        this.iOperate = _is.read(iOperate, 6, false);
        this.iFavorNum = _is.read(iFavorNum, 7, false);
        this.iShareNum = _is.read(iShareNum, 8, false);
    }

    /**
     * Prints the nine fields in tag order at the given indentation level, passing the nested
     * structs to JceDisplayer as they are.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lMomId, "lMomId");
        _ds.display(lUid, "lUid");
        _ds.display(iType, "iType");
        _ds.display(sContent, "sContent");
        _ds.display(tVideo, "tVideo");
        _ds.display(tUserInfo, "tUserInfo");
        _ds.display(iOperate, "iOperate");
        _ds.display(iFavorNum, "iFavorNum");
        _ds.display(iShareNum, "iShareNum");
    }

    public String className() {
        return "MS.MomentWrap";
    }

    public String fullClassName() {
        return "com.duowan.basesdk.wup.MS.MomentWrap";
    }

}
