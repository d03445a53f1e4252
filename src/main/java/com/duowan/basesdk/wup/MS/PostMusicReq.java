/*
 * Request to publish an audio item: a user, a Music object, a list of integer classifications and
 * an upload-source code, mapped to JCE tags 0 to 3. writeTo omits the three reference fields when
 * they are null and always writes the int. readFrom reads each tag as optional and creates the
 * static templates for UserId, Music and the list the first time it runs.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 发布音频
 */
public class PostMusicReq extends JceStruct implements Cloneable {

    static UserId cache_tId;
    public UserId tId = null;

    static Music cache_tMusic;
    public Music tMusic = null;

    /**
     * Shared by all instances and built on the first readFrom. It is passed as the template when
     * tag 2 is decoded.
     */
    static ArrayList<Integer> cache_vClassify;
    // 分类信息
    public ArrayList<Integer> vClassify = null;

    public int iUploadSrc = 0;// 上传来源

    public PostMusicReq() {
    }

    public PostMusicReq(UserId tId, Music tMusic, ArrayList<Integer> vClassify, int iUploadSrc) {
        this.tId = tId;
        this.tMusic = tMusic;
        this.vClassify = vClassify;
        this.iUploadSrc = iUploadSrc;
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (null == o || getClass() != o.getClass())
            return false;
        PostMusicReq t = (PostMusicReq) o;
        return (JceUtil.equals(tId, t.tId)) && (JceUtil.equals(tMusic, t.tMusic)) && (JceUtil.equals(vClassify, t.vClassify))
                && (JceUtil.equals(iUploadSrc, t.iUploadSrc));
    }

    public int hashCode() {
        int[] iRes = { JceUtil.hashCode(tId), JceUtil.hashCode(tMusic), JceUtil.hashCode(vClassify), JceUtil.hashCode(iUploadSrc) };
        return Arrays.hashCode(iRes);
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        if (null != tId) {
            _os.write(tId, 0);
        }
        if (null != tMusic) {
            _os.write(tMusic, 1);
        }
        if (null != vClassify) {
            _os.write(vClassify, 2);
        }
        // iUploadSrc is a primitive, so tag 3 is written even when its value is 0.
        _os.write(iUploadSrc, 3);
    }

    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);

        if (null == cache_tMusic) {
            cache_tMusic = new Music();
        }
        tMusic = (Music) _is.read(cache_tMusic, 1, false);

        if (null == cache_vClassify) {
            cache_vClassify = new ArrayList<>();
            // The lone Integer 0 gives the template an element of the list's type; it serves as a
            // type sample, not as a classification value.
            cache_vClassify.add(0);
        }
        // This cast is unchecked, because the stream returns the list as a plain Object.
        vClassify = (ArrayList<Integer>) _is.read(cache_vClassify, 2, false);

        iUploadSrc = _is.read(iUploadSrc, 3, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(tMusic, "tMusic");
        _ds.display(vClassify, "vClassify");
        _ds.display(iUploadSrc, "iUploadSrc");
    }

    public String className() {
        return "MS.PostMusicReq";
    }

    public String fullClassName() {
        return "com.duowan.basesdk.wup.MS.PostMusicReq";
    }

}
