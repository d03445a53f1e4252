/*
 * Request struct that pairs a UserId with a music id and a favorites value, encoded under tags 0
 * to 2 in the JCE format. writeTo skips a null user id. readFrom decodes the nested UserId using a
 * class-wide template instance, then reads the two numbers. equals, hashCode and display cover all
 * three fields.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class FavorMusicReq extends JceStruct implements Cloneable {
	/**
	 * Shared by every FavorMusicReq; it is created on the first readFrom call and then handed to
	 * each later nested read.
	 */
	static UserId cache_tId;
	/**
	 * Defaults to null, so a freshly built request writes only tags 1 and 2.
	 */
	public UserId tId = null;
	public long lMusicId = 0;
	public int iFavorites = 0;

	public FavorMusicReq() {
	}

	public FavorMusicReq(UserId tId, long lMusicId, int iFavorites) {
		this.tId = tId;
		this.lMusicId = lMusicId;
		this.iFavorites = iFavorites;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		FavorMusicReq oEqualObj = (FavorMusicReq) o;
		return (JceUtil.equals(this.tId, oEqualObj.tId))
				&& (JceUtil.equals(this.lMusicId, oEqualObj.lMusicId))
				&& (JceUtil.equals(this.iFavorites, oEqualObj.iFavorites));
	}

	public int hashCode() {
		return Arrays.hashCode(new int[] { JceUtil.hashCode(this.tId), JceUtil.hashCode(this.lMusicId),
				JceUtil.hashCode(this.iFavorites) });
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		if (this.tId != null) {
			_os.write(this.tId, 0);
		}
		_os.write(this.lMusicId, 1);
		_os.write(this.iFavorites, 2);
	}

	public void readFrom(JceInputStream _is) {
		if (cache_tId == null) {
			cache_tId = new UserId();
		}
		// The nested struct is read through the template and cast back to UserId before it is
		// assigned.
		this.tId = (UserId) _is.read(cache_tId, 0, false);
		this.lMusicId = _is.read(this.lMusicId, 1, false);
		this.iFavorites = _is.read(this.iFavorites, 2, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tId, "tId");
		_ds.display(this.lMusicId, "lMusicId");
		_ds.display(this.iFavorites, "iFavorites");
	}

	public String className() {
		return "MS.FavorMusicReq";
	}

	public String fullClassName() {
		return "com.duowan.basesdk.wup.MS.FavorMusicReq";
	}

}
