/*
 * Implements GameService by setting up crash reporting and global RxJava hooks when initialize
 * runs. It first records a crash flag, then gathers build, process, device and locale details into
 * a map of extras and passes them to CrashSdkHelper. It then installs an RxJava error handler and
 * makes the io scheduler resolve to IoScheduler.ioScheduler.
 */
package com.duowan.basesdk.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.duowan.baseapi.service.g.GameService;
import com.duowan.basesdk.crash.CrashFlagTracker;
import com.duowan.basesdk.crash.CrashSdkHelper;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.BuildVersionUtil;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.log.LogFacade;
import com.yy.mobile.util.taskexecutor.IoScheduler;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SdkServiceImpl implements GameService {

    @Override
    public void initialize(Context context) {
        CrashFlagTracker.dispatch(1, context.getApplicationContext());
        Map<String, String> extras = new HashMap<>();
        // Each key carries a "<br/>" prefix and is passed to the crash SDK unchanged.
        extras.put("<br/>SvnBuildVersion", String.valueOf(BuildVersionUtil.getSvnBuildVersion(context)));
        extras.put("<br/>Process", context.getApplicationInfo().processName);
        extras.put("<br/>AndroidId", DeviceUtils.getAndroidId(context));
        extras.put("<br/>DeviceSerial", DeviceUtils.getSerial());
        extras.put("<br/>Locales", String.valueOf(Locale.getDefault()));

        PackageInfo packageInfo = null;
        // A failed package lookup is logged and tolerated; the version code and name then fall
        // back to "-1".
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        extras.put("<br/>VersionCode", packageInfo != null ? String.valueOf(packageInfo.versionCode) : "-1");
        extras.put("<br/>VersionName", packageInfo != null ? String.valueOf(packageInfo.versionName) : "-1");

        //初始化SDK
        CrashSdkHelper.getInstance().initCrashSdk(context.getApplicationContext(), extras);

        // These hooks are process-wide, so they apply to every RxJava use after initialize.
        RxJavaPlugins.setErrorHandler(SdkServiceImpl::rxErrorHandler);
        RxJavaPlugins.setIoSchedulerHandler(SdkServiceImpl::taskScheduler);

    }


    private static void rxErrorHandler(Throwable throwable) throws Exception {
        // Debuggable builds rethrow undeliverable errors wrapped in a RuntimeException so they
        // propagate; other builds only log them.
        if (BasicConfig.getInstance().isDebuggable()) {
            throw new RuntimeException("RxJava default error handler catches an exception, and rethrows", throwable);
        } else {
            LogFacade.logThrowable("RxJava", "RxJava default error handler catches exception, log only", throwable);
        }
    }

    private static Scheduler taskScheduler(Scheduler originScheduler) throws Exception {
        // Ignores the default scheduler that RxJava passes in.
        return IoScheduler.ioScheduler;
    }
}
