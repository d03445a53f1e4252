/*
 * Returns the CPU core count and caches it in static fields after the first call. It first tries
 * the count saved in CommonPref under CpuCoreCount. Failing that, it counts the entries named cpu
 * followed by digits under /sys/devices/system/cpu and saves the result. The value returned is
 * never below 1.
 */
package com.yy.mobile.util.taskexecutor;

import android.util.Log;

import com.yy.mobile.util.prefs.CommonPref;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * 硬件相关 帮助类
 */
public class HardwareUtil {

    private static int cpuCount = 1;
    private static boolean cpuCountCached;

    /**
     * cpu核心数
     */
    public static int getCoreCount() {

        if (cpuCountCached) {
            return cpuCount;
        }

        // -1 is the default when nothing is stored, and it sends the code on to count the
        // directory entries.
        cpuCount = CommonPref.getInstance().getInt("CpuCoreCount", -1);

        if (cpuCount > 0) {
            cpuCountCached = true;
            return cpuCount;
        }

        try {
            final class CpuFileFilter implements FileFilter {

                @Override
                public boolean accept(File pathname) {
                    try {
                        // Matches names such as cpu0 or cpu12, but not cpufreq or cpuidle.
                        if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                            return true;
                        }
                    } catch (Throwable e) {
                        Log.e("HardwareUtil", "Empty Catch on accept", e);
                    }
                    return false;
                }
            }

            final File dir = new File("/sys/devices/system/cpu/");

            // If listFiles returns null, the NullPointerException is caught below. Nothing is
            // saved, and cpuCount keeps the value read from prefs, such as -1, which the clamp
            // turns into 1.
            cpuCount = dir.listFiles(new CpuFileFilter()).length;

            CommonPref.getInstance().putInt("CpuCoreCount", cpuCount);

        } catch (Throwable error) {
            Log.e("HardwareUtil", "Empty Catch on getCpuCoreCount", error);
        }

        // Also covers a directory with no matching entries, where 0 becomes 1.
        if (cpuCount < 1) {
            cpuCount = 1;
        }

        cpuCountCached = true;

        return cpuCount;
    }

}
