/*
 * Holds twelve numeric settings: three integer codes, a timezone and a longitude/latitude pair
 * stored as doubles, and six integer corrections, one for each named time. All fields are
 * primitives, so writeTo writes every tag from 0 to 11 without null checks, and readFrom reads
 * them back in the same order with no templates to create. equals, hashCode, display and the full
 * constructor all walk the fields in that same tag order. A new field therefore has to be added to
 * each of them, using the next free tag, 12.
 */
package com.duowan.basesdk.wup.MS;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class PrayerTimeInfo extends JceStruct implements Cloneable {

    // 练力的calculation
    public int eCal = 0;

    // 练力的juristic
    public int eJuristic = 0;

    // adjusting
    public int eAdjusting = 0;

    // 时区
    public double dTimezone = 0;

    // 经度
    public double dLng = 0;

    // 纬度
    public double dLat = 0;

    // fajr sunrise dhuhr asr maghrib isha
    public int iFajrCor = 0;

    /**
     * Like iFajrCor, each of the five fields from here down is an int written at its own tag, 7
     * through 11 in declaration order.
     */
    public int iSunriseCor = 0;

    public int iDhuhrCor = 0;

    public int iAsrCor = 0;

    public int iMaghribCor = 0;

    public int iIshaCor = 0;

    public PrayerTimeInfo() {
    }

    /**
     * Parameters follow tag order. Mixing up the position of two doubles or two of the six ints
     * still compiles, so check the order at each call.
     */
    public PrayerTimeInfo(int eCal, int eJuristic, int eAdjusting, double dTimezone, double dLng, double dLat, int iFajrCor,
            int iSunriseCor, int iDhuhrCor, int iAsrCor, int iMaghribCor, int iIshaCor) {
        this.eCal = eCal;
        this.eJuristic = eJuristic;
        this.eAdjusting = eAdjusting;
        this.dTimezone = dTimezone;
        this.dLng = dLng;
        this.dLat = dLat;
        this.iFajrCor = iFajrCor;
        this.iSunriseCor = iSunriseCor;
        this.iDhuhrCor = iDhuhrCor;
        this.iAsrCor = iAsrCor;
        this.iMaghribCor = iMaghribCor;
        this.iIshaCor = iIshaCor;
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (null == o || getClass() != o.getClass())
            return false;
        PrayerTimeInfo t = (PrayerTimeInfo) o;
        return (JceUtil.equals(eCal, t.eCal)) && (JceUtil.equals(eJuristic, t.eJuristic)) && (JceUtil.equals(eAdjusting, t.eAdjusting))
                && (JceUtil.equals(dTimezone, t.dTimezone)) && (JceUtil.equals(dLng, t.dLng)) && (JceUtil.equals(dLat, t.dLat))
                && (JceUtil.equals(iFajrCor, t.iFajrCor)) && (JceUtil.equals(iSunriseCor, t.iSunriseCor))
                && (JceUtil.equals(iDhuhrCor, t.iDhuhrCor)) && (JceUtil.equals(iAsrCor, t.iAsrCor))
                && (JceUtil.equals(iMaghribCor, t.iMaghribCor)) && (JceUtil.equals(iIshaCor, t.iIshaCor));
    }

    public int hashCode() {
        int[] iRes = { JceUtil.hashCode(eCal), JceUtil.hashCode(eJuristic), JceUtil.hashCode(eAdjusting), JceUtil.hashCode(dTimezone),
                JceUtil.hashCode(dLng), JceUtil.hashCode(dLat), JceUtil.hashCode(iFajrCor), JceUtil.hashCode(iSunriseCor),
                JceUtil.hashCode(iDhuhrCor), JceUtil.hashCode(iAsrCor), JceUtil.hashCode(iMaghribCor), JceUtil.hashCode(iIshaCor) };
        // Folds the twelve field hashes with 31 as the multiplier at each step, so swapping two
        // different values between fields usually changes the hash.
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
        _os.write(eCal, 0);
        _os.write(eJuristic, 1);
        _os.write(eAdjusting, 2);
        // The doubles go through overloads of the same write call. Their tags, 3 to 5, sit between
        // the integer codes and the corrections.
        _os.write(dTimezone, 3);
        _os.write(dLng, 4);
        _os.write(dLat, 5);
        _os.write(iFajrCor, 6);
        _os.write(iSunriseCor, 7);
        _os.write(iDhuhrCor, 8);
        _os.write(iAsrCor, 9);
        _os.write(iMaghribCor, 10);
        _os.write(iIshaCor, 11);
    }

    public void readFrom(JceInputStream _is) {
        // Each read passes in the field's current value, and the stream returns that value when
        // the tag is missing. A missing tag therefore leaves the field unchanged, which is 0 for a
        // newly built object.
        eCal = _is.read(eCal, 0, false);

        eJuristic = _is.read(eJuristic, 1, false);

        eAdjusting = _is.read(eAdjusting, 2, false);

        dTimezone = _is.read(dTimezone, 3, false);

        dLng = _is.read(dLng, 4, false);

        dLat = _is.read(dLat, 5, false);

        iFajrCor = _is.read(iFajrCor, 6, false);

        iSunriseCor = _is.read(iSunriseCor, 7, false);

        iDhuhrCor = _is.read(iDhuhrCor, 8, false);

        iAsrCor = _is.read(iAsrCor, 9, false);

        iMaghribCor = _is.read(iMaghribCor, 10, false);

        iIshaCor = _is.read(iIshaCor, 11, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(eCal, "eCal");
        _ds.display(eJuristic, "eJuristic");
        _ds.display(eAdjusting, "eAdjusting");
        _ds.display(dTimezone, "dTimezone");
        _ds.display(dLng, "dLng");
        _ds.display(dLat, "dLat");
        _ds.display(iFajrCor, "iFajrCor");
        _ds.display(iSunriseCor, "iSunriseCor");
        _ds.display(iDhuhrCor, "iDhuhrCor");
        _ds.display(iAsrCor, "iAsrCor");
        _ds.display(iMaghribCor, "iMaghribCor");
        _ds.display(iIshaCor, "iIshaCor");
    }

    public String className() {
        // className gives the short name with the "MS." prefix, while fullClassName returns the
        // Java package path.
        return "MS.PrayerTimeInfo";
    }

    public String fullClassName() {
        return "com.duowan.basesdk.wup.MS.PrayerTimeInfo";
    }

}
