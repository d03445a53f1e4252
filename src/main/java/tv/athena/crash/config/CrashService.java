/*
 * Sets up the crash-reporting library and supplies the crash config. init configures the library
 * with the app context, its version name and a CrashLogAdapter logger. It registers
 * CrashCallbackAdapter for crash callbacks, calls gj with the context, and adds an ANR listener.
 * On each ANR the listener attaches up to two log file paths when btb() returns null, then flushes
 * the log service. getConfig returns the shared CrashConfig singleton.
 */
package tv.athena.crash.config;

import android.app.ActivityManager;

import java.io.File;
import java.util.ArrayList;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.annotation.TypeOnlyMarker;
import tv.athena.base.service.Initializable;
import tv.athena.base.service.ServiceLocator;
import tv.athena.crash.api.ICrashConfig;
import tv.athena.crash.api.ICrashService;
import tv.athena.crash.log.CrashLogAdapter;
import tv.athena.klog.api.ILogService;
import tv.athena.klog.api.KLog;
import tv.athena.util.RuntimeInfo;
import tv.athena.util.VersionUtils;

/**
 * Crash 服务
 */
@Metadata
@TypeOnlyMarker
public final class CrashService implements Initializable, ICrashService {

    private final String TAG;

    /**
     * Static accessor that the anonymous ANR listener below uses to read TAG from its enclosing
     * CrashService.
     */
    @NotNull
    public static final String getTag(CrashService service) {
        return service.TAG;
    }

    @Override
    public void init() {
        // Builds the library configuration from the app context, the version name read from that
        // context and a new CrashLogAdapter, then passes it to d.a.
        com.yy.sdk.crashreport.d.a(new com.yy.sdk.crashreport.d.b().gl(RuntimeInfo.getAppContext()).ry(VersionUtils.getVersionName(RuntimeInfo.getAppContext())).a((com.yy.sdk.crashreport.ILogger) new CrashLogAdapter()));
        com.yy.sdk.crashreport.d.a((com.yy.sdk.crashreport.d.a_2) CrashCallbackAdapter.INSTANCE);
        com.yy.sdk.crashreport.d.gj(RuntimeInfo.getAppContext());
        com.yy.sdk.crashreport.d.a(new com.yy.sdk.crashreport.anr.ANRDetector.ANRListener() {
            @Override
            public void onAnr(@Nullable ActivityManager.ProcessErrorStateInfo p0) {
                KLog.info("CrashService", "onANRDetected");
                if (com.yy.sdk.crashreport.d.btb() == null) {
                    ILogService logService = ServiceLocator.INSTANCE.getService(ILogService.class);
                    File[] files = logService != null ? logService.getLogFiles() : null;
                    if (files != null) {
                        ArrayList<String> fileList = new ArrayList<>();
                        for (File it : files) {
                            // Keeps at most two paths, fewer than the five on the crash path: with
                            // four log files, the first two are added and all four are logged.
                            if (fileList.size() < 2) {
                                fileList.add(it.getAbsolutePath());
                                KLog.info(CrashService.getTag(CrashService.this), "anr add list:" + it.getAbsolutePath());
                            }
                            KLog.info(CrashService.getTag(CrashService.this), "filelist:" + it.getAbsolutePath());
                        }
                        com.yy.sdk.crashreport.d.bS(fileList);
                    }

                }

                // Unlike the crash path, nothing notifies an ICrashCallback here; the listener
                // ends after the flush.
                ILogService logService = ServiceLocator.INSTANCE.getService(ILogService.class);
                if (logService != null) logService.flush();
            }
        });
    }

    @NotNull
    @Override
    public ICrashConfig getConfig() {
        // Every call returns the same CrashConfig.INSTANCE, cast to ICrashConfig.
        return (ICrashConfig) CrashConfig.INSTANCE;
    }

    public CrashService() {
        this.TAG = "CrashService";
    }

}
