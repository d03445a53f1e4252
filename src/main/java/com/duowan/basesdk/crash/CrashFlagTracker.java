/*
 * Keeps counters in AppPrefs that survive a restart, to tell abnormal process ends from normal
 * ones and report them later. dispatch is the single entry point. FLAG_UN_CATCH_CRASH with the
 * Application raises the uncaught counter for this launch and tracks activity start and stop, so
 * the counter stays raised while an activity is in front. Java crashes, native crashes, watchdog
 * events and shutdown lower the counter once through markCrashIfIdle; Java and native crashes also
 * count their own kind. The private report flag reads all three counters, resets them and hands
 * them to a CrashCallback. State is held in static fields, so FLAG_UN_CATCH_CRASH must run first
 * or the crash and shutdown flags change nothing.
 */
package com.duowan.basesdk.crash;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.duowan.basesdk.prefs.AppPrefs;
import com.yy.mobile.util.log.LogFacade;

import java.util.HashMap;
import java.util.Map;

public class CrashFlagTracker {
    /**
     * Public event codes for dispatch; the report code 6 is private to this class.
     */
    public static final int FLAG_UN_CATCH_CRASH = 1;
    public static final int FLAG_JAVA_CATCH_CRASH = 2;
    public static final int FLAG_NATIVE_CATCH_CRASH = 3;
    public static final int FLAG_Watch_DOG_CRASH = 4;
    public static final int FLAG_SHUT_DOWN = 5;
    private static final int FLAG_REPORT_CRASH = 6;

    private static final String KEY_UNCATCH_CRASH_FLAG = "uncatch_crash_flag";
    private static final String KEY_JAVA_CATCH_CRASH_FLAG = "java_catch_crash_flag";
    private static final String KEY_NATIVE_CATCH_CRASH_FLAG = "native_catch_crash_flag";

    /**
     * currentActivity is the activity last started and not yet stopped; hasActivityStarted tells
     * the report whether any activity has started in this process.
     */
    private static Activity currentActivity;
    /**
     * Set to false by FLAG_UN_CATCH_CRASH; the first crash, watchdog or shutdown event sets it
     * back to true, so only that first event lowers the counter.
     */
    private static boolean appIdle = true;
    private static boolean hasActivityStarted;

    private static ShutdownReceiver shutdownReceiver;

    public interface CrashCallback {
        void report(Map<String, String> sparams);
    }

    /**
     * Returns true for every handled or unknown flag, and null only when the launch or report flag
     * gets data of the wrong type.
     */
    public static Object dispatch(int flag, final Object data) {
        if (flag == FLAG_UN_CATCH_CRASH) {
            if (!(data instanceof Application)) {
                return null;
            }
            // Resets in-memory state for this launch and counts the launch as a possible abnormal
            // end until a stop or crash event lowers it.
            appIdle = false;
            currentActivity = null;
            hasActivityStarted = false;
            incrementUncatchFlag();
            Application application = (Application) data;
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle b) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // Coming back to the foreground after every activity has stopped raises the
                    // counter that onActivityStopped lowered; e.g. a counter of 1 at launch drops
                    // to 0 in the background and returns to 1.
                    if (hasActivityStarted && currentActivity == null && !appIdle) {
                        incrementUncatchFlag();
                    }
                    currentActivity = activity;
                    hasActivityStarted = true;
                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // Only the activity last started counts; stopping an older one after a newer
                    // one started changes nothing.
                    if (currentActivity == activity) {
                        if (!appIdle) {
                            decrementUncatchFlag();
                        }
                        currentActivity = null;
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
            // The shutdown receiver is registered at most once per process, even if this flag is
            // dispatched again.
            if (shutdownReceiver == null) {
                //To listen for system shutdown
                shutdownReceiver = new ShutdownReceiver();
                IntentFilter shutdownFilter = new IntentFilter(Intent.ACTION_SHUTDOWN);
                application.registerReceiver(shutdownReceiver, shutdownFilter);
            }
        } else if (flag == FLAG_JAVA_CATCH_CRASH) {
            // markCrashIfIdle succeeds only once after each launch dispatch, so only the first
            // crash of a process is counted.
            if (markCrashIfIdle()) {
                int oldFlag = AppPrefs.getInstance().getInt(KEY_JAVA_CATCH_CRASH_FLAG);
                // A stored zero or negative value restarts the count at 1; e.g. 2 becomes 3.
                int newFlag = oldFlag <= 0 ? 1 : oldFlag + 1;
                AppPrefs.getInstance().putInt(KEY_JAVA_CATCH_CRASH_FLAG, newFlag);
            }
        } else if (flag == FLAG_NATIVE_CATCH_CRASH) {
            if (markCrashIfIdle()) {
                int oldFlag = AppPrefs.getInstance().getInt(KEY_NATIVE_CATCH_CRASH_FLAG);
                int newFlag = oldFlag <= 0 ? 1 : oldFlag + 1;
                AppPrefs.getInstance().putInt(KEY_NATIVE_CATCH_CRASH_FLAG, newFlag);
            }
        } else if (flag == FLAG_Watch_DOG_CRASH) {
            // Watchdog and shutdown events only lower the uncaught counter and record no counter
            // of their own.
            markCrashIfIdle();
        } else if (flag == FLAG_SHUT_DOWN) {
            markCrashIfIdle();
        } else if (flag == FLAG_REPORT_CRASH) {
            if (!(data instanceof CrashCallback)) {
                return null;
            }
            // E.g. a stored 3 with an activity in front reports 2, leaving out this launch's own
            // increment; a stored value below 1 reports 0.
            int ur = AppPrefs.getInstance().getInt(KEY_UNCATCH_CRASH_FLAG);
            if (ur < 1) {
                ur = 0;
            } else if (currentActivity != null || !hasActivityStarted) {
                ur -= 1;
            }

            int nr = AppPrefs.getInstance().getInt(KEY_NATIVE_CATCH_CRASH_FLAG);
            if (nr < 0) {
                nr = 0;
            }
            int jr = AppPrefs.getInstance().getInt(KEY_JAVA_CATCH_CRASH_FLAG);
            if (jr < 0) {
                jr = 0;
            }
            HashMap<String, String> sparams = new HashMap<>();
            // skey is "1" whenever ur is positive, otherwise "0"; the other three keys carry the
            // counts.
            sparams.put("skey", ur > 0 ? "1" : "0");
            sparams.put("mema", String.valueOf(ur));
            sparams.put("vlen", String.valueOf(jr));
            sparams.put("mem", String.valueOf(nr));
            // Counters are reset after reading; the uncatch counter keeps 1 for this launch if an
            // activity is in front or none has started yet, matching the subtraction above.
            AppPrefs.getInstance().putInt(KEY_NATIVE_CATCH_CRASH_FLAG, 0);
            AppPrefs.getInstance().putInt(KEY_JAVA_CATCH_CRASH_FLAG, 0);
            AppPrefs.getInstance().putInt(KEY_UNCATCH_CRASH_FLAG,
                    (currentActivity != null || !hasActivityStarted) ? 1 : 0);
            ((CrashCallback) data).report(sparams);
        }
        return true;
    }

    /**
     * Acts only while appIdle is false: it marks the app idle, lowers the uncaught counter once
     * and returns whether it did so.
     */
    private static boolean markCrashIfIdle() {
        if (!appIdle) {
            appIdle = true;
            decrementUncatchFlag();
            return true;
        }
        return false;
    }

    private static void incrementUncatchFlag() {
        int oldFlag = AppPrefs.getInstance().getInt(KEY_UNCATCH_CRASH_FLAG);
        // Any stored value below 1 restarts at 1.
        int newFlag = oldFlag > 0 ? oldFlag + 1 : 1;
        AppPrefs.getInstance().putInt(KEY_UNCATCH_CRASH_FLAG, newFlag);
    }

    private static void decrementUncatchFlag() {
        int oldFlag = AppPrefs.getInstance().getInt(KEY_UNCATCH_CRASH_FLAG);
        // Never goes below 0; e.g. 1 becomes 0 and 0 stays 0.
        int newFlag = oldFlag <= 0 ? 0 : oldFlag - 1;
        AppPrefs.getInstance().putInt(KEY_UNCATCH_CRASH_FLAG, newFlag);
    }

    private static class ShutdownReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dispatching FLAG_SHUT_DOWN lowers the counter, so a system shutdown does not look
            // like a crash at the next report.
            if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
                LogFacade.info("ShutdownBroadcastReceiver",
                        "Shut down this system, ShutdownBroadcastReceiver onReceive()");
                dispatch(CrashFlagTracker.FLAG_SHUT_DOWN, null);
            }
        }
    }
}
