/*
 * Turns epoch milliseconds into HH:mm:ss.SSS at a fixed +8 hour offset, using arithmetic on the
 * millisecond value alone.
 */
package com.yy.mobile.util.log.printer.format;

import java.util.concurrent.TimeUnit;

public class TimeFormatter {
    public TimeFormatter() {
    }

    public String format(long ct) {

        ct %= 86400000L;
        // The value is first reduced to one day, then 8 is added to the hour and wrapped at 24;
        // 3,600,000 ms, which is 01:00 UTC, gives 09.
        long hour = (TimeUnit.MILLISECONDS.toHours(ct) + 8L) % 24L;
        long min = TimeUnit.MILLISECONDS.toMinutes(ct) % 60L;
        long sec = TimeUnit.MILLISECONDS.toSeconds(ct) % 60L;
        long ms = ct % 1000L;
        StringBuilder sb = new StringBuilder(12);
        if (hour < 10L) {
            sb.append("0");
        }

        sb.append(hour);
        sb.append(":");
        if (min < 10L) {
            sb.append("0");
        }

        sb.append(min);
        sb.append(":");
        if (sec < 10L) {
            sb.append("0");
        }

        sb.append(sec);
        sb.append(".");
        // Pads milliseconds to three digits: 5 becomes "005" and 45 becomes "045".
        if (ms < 100L) {
            if (ms < 10L) {
                sb.append("00");
            } else {
                sb.append("0");
            }
        }

        sb.append(ms);
        return sb.toString();
    }
}
