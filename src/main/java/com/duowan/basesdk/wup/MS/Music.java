/*
 * Music holds one track as a JCE struct: ids, name, singer, picture and audio URLs, duration,
 * size, checksums, spectrum file, a user id, a nested MomUserInfo and a play count. writeTo emits
 * each field under a fixed numeric tag, and readFrom reads the same tags back. Both methods, and
 * any peer that decodes this struct, must agree on that tag-to-field mapping. equals and hashCode
 * cover all thirteen fields, and display renders them as text. A static MomUserInfo prototype is
 * shared by every instance and handed to the input stream for tag 11.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class Music extends JceStruct implements Cloneable {
    /**
     * Fields take tags 0 to 12 in declaration order, and the same numbers appear in writeTo and
     * readFrom; renumbering one side alone makes decoding fill the wrong field.
     */
    public long lId = 0;
    public String sName = "";
    public String sSinger = "";
    public String sPicUrl = "";
    public String sMusicUrl = "";
    public int iDuration = 0;//时长
    public int iSize = 0;//大小
    public String sMD5 = "";//文件MD5
    public String sSpectrum = "";//频谱文件
    public String sSpectrumMD5 = "";//频谱文件MD5
    public long lUid = 0;
    /**
     * The no-argument constructor leaves this null, so writeTo omits tag 11 until a user info is
     * set.
     */
    public MomUserInfo tUserInfo = null;
    public int iPlayNum = 0;
    
    public Music() {
    }
    
    public Music(long lId,String sName,String sSinger,String sPicUrl,String sMusicUrl,int iDuration,int iSize,String sMD5,String sSpectrum,String sSpectrumMD5,long lUid,MomUserInfo tUserInfo,int iPlayNum) {
        this.lId = lId;
        this.sName = sName;
        this.sSinger = sSinger;
        this.sPicUrl = sPicUrl;
        this.sMusicUrl = sMusicUrl;
        this.iDuration = iDuration;
        this.iSize = iSize;
        this.sMD5 = sMD5;
        this.sSpectrum = sSpectrum;
        this.sSpectrumMD5 = sSpectrumMD5;
        this.lUid = lUid;
        this.tUserInfo = tUserInfo;
        this.iPlayNum = iPlayNum;
    }
    
    
    /**
     * Two objects are equal only when they have exactly the same class and all thirteen fields
     * match under JceUtil.equals, so an instance of a subclass never equals a plain Music.
     */
    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        Music other = (Music) o;
        return (
                JceUtil.equals(this.lId, other.lId) && 
                JceUtil.equals(this.sName, other.sName) && 
                JceUtil.equals(this.sSinger, other.sSinger) && 
                JceUtil.equals(this.sPicUrl, other.sPicUrl) && 
                JceUtil.equals(this.sMusicUrl, other.sMusicUrl) && 
                JceUtil.equals(this.iDuration, other.iDuration) && 
                JceUtil.equals(this.iSize, other.iSize) && 
                JceUtil.equals(this.sMD5, other.sMD5) && 
                JceUtil.equals(this.sSpectrum, other.sSpectrum) &&
                JceUtil.equals(this.sSpectrumMD5, other.sSpectrumMD5) &&
                JceUtil.equals(this.lUid, other.lUid) && 
                JceUtil.equals(this.tUserInfo, other.tUserInfo) && 
                JceUtil.equals(this.iPlayNum, other.iPlayNum)
                );
    }

    @Override
    public int hashCode() {
        // Per-field hashes go into slots in the same order that equals compares them.
        // Arrays.hashCode folds them as 31 times the running result plus the next slot, so equal
        // objects hash alike.
        int[] ret = new int[13];
        ret[0] = JceUtil.hashCode(this.lId);
        ret[1] = JceUtil.hashCode(this.sName);
        ret[2] = JceUtil.hashCode(this.sSinger);
        ret[3] = JceUtil.hashCode(this.sPicUrl);
        ret[4] = JceUtil.hashCode(this.sMusicUrl);
        ret[5] = JceUtil.hashCode(this.iDuration);
        ret[6] = JceUtil.hashCode(this.iSize);
        ret[7] = JceUtil.hashCode(this.sMD5);
        ret[8] = JceUtil.hashCode(this.sSpectrum);
        ret[9] = JceUtil.hashCode(this.sSpectrumMD5);
        ret[10] = JceUtil.hashCode(this.lUid);
        ret[11] = JceUtil.hashCode(this.tUserInfo);
        ret[12] = JceUtil.hashCode(this.iPlayNum);
        return Arrays.hashCode(ret);
    }

    public java.lang.Object clone() {
        // Returns null instead of throwing if super.clone raises CloneNotSupportedException.
        java.lang.Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    /**
     * Primitive fields are always written, while each String or struct field is written only when
     * non-null, so a null field leaves its tag absent from the output.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.lId, 0);
        if (null != this.sName) {
            _os.write(this.sName, 1);
        }
        if (null != this.sSinger) {
            _os.write(this.sSinger, 2);
        }
        if (null != this.sPicUrl) {
            _os.write(this.sPicUrl, 3);
        }
        if (null != this.sMusicUrl) {
            _os.write(this.sMusicUrl, 4);
        }
        _os.write(this.iDuration, 5);
        _os.write(this.iSize, 6);
        if (null != this.sMD5) {
        	_os.write(this.sMD5, 7);
        }
        if (null != this.sSpectrum) {
            _os.write(this.sSpectrum, 8);
        }
        if(null != this.sSpectrumMD5) {
        	_os.write(this.sSpectrumMD5, 9);
        }
        _os.write(this.lUid, 10);
        if (null != this.tUserInfo) {
            _os.write(this.tUserInfo, 11);
        }
        _os.write(this.iPlayNum, 12);
    }
    /**
     * Static prototype shared by every Music; readFrom creates it on first use and passes it to
     * the stream as the template for tag 11.
     */
    static MomUserInfo cache_tUserInfo;
    public void readFrom(JceInputStream _is) {
        // Every tag is read as optional, and each primitive read passes the current field value as
        // the value to keep when the tag is absent.
        this.lId = (_is.read(this.lId, 0, false));
        this.sName = (_is.readString(1, false));
        this.sSinger = (_is.readString(2, false));
        this.sPicUrl = (_is.readString(3, false));
        this.sMusicUrl = (_is.readString(4, false));
        this.iDuration = (_is.read(this.iDuration, 5, false));
        this.iSize = (_is.read(this.iSize, 6, false));
        this.sMD5 = (_is.readString(7, false));
        this.sSpectrum = (_is.readString(8, false));
        this.sSpectrumMD5 = (_is.readString(9, false));
        this.lUid = (_is.read(this.lUid, 10, false));
        if (null == cache_tUserInfo) {
            cache_tUserInfo = new MomUserInfo();
        }
        this.tUserInfo = (MomUserInfo) _is.read(cache_tUserInfo, 11, false);
        this.iPlayNum = (_is.read(this.iPlayNum, 12, false));
    }
    /**
     * Appends each field with its name to the builder at the given indent level, in tag order.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lId, "lId");
        _ds.display(this.sName, "sName");
        _ds.display(this.sSinger, "sSinger");
        _ds.display(this.sPicUrl, "sPicUrl");
        _ds.display(this.sMusicUrl, "sMusicUrl");
        _ds.display(this.iDuration, "iDuration");
        _ds.display(this.iSize, "iSize");
        _ds.display(this.sMD5, "sMD5");
        _ds.display(this.sSpectrum, "sSpectrum");
        _ds.display(this.sSpectrumMD5,"sSpectrumMD5");
        _ds.display(this.lUid, "lUid");
        _ds.display(this.tUserInfo, "tUserInfo");
        _ds.display(this.iPlayNum, "iPlayNum");
    }
    /**
     * Returns the dotted struct name with the MS prefix, while fullClassName returns the Java
     * package path.
     */
    public String className() {
        return "MS.Music";
    }
    public String fullClassName() {
        return "com.duowan.basesdk.wup.MS.Music";
    }
}
