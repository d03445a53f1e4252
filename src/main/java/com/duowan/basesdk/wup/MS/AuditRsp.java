/*
 * Response struct that carries one message string under tag 0 in the JCE format. writeTo and
 * readFrom use that tag, while equals, hashCode and display cover only sMsg.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class AuditRsp extends JceStruct implements Cloneable {
	public String sMsg = "";

	public AuditRsp() {
	}

	public AuditRsp(String sMsg) {
		this.sMsg = sMsg;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		AuditRsp oEqualObj = (AuditRsp) o;
		return (JceUtil.equals(this.sMsg, oEqualObj.sMsg));
	}

	public int hashCode() {
		return Arrays.hashCode(new int[] { JceUtil.hashCode(this.sMsg) });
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
		// A null message is skipped, so no tag 0 is written for it.
		if (this.sMsg != null) {
			_os.write(this.sMsg, 0);
		}
	}

	public void readFrom(JceInputStream _is) {
		// The message is replaced by whatever readString returns for tag 0.
		this.sMsg = _is.readString(0, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sMsg, "sMsg");
	}

	public String className() {
		return "MS.AuditRsp";
	}

	public String fullClassName() {
		return "com.duowan.basesdk.wup.MS.AuditRsp";
	}

}
