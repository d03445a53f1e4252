package com.dalvitix.muslim.biz.prayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calculates prayer times
 */
public class PrayerTimeCalculator {

    private double latitude;
    private double longitude;
    private double timeZone;
    private double julianDate;

    private int method = 0;
    private int asrFactor = 0;
    private int dhuhrOffset = 0;
    private int roundingMode = 1;
    private int outputFormat = 0;

    public static final Map<Integer, double[]> methodAngles = new HashMap<>();

    /**
     * Angle parameters for each calculation method
     */
    static {
        methodAngles.put(0, new double[]{16.0, 0.0, 4.0, 0.0, 14.0});
        methodAngles.put(1, new double[]{18.0, 1.0, 0.0, 0.0, 18.0});
        methodAngles.put(2, new double[]{15.0, 1.0, 0.0, 0.0, 15.0});
        methodAngles.put(3, new double[]{18.0, 1.0, 0.0, 0.0, 17.0});
        methodAngles.put(4, new double[]{18.5, 1.0, 0.0, 1.0, 90.0});
        methodAngles.put(5, new double[]{19.5, 1.0, 0.0, 0.0, 17.5});
        methodAngles.put(6, new double[]{17.7, 0.0, 4.5, 0.0, 14.0});
        methodAngles.put(7, new double[]{18.0, 1.0, 0.0, 0.0, 17.0});
    }

    private int iterations = 1;

    private int[] minuteAdjustments = {0, 0, 0, 0, 0, 0, 0};

    // text returned for a time that could not be calculated
    private String emptyTimeText = "-----";

    private double normalizeDegrees(double degrees) {
        double normalizeDegrees = degrees - 360.0 * (Math.floor(degrees / 360.0));
        return normalizeDegrees < 0 ? normalizeDegrees + 360.0 : normalizeDegrees;
    }

    private double normalizeHours(double hours) {
        double normalizeHours = hours - (24.0 * (Math.floor(hours / 24.0)));
        return normalizeHours < 0 ? normalizeHours + 24.0 : normalizeHours;
    }

    private double sinDeg(double deg) {
        return Math.sin(toRadians(deg));
    }

    private double cosDeg(double deg) {
        return Math.cos(toRadians(deg));
    }

    private double tanDeg(double deg) {
        return Math.tan(toRadians(deg));
    }

    private double arcsinDeg(double x) {
        return toDegrees(Math.asin(x));
    }

    private double arccosDeg(double x) {
        return toDegrees(Math.acos(x));
    }

    private double arctan2Deg(double y, double x) {
        return toDegrees(Math.atan2(y, x));
    }

    private double arccotDeg(double x) {
        return toDegrees(Math.atan2(1, x));
    }

    /**
     * Converts a Gregorian date to the Julian Day at 0h UT. January and February count as months
     * 13 and 14 of the previous year. Example: 2000-01-01 gives A=19, B=-13, i0=2452653, i1=428,
     * so JD = 2451544.5.
     */
    private double julianDay(int year, int month, int day) {
        if (month <= 2) {
            --year;
            month += 12;
        }
        double A = (double) (Math.floor(year / 100d));
        double B = 2.0 - A + Math.floor(A / 4.0);
        double i0 = Math.floor(365.25 * (year + 4716));
        double i1 = Math.floor(30.6001 * (month + 1));
        return i0 + i1 + day + B - 1524.5;
    }

    /**
     * Returns {declination in degrees, equation of time in hours}. D is days from the J2000.0
     * epoch (JD 2451545.0). RA is brought into 0..24 h before being subtracted from the mean
     * longitude in hours.
     */
    private double[] sunPosition(double jd) {
        double D = jd - 2451545.0;
        double g = normalizeDegrees(357.529 + 0.98560028 * D);
        double q = normalizeDegrees(280.459 + 0.98564736 * D);
        double L = normalizeDegrees(q + 1.915 * sinDeg(g) + 0.020 * sinDeg(2 * g));

        double e = 23.439 - 0.00000036 * D;

        double[] sun = new double[2];
        sun[0] = arcsinDeg(sinDeg(e) * sinDeg(L));
        double RA = arctan2Deg(cosDeg(e) * sinDeg(L), cosDeg(L)) / 15.0;
        RA = normalizeHours(RA);
        sun[1] = q / 15.0 - RA;

        return sun;
    }

    private double equationOfTime(double jd) {
        return sunPosition(jd)[1];
    }

    private double sunDeclination(double jd) {
        return sunPosition(jd)[0];
    }

    /**
     * The argument is a fraction of a day added to julianDate, not a full Julian date. The result
     * is local solar noon in hours, 0..24.
     */
    private double solarNoon(double jd) {
        return normalizeHours(12 - equationOfTime(julianDate + jd));
    }

    /**
     * Hours from solar noon at which the sun reaches the given angle below the horizon. Angles
     * above 90 are given as 180 minus the depression and mean a morning time, before noon.
     * Math.acos yields NaN when its argument leaves [-1, 1], for example at high latitudes where
     * the sun never reaches the angle. That NaN travels through to the output.
     */
    private double timeForAngle(double angle, double time) {
        double t = arccosDeg((-sinDeg(angle) - sinDeg(sunDeclination(julianDate + time)) * sinDeg(latitude)) / (cosDeg(sunDeclination(julianDate + time)) * cosDeg(latitude))) / 15.0
                ;
        return solarNoon(time) + (angle > 90.0 ? -t : t);
    }

    /**
     * factor is the shadow-length ratio: 1 or 2, from asrFactor 0 or 1. The negated arccot is
     * below 90, so timeForAngle places Asr after noon.
     */
    private double asrTime(double factor, double time) {
        double d = sunDeclination(julianDate + time);
        double g = -arccotDeg(factor + tanDeg(Math.abs(latitude - d)));
        return timeForAngle(g, time);
    }

    private double timeDifference(double time1, double time2) {
        return normalizeHours((time2 - time1));
    }

    /**
     * Calculates the prayer time for the given data
     *
     * @param year of the calculated prayer times
     * @param month of the calculated prayer times
     * @param day of the calculated prayer times
     * @param latitude of the calculated prayer times
     * @param longitude of the calculated prayer times
     * @param timeZone of the calculated prayer times
     * @return Prayer times for the passed parameters
     */
    public List<String> calculateTimes(int year, int month, int day,
                                       double latitude, double longitude, double timeZone) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeZone = timeZone;
        julianDate = julianDay(year, month, day);

        // Shifts the date by the longitude's fraction of a day, so the solar position is taken
        // near local noon. Example: longitude 90 gives 0.25 day earlier.
        double lonDiff = longitude / (360);
        julianDate = julianDate - lonDiff;

        return computeSchedule();
    }

    /**
     * Calculates the prayer time for the given data
     *
     * @param calendar       Time of the calculated prayer times
     * @param latitude of the calculated prayer times
     * @param longitude of the calculated prayer times
     * @param timeZone of the calculated prayer times
     * @return Prayer times for the passed parameters
     */
    public List<String> calculateTimesFor(Calendar calendar, double latitude, double longitude,
                                          double timeZone) {
        // Calendar.MONTH is zero-based, so 1 is added to get 1..12.
        return calculateTimes(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                latitude, longitude, timeZone);
    }

    /**
     * Formats prayer time into 24 format
     *
     * @param time for format
     * @return Formatted time into 24 format
     */
    public String formatTime24(double time) {
        if (Double.isNaN(time)) {
            return emptyTimeText;
        }

        // Adding half a minute before flooring rounds to the nearest minute. A carry can roll the
        // hour. Example: 7.999 h gives 8.0073, which formats as "08:00".
        time = normalizeHours((time + (0.5d / 60d))); // add 0.5 minutes to round
        int hours = (int) Math.floor(time);
        double minutes = Math.floor((time - hours) * 60);

        String h24;

        // add a zero if it's only one digit
        if ((hours >= 0 && hours <= 9) && (minutes >= 0 && minutes <= 9)) {
            h24 = "0" + hours + ":0" + Math.round(minutes);
        } else if (hours >= 0 && hours <= 9) {
            h24 = "0" + hours + ":" + Math.round(minutes);
        } else if (minutes >= 0 && minutes <= 9) {
            h24 = hours + ":0" + Math.round(minutes);
        } else {
            h24 = hours + ":" + Math.round(minutes);
        }

        return h24;
    }

    /**
     * Formats prayer time into 12 format
     *
     * @param time for format
     * @param isAm true to leave out the am/pm suffix
     * @return Formatted time
     */
    public String formatTime(double time, boolean isAm) {
        if (Double.isNaN(time)) {
            return emptyTimeText;
        }

        time = normalizeHours((time + (0.5d / 60d))); // add 0.5 minutes to round
        int hours = (int) Math.floor(time);
        double minutes = Math.floor((time - hours) * 60);

        String suffix;
        if (hours >= 12) {
            suffix = "pm";
        } else {
            suffix = "am";
        }
        // Maps 0..23 to 1..12: 0 and 12 give 12, 13 gives 1.
        hours = (((hours + 12) - 1) % (12)) + 1;

        String hoursStr;

        if (!isAm) {
            // add a zero if it's only one digit
            if ((hours >= 0 && hours <= 9) && (minutes >= 0 && minutes <= 9)) {
                hoursStr =  "0" + hours + ":0" + Math.round(minutes) + " " + suffix;
            } else if (hours >= 0 && hours <= 9) {
                hoursStr =  "0" + hours + ":" + Math.round(minutes) + " " + suffix;
            } else if (minutes >= 0 && minutes <= 9) {
                hoursStr = hours + ":0" + Math.round(minutes) + " " + suffix;
            } else {
                hoursStr = hours + ":" + Math.round(minutes) + " " + suffix;
            }
        } else {
            // add a zero if it's only one digit
            if ((hours >= 0 && hours <= 9) && (minutes >= 0 && minutes <= 9)) {
                hoursStr = "0" + hours + ":0" + Math.round(minutes);
            } else if (hours >= 0 && hours <= 9) {
                hoursStr =  "0" + hours + ":" + Math.round(minutes);
            } else if (minutes >= 0 && minutes <= 9) {
                hoursStr = hours + ":0" + Math.round(minutes);
            } else {
                hoursStr = hours + ":" + Math.round(minutes);
            }
        }
        return hoursStr;
    }

    /**
     * times holds seven hour estimates in the order fajr, sunrise, dhuhr, asr, sunset, maghrib,
     * isha. They are changed in place to day fractions. In the method rows, index 0 is the fajr
     * angle, 2 the maghrib angle and 4 the isha angle. 0.833 is the usual horizon allowance for
     * sunrise and sunset.
     */
    private double[] computeTimes(double[] times) {
        double[] t = toDayFractions(times);

        double fajr = timeForAngle(180 - methodAngles.get(method)[0], t[0]);
        double sunrise = timeForAngle(180 - 0.833, t[1]);
        double dhuhr = solarNoon(t[2]);
        double asr = asrTime(asrFactor + 1, t[3]);
        double sunset = timeForAngle(0.833, t[4]);
        double maghrib = timeForAngle(methodAngles.get(method)[2], t[5]);
        double isha = timeForAngle(methodAngles.get(method)[4], t[6]);

        return new double[]{fajr, sunrise, dhuhr, asr, sunset, maghrib, isha};
    }

    private List<String> computeSchedule() {
        // default times used as the starting estimate

        double[] times = {5, 6, 12, 13, 18, 18, 18};
        for (int i = 1; i <= iterations; i++) {
            times = computeTimes(times);
        }

        times = addMinuteAdjustments(applyOffsets(times));

        return formatList(times);
    }

    private double[] applyOffsets(double[] times) {
        for (int i = 0; i < times.length; i++) {
            // Convert from local solar time to the time zone
            times[i] += timeZone - (longitude / 15);
        }
        times[2] += (dhuhrOffset / 60); // Dhuhr

        // Maghrib given as minutes after sunset
        if (methodAngles.get(method)[1] == 1) {
            times[5] = times[4] + (methodAngles.get(method)[2] / 60);
        }
        // Isha given as minutes after Maghrib
        if (methodAngles.get(method)[3] == 1) {
            times[6] = times[5] + (methodAngles.get(method)[4] / 60);
        }

        // roundingMode 0 skips high-latitude clamping entirely.
        if (this.roundingMode != 0) {
            return clampHighLatitude(times);
        }

        return times;
    }

    /**
     * outputFormat 3 gives raw decimal hours. 1 gives 12h with a suffix, 2 gives 12h without one,
     * and any other value gives 24h.
     */
    private List<String> formatList(double[] times) {
        List<String> timeNames = new ArrayList<>();
        if (this.outputFormat == 3) {
            for (double time : times) {
                timeNames.add(String.valueOf(time));
            }
        } else {
            for (int i = 0; i < times.length; ++i) {
                if (this.outputFormat == 1) {
                    timeNames.add(formatTime(times[i], false));
                } else if (this.outputFormat == 2) {
                    timeNames.add(formatTime(times[i], true));
                } else {
                    timeNames.add(formatTime24(times[i]));
                }
            }
        }
        return timeNames;
    }

    /**
     * night runs from sunset to the next sunrise, wrapping past midnight. Example: sunset 20,
     * sunrise 4 gives 8 h. Under mode 1 the portion is 4 h, so fajr is kept no earlier than 0:00.
     * A NaN time is always replaced by the clamp.
     */
    private double[] clampHighLatitude(double[] times) {
        double night = timeDifference(times[4], times[1]);
        // clamp fajr below the threshold
        double fajrAngle = methodAngles.get(method)[0];
        double portion = nightPortion(fajrAngle) * night;
        double tFajr = timeDifference(times[0], times[1]);
        double tIsha;
        if (Double.isNaN(times[0]) || tFajr > portion) {
            times[0] = times[1] - portion;
        }
        // clamp isha below the threshold
        double ishaAngle = methodAngles.get(method)[3] == 0 ? methodAngles.get(method)[4] : 18;
        portion = nightPortion(ishaAngle) * night;
        tIsha = timeDifference(times[4], times[6]);
        if (Double.isNaN(times[6]) || tIsha > portion) {
            times[6] = times[4] + portion;
        }
        // clamp maghrib below the threshold
        double maghribAngle = methodAngles.get(method)[1] == 0 ? methodAngles.get(method)[2] : 4;
        portion = nightPortion(maghribAngle) * night;
        double tMaghrib = timeDifference(times[4], times[5]);
        if (Double.isNaN(times[5]) || tMaghrib > portion) {
            times[5] = times[4] + portion;
        }

        return times;
    }

    /**
     * Fraction of the night allowed before sunrise or after sunset. Mode 3 scales with the angle:
     * 18 degrees gives 0.3. Mode 2 is about one seventh. Unknown modes give 0.
     */
    private double nightPortion(double angle) {
        double mode = this.roundingMode;
        double calc;
        if (mode == 3) {
            calc = angle / 60.0;
        } else if (mode == 1) {
            // Midnight/1/2
            calc = 1.0 / 2.0;
        } else if (mode == 2) {
            // 1/7th
            calc = 0.14286;
        } else {
            calc = 0;
        }
        return calc;
    }

    private double[] toDayFractions(double[] times) {
        for (int i = 0; i < 7; ++i) {
            times[i] = times[i] / 24.0;
        }
        return times;
    }

    /**
     * Sets the custom minute adjustment for each prayer time
     *
     * @param minuteAdjustments array containing minute adjustments, its length should be 7
     */
    public void setMinuteAdjustments(int[] minuteAdjustments) {
        // A null array or one whose length is not 7 is ignored silently and the previous
        // adjustments stay. The values are copied, so later changes to the caller's array have no
        // effect.
        if (minuteAdjustments == null || minuteAdjustments.length != 7) {
            return;
        }
        for (int i = 0; i < minuteAdjustments.length; ++i) {
            this.minuteAdjustments[i] = minuteAdjustments[i];
        }
    }

    private double[] addMinuteAdjustments(double[] times) {
        for (int i = 0; i < times.length; ++i) {
            // Added after the offsets and clamping, so the adjustments are never clamped.
            times[i] += minuteAdjustments[i] / 60.0;
        }
        return times;
    }

    /**
     * Changes the asr factor value
     *
     * @param factor new factor value
     */
    public void setAsrFactor(int factor) {
        this.asrFactor = factor;
    }

    /**
     * Changes the method value
     *
     * @param method new method value
     */
    public void setMethod(int method) {
        this.method = method;
    }

    public void setRoundingMode(int roundingMode) {
        this.roundingMode = roundingMode;
    }

    /**
     * Sets the output format for prayer times
     *
     * @param outputFormat output format
     *                     0 and any other value - 24h format
     *                     1 - 12h format
     *                     2 - 12h format with no suffix
     *                     3 - Float format
     */
    public void setOutputFormat(int outputFormat) {
        this.outputFormat = outputFormat;
    }

    private double toDegrees(double x) {
        return x * 180 / Math.PI;
    }

    private double toRadians(double x) {
        return (Math.PI * x / 180);
    }
}
