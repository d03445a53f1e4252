/*
 * Keeps persistent crash counters in CommonPref and hands them to a callback on each
 * CRASH_EVENT_REPORT. The uncaught flag rises at application create and on each return from
 * background, and falls when the foreground activity stops. The first crash, foreground or
 * shutdown event in a process lowers it once and stops this counting. A value left over from an
 * earlier run therefore marks a foreground exit that none of those events recorded, while the Java
 * and native counters count crashes that were caught. All state is static and every event goes
 * through handleCrashEvent.
 */
package com.yy.mobile.crash;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.yy.mobile.util.log.LogFacade;
import com.yy.mobile.util.prefs.CommonPref;

import java.util.HashMap;
import java.util.Map;

public class CrashMonitor {
    public static final int CRASH_EVENT_ON_APPLICATION_CREATE = 1;
    public static final int CRASH_EVENT_UNCATCHE = 2;
    public static final int CRASH_EVENT_NATIVE = 3;
    public static final int CRASH_EVENT_ONFOREGROUND = 4;
    public static final int CRASH_EVENT_ONSHUTDOWN = 5;
    public static final int CRASH_EVENT_REPORT = 6;
    private static final String UNCATCH_CRASH_FLAG = "uncatch_crash_flag";
    private static final String NATIVE_CATCH_CRASH_FLAG = "native_catch_crash_flag";
    private static final String JAVA_CATCH_CRASH_FLAG = "java_catch_crash_flag";

    private static boolean sActivityStarted = false;
    private static Activity sForegroundActivity = null;
    private static boolean sCrashFlagCleared = true;
    private static ShutdownReceiver sShutdownReceiver;

    /**
     * Returns null when the create or report event gets an extra of the wrong type, and true in
     * every other case, including unknown ids.
     */
    public static Object handleCrashEvent(int eventId, Object extra) {
        switch (eventId) {
            case CRASH_EVENT_ON_APPLICATION_CREATE: {
                if (!(extra instanceof Application)) {
                    return null;
                }
                // Resets per-process state, and the increment below counts this launch as the
                // first foreground session.
                sCrashFlagCleared = false;
                sForegroundActivity = null;
                sActivityStarted = false;
                incrementUncaughtFlag();
                Application application = (Application) extra;
                application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        // 从后台回到前台时，前台标志重新加1
                        if (sActivityStarted) {
                            if (sForegroundActivity == null && !sCrashFlagCleared) {
                                incrementUncaughtFlag();
                            }
                        }
                        sForegroundActivity = activity;
                        sActivityStarted = true;
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        // Stops of activities other than the tracked one are ignored. Switching
                        // from A to B (B starts, then A stops) leaves the counter unchanged.
                        if (sForegroundActivity == activity) {
                            if (!sCrashFlagCleared) {
                                decrementUncaughtFlag();
                            }
                            sForegroundActivity = null;
                        }
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }
                });

                // The static check registers the receiver once per process, even if create is sent
                // again.
                if (sShutdownReceiver == null) {
                    sShutdownReceiver = new ShutdownReceiver();
                    IntentFilter filter = new IntentFilter(Intent.ACTION_SHUTDOWN);
                    application.registerReceiver(sShutdownReceiver, filter);
                }
                break;
            }
            case CRASH_EVENT_UNCATCHE: {// java捕获到crash,增加相应计数
                // Only the first crash, native, foreground or shutdown event in a process gets
                // true here, so a second crash in the same process is not counted again.
                if (checkAndClearFlag()) {
                    int lastValue = CommonPref.getInstance().getInt(JAVA_CATCH_CRASH_FLAG);
                    if (lastValue <= 0) {
                        lastValue = 1;
                    } else {
                        lastValue++;
                    }
                    CommonPref.getInstance().putInt(JAVA_CATCH_CRASH_FLAG, lastValue);
                }
                break;
            }
            case CRASH_EVENT_NATIVE: {// native捕获到crash,增加相应计数
                if (checkAndClearFlag()) {
                    int lastValue = CommonPref.getInstance().getInt(NATIVE_CATCH_CRASH_FLAG);
                    if (lastValue <= 0) {
                        lastValue = 1;
                    } else {
                        lastValue++;
                    }
                    CommonPref.getInstance().putInt(NATIVE_CATCH_CRASH_FLAG, lastValue);
                }
                break;
            }
            case CRASH_EVENT_ONFOREGROUND: {// 切到前台时会被调
                checkAndClearFlag();
                break;
            }
            case CRASH_EVENT_ONSHUTDOWN: {
                checkAndClearFlag();
                break;
            }
            case CRASH_EVENT_REPORT: {// 上报时会被调
                if (!(extra instanceof CrashReportCallback)) {
                    return null;
                }
                int uncatch = CommonPref.getInstance().getInt(UNCATCH_CRASH_FLAG);
                // The stored value includes this process's own increment while an activity is in
                // front or none has started, and removing it leaves only earlier runs. Example: a
                // prior run left 1 and create raised it to 2, so reporting before any start gives
                // 1 and skey "1".
                if (uncatch < 1) {
                    uncatch = 0;
                } else if (sForegroundActivity != null || !sActivityStarted) {
                    uncatch--;
                }

                int mem = CommonPref.getInstance().getInt(NATIVE_CATCH_CRASH_FLAG);
                if (mem < 0)
                    mem = 0;
                int vlen = CommonPref.getInstance().getInt(JAVA_CATCH_CRASH_FLAG);
                if (vlen < 0)
                    vlen = 0;

                Map<String, String> customs = new HashMap<String, String>();
                customs.put("skey", uncatch > 0 ? "1" : "0");
                customs.put("mema", String.valueOf(uncatch));
                customs.put("vlen", String.valueOf(vlen));
                customs.put("mem", String.valueOf(mem));

                // The counters are reset after reading. The flag becomes 1 while an activity is in
                // the foreground or none has started yet, matching the subtraction above, so the
                // decrement on its stop brings it back to 0.
                CommonPref.getInstance().putInt(NATIVE_CATCH_CRASH_FLAG, 0);
                CommonPref.getInstance().putInt(JAVA_CATCH_CRASH_FLAG, 0);
                int flag = (sForegroundActivity != null || !sActivityStarted) ? 1 : 0;
                CommonPref.getInstance().putInt(UNCATCH_CRASH_FLAG, flag);

                ((CrashReportCallback) extra).report(customs);
                break;
            }
        }
        return true;
    }

    /**
     * Decrements once per process and turns off lifecycle counting, since the callbacks check
     * sCrashFlagCleared.
     */
    private static boolean checkAndClearFlag() {
        if (!sCrashFlagCleared) {
            sCrashFlagCleared = true;
            decrementUncaughtFlag();
            return true;
        }
        return false;
    }

    private static void incrementUncaughtFlag() {
        int lastValue = CommonPref.getInstance().getInt(UNCATCH_CRASH_FLAG);
        // Negative stored values restart at 1.
        if (lastValue <= 0) {
            lastValue = 1;
        } else {
            lastValue++;
        }
        CommonPref.getInstance().putInt(UNCATCH_CRASH_FLAG, lastValue);
    }

    private static void decrementUncaughtFlag() {
        int lastValue = CommonPref.getInstance().getInt(UNCATCH_CRASH_FLAG);
        // The value never goes below 0.
        if (lastValue <= 0) {
            lastValue = 0;
        } else {
            lastValue--;
        }
        CommonPref.getInstance().putInt(UNCATCH_CRASH_FLAG, lastValue);
    }

    /**
     * 上报回调
     */
    public interface CrashReportCallback {
        void report(Map<String, String> customs);
    }

    /**
     * 关机
     */
    private static class ShutdownReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing on shutdown keeps a power-off from counting as an unexplained exit on the
            // next launch.
            if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
                LogFacade.info("ShutdownBroadcastReceiver", "Shut down this system, ShutdownBroadcastReceiver onReceive()");
                CrashMonitor.handleCrashEvent(CRASH_EVENT_ONSHUTDOWN, null);
            }
        }
    }
}
