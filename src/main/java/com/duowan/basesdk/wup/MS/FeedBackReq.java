/*
 * Request struct that carries a UserId, a reason string, a moment id and a like-type string under
 * JCE tags 0 to 3. writeTo leaves out the user id and either string when they are null, but always
 * writes the moment id. readFrom restores the nested UserId through a class-wide template and then
 * reads the rest in tag order. equals, hashCode and display use all four fields.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class FeedBackReq extends JceStruct implements Cloneable {
	/**
	 * Static template instance shared across all FeedBackReq objects; the first decode creates it,
	 * and later decodes reuse it.
	 */
	static UserId cache_tId;
	public UserId tId = null;
	public String sReason = "";
	public long lMomId = 0;
	public String sLikeType = "";

	public FeedBackReq() {
	}

	public FeedBackReq(UserId tId, String sReason, long lMomId, String sLikeType) {
		this.tId = tId;
		this.sReason = sReason;
		this.lMomId = lMomId;
		this.sLikeType = sLikeType;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		FeedBackReq oEqualObj = (FeedBackReq) o;
		return (JceUtil.equals(this.tId, oEqualObj.tId))
				&& (JceUtil.equals(this.sReason, oEqualObj.sReason))
				&& (JceUtil.equals(this.lMomId, oEqualObj.lMomId))
				&& (JceUtil.equals(this.sLikeType, oEqualObj.sLikeType));
	}

	public int hashCode() {
		return Arrays.hashCode(new int[] { JceUtil.hashCode(this.tId), JceUtil.hashCode(this.sReason),
				JceUtil.hashCode(this.lMomId), JceUtil.hashCode(this.sLikeType) });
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
		// Only tag 2 is written unconditionally; tags 0, 1 and 3 are left out whenever their
		// fields are null.
		if (this.tId != null) {
			_os.write(this.tId, 0);
		}
		if (this.sReason != null) {
			_os.write(this.sReason, 1);
		}
		_os.write(this.lMomId, 2);
		if (this.sLikeType != null) {
			_os.write(this.sLikeType, 3);
		}
	}

	public void readFrom(JceInputStream _is) {
		if (cache_tId == null) {
			cache_tId = new UserId();
		}
		// The cast is needed because the nested read returns the generic struct type.
		this.tId = (UserId) _is.read(cache_tId, 0, false);
		this.sReason = _is.readString(1, false);
		this.lMomId = _is.read(this.lMomId, 2, false);
		this.sLikeType = _is.readString(3, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tId, "tId");
		_ds.display(this.sReason, "sReason");
		_ds.display(this.lMomId, "lMomId");
		_ds.display(this.sLikeType, "sLikeType");
	}

	public String className() {
		return "MS.FeedBackReq";
	}

	public String fullClassName() {
		return "com.duowan.basesdk.wup.MS.FeedBackReq";
	}

}
