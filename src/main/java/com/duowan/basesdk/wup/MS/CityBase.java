/*
 * Location struct holding country, province and city strings plus longitude and latitude doubles,
 * encoded under tags 0 to 4 in the JCE format. Each string is written only when it is non-null,
 * while both coordinates are always written. readFrom assigns every field back from the same tags.
 * equals, hashCode and display cover all five fields in declaration order.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class CityBase extends JceStruct implements Cloneable {
	public String sCountry = "";
	public String sProvince = "";
	public String sCity = "";
	public double dLng = 0;
	public double dLat = 0;

	public CityBase() {
	}

	public CityBase(String sCountry, String sProvince, String sCity,
			double dLng, double dLat) {
		this.sCountry = sCountry;
		this.sProvince = sProvince;
		this.sCity = sCity;
		this.dLng = dLng;
		this.dLat = dLat;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		CityBase oEqualObj = (CityBase) o;
		// The coordinates are compared as doubles through JceUtil.equals alongside the three
		// strings, so every field must match.
		return (JceUtil.equals(this.sCountry, oEqualObj.sCountry))
				&& (JceUtil.equals(this.sProvince, oEqualObj.sProvince))
				&& (JceUtil.equals(this.sCity, oEqualObj.sCity))
				&& (JceUtil.equals(this.dLng, oEqualObj.dLng))
				&& (JceUtil.equals(this.dLat, oEqualObj.dLat));
	}

	public int hashCode() {
		return Arrays.hashCode(new int[] { JceUtil.hashCode(this.sCountry), JceUtil.hashCode(this.sProvince),
				JceUtil.hashCode(this.sCity), JceUtil.hashCode(this.dLng), JceUtil.hashCode(this.dLat) });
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
		// Each null string is left out of the output, so its tag is absent from the encoded data.
		if (this.sCountry != null) {
			_os.write(this.sCountry, 0);
		}
		if (this.sProvince != null) {
			_os.write(this.sProvince, 1);
		}
		if (this.sCity != null) {
			_os.write(this.sCity, 2);
		}
		// The coordinates are primitives, so they are written unconditionally, and a default
		// struct writes 0 for both.
		_os.write(this.dLng, 3);
		_os.write(this.dLat, 4);
	}

	public void readFrom(JceInputStream _is) {
		// The string fields take readString's result for their tags rather than keeping their
		// prior values.
		this.sCountry = _is.readString(0, false);
		this.sProvince = _is.readString(1, false);
		this.sCity = _is.readString(2, false);
		this.dLng = _is.read(this.dLng, 3, false);
		this.dLat = _is.read(this.dLat, 4, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sCountry, "sCountry");
		_ds.display(this.sProvince, "sProvince");
		_ds.display(this.sCity, "sCity");
		_ds.display(this.dLng, "dLng");
		_ds.display(this.dLat, "dLat");
	}

	public String className() {
		return "MS.CityBase";
	}

	public String fullClassName() {
		return "com.duowan.basesdk.wup.MS.CityBase";
	}

}
