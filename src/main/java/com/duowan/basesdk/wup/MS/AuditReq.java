/*
 * Request struct of five numeric fields that is encoded in the JCE tagged format. writeTo emits
 * each field under a fixed tag from 0 to 4, and readFrom reads it back under the same tag, so the
 * two lists must stay paired when fields change. equals, hashCode and display visit the same five
 * fields in the same order, and clone makes a shallow field-by-field copy through Object.clone.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class AuditReq extends JceStruct implements Cloneable {
	public int iType = 0;
	public long lMomId = 0;
	public long lComId = 0;
	public int iFrom = 0;
	public int iOp = 0;

	public AuditReq() {
	}

	public AuditReq(int iType, long lMomId, long lComId, int iFrom, int iOp) {
		this.iType = iType;
		this.lMomId = lMomId;
		this.lComId = lComId;
		this.iFrom = iFrom;
		this.iOp = iOp;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Comparing getClass rules out subclass instances, which keeps equals symmetric.
		if (o == null || getClass() != o.getClass())
			return false;
		AuditReq oEqualObj = (AuditReq) o;
		return (JceUtil.equals(this.iType, oEqualObj.iType))
				&& (JceUtil.equals(this.lMomId, oEqualObj.lMomId))
				&& (JceUtil.equals(this.lComId, oEqualObj.lComId))
				&& (JceUtil.equals(this.iFrom, oEqualObj.iFrom))
				&& (JceUtil.equals(this.iOp, oEqualObj.iOp));
	}

	public int hashCode() {
		// Each field's hash goes into an array in declaration order, and Arrays.hashCode combines
		// them. Because it covers the same fields as equals, equal requests always hash alike.
		return Arrays.hashCode(new int[] { JceUtil.hashCode(this.iType), JceUtil.hashCode(this.lMomId),
				JceUtil.hashCode(this.lComId), JceUtil.hashCode(this.iFrom), JceUtil.hashCode(this.iOp) });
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
		// The second argument is the field's tag; readFrom must use the same number for each
		// field.
		_os.write(this.iType, 0);
		_os.write(this.lMomId, 1);
		_os.write(this.lComId, 2);
		_os.write(this.iFrom, 3);
		_os.write(this.iOp, 4);
	}

	public void readFrom(JceInputStream _is) {
		this.iType = _is.read(this.iType, 0, false);
		this.lMomId = _is.read(this.lMomId, 1, false);
		this.lComId = _is.read(this.lComId, 2, false);
		this.iFrom = _is.read(this.iFrom, 3, false);
		this.iOp = _is.read(this.iOp, 4, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.iType, "iType");
		_ds.display(this.lMomId, "lMomId");
		_ds.display(this.lComId, "lComId");
		_ds.display(this.iFrom, "iFrom");
		_ds.display(this.iOp, "iOp");
	}

	public String className() {
		return "MS.AuditReq";
	}

	public String fullClassName() {
		return "com.duowan.basesdk.wup.MS.AuditReq";
	}

}
