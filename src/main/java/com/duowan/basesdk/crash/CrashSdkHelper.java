/*
 * Sets up crash reporting through a lazily created singleton. initCrashSdk configures CrashFiles
 * with the app key as guid and an app id chosen by debug mode. It then installs CrashHandler over
 * the current default handler, fills the list of log files to attach, and starts collection. Last,
 * it registers a log-flush listener that refreshes that list. refreshLogPaths and findLatestXlog
 * build the list from the configured log directory.
 */
package com.duowan.basesdk.crash;

import android.content.Context;

import com.duowan.basesdk.util.ChannelUtils;
import com.duowan.basesdk.util.HiidoHelper;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.log.LogFacade;
import com.yy.mobile.util.log.LogFileUtils;
import com.yy.mobile.util.log.LogListener;
import com.yy.mobile.util.log.LogManager;
import com.yy.mobile.util.valid.Validator;
import com.yy.sdk.crashreport.CrashFiles;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CrashSdkHelper {

    private static CrashSdkHelper instance;

    public static synchronized CrashSdkHelper getInstance() {
        if (instance == null) {
            instance = new CrashSdkHelper();
        }
        return instance;
    }

    private CrashSdkHelper() {
    }

    /**
     * Every step runs inside one Throwable catch, so a failure skips the remaining steps and is
     * only logged; crashExtras may be null.
     */
    public void initCrashSdk(Context context, Map<String, String> crashExtras) {
        try {
            String appKey = HiidoHelper.getHiidoAppKey();
            LogFacade.info("CrashSdkHelper", "initCrashSDK [guid:%s]", appKey);

            if (BasicConfig.getInstance().isDebuggable()) {
                CrashFiles.init(
                        new CrashFiles.ConfigBuilder()
                                .setContext(context)
                                .setAppId("isoda-android-snapshot")
                                .setChannel(ChannelUtils.getChannelName(context))
                                .setCallback(new CrashReportCallback())
                                .setGuid(appKey)
                );
            } else {
                CrashFiles.init(
                        new CrashFiles.ConfigBuilder()
                                .setContext(context)
                                .setAppId("isoda-android")
                                .setChannel(ChannelUtils.getChannelName(context))
                                .setCallback(new CrashReportCallback())
                                .setGuid(appKey)
                );
            }

            // the handler installs itself as the default handler
            new CrashHandler(Thread.getDefaultUncaughtExceptionHandler());

            refreshLogPaths();

            CrashFiles.start(context, 500);

			if(crashExtras != null)
				CrashFiles.setExtraInfo(crashExtras);

			registerLogListener();
        } catch (Throwable th) {
            LogFacade.error("CrashSdkHelper", th);
        }
    }

    /**
     * Builds the default four paths only when CrashFiles has none, then on every call, including
     * each flush, adds the current log file and the path LogFileUtils derives from it.
     */
    private void refreshLogPaths() {
        LogFacade.info(this, "Before Update User log path: %s", CrashFiles.getUserLogPaths());
        String logpath = BasicConfig.getInstance().getLogDir().getAbsolutePath();
        List<String> filePaths = CrashFiles.getUserLogPaths();
        if (filePaths == null) {
            String exception_path = logpath + File.separator + "uncaught_exception.txt";
            String med_sdk_path = logpath + File.separator + "sdklog" + File.separator + "mediaSdk-trans.txt";
            String game_sdk_path = logpath + File.separator + "sdklog" + File.separator + "playercore.txt";
            // Empty string when no .xlog file is found.
            String last_xlog = findLatestXlog();

            CrashFiles.setUserLogPaths(med_sdk_path, game_sdk_path, exception_path, last_xlog);
            filePaths = CrashFiles.getUserLogPaths();
        }
        LogFacade.LogPaths paths = LogFacade.getLogPaths();
        if (paths != null && !Validator.isBlank(paths.currentLogPath)) {
            String currentLog = paths.currentLogPath;
            if (!Validator.isBlank(currentLog)) {
                filePaths.add(currentLog);
                filePaths.add(LogFileUtils.getLogFilePath(new File(currentLog)));
            }
        }
        LogFacade.info(this, "log paths : %s", CrashFiles.getUserLogPaths());
    }

    /**
     * Picks the most recently modified .xlog file in the log directory; e.g. files modified at 100
     * and 200 ms sort as 200, 100 and the first is returned. Returns an empty string if listing
     * fails or nothing matches.
     */
    private String findLatestXlog() {
        File dir = BasicConfig.getInstance().getLogDir();

        File[] files = dir.listFiles(file -> file.getName().endsWith(".xlog"));
        if (files == null || files.length == 0) {
            return "";
        }

        Arrays.sort(files, (file1, file2) -> Long.compare(file2.lastModified(), file1.lastModified()));

        return files[0].getAbsolutePath();
    }

    /**
     * Each log flush re-runs refreshLogPaths; a failure to register is logged, not thrown.
     */
    public void registerLogListener(){
        try {
            LogManager.getInstance().addListener(new LogListener() {
                @Override
                public void onFlush(String flush) {
                    refreshLogPaths();
                }
            });
        } catch (Throwable e) {
            LogFacade.error("CrashSdkHelper", e);
        }
    }
}
