/*
 * Receives crash-reporting library callbacks and relays them to an ICrashCallback held in a static
 * field. The four-argument b callback first records the crash time with CrashRateLimiter. Then,
 * when the library's btb() returns null, it passes up to five log file paths from ILogService. It
 * then flushes the log service and forwards to onUploadResult. The a callback and the
 * five-argument b callback forward straight to onCrash and onCrashDetail.
 */
package tv.athena.crash.config;

import java.io.File;
import java.util.ArrayList;

import kotlin.Metadata;

import org.jetbrains.annotations.Nullable;

import tv.athena.base.service.ServiceLocator;
import tv.athena.crash.api.ICrashCallback;
import tv.athena.klog.api.ILogService;
import tv.athena.klog.api.KLog;

/**
 * Crash Callback Adapter
 */
@Metadata
public final class CrashCallbackAdapter implements com.yy.sdk.crashreport.d.a_2 {

    private static String TAG = "CrashCallbackAdapter";

    /**
     * Crash 回调对象
     */
    @Nullable
    private static ICrashCallback crashCallback = null;

    public static final CrashCallbackAdapter INSTANCE = new CrashCallbackAdapter();

    private CrashCallbackAdapter() {
    }

    @Override
    public void b(boolean b, @Nullable String stack, @Nullable String crashInfo, @Nullable String header) {
        // Done first, so the crash time is saved even if a later step throws.
        CrashRateLimiter.INSTANCE.recordCrashTime();
        KLog.info("CrashCallbackAdapter", "preCrashCallback");
        // Paths are attached only when btb() returns null; otherwise only the flush and the
        // notification below run.
        if (com.yy.sdk.crashreport.d.btb() == null) {
            ILogService logService = ServiceLocator.INSTANCE.getService(ILogService.class);
            File[] files = logService != null ? logService.getLogFiles() : null;
            if (files != null) {
                ArrayList<String> fileList = new ArrayList<>();
                for (File it : files) {
                    // Caps the list at five: with eight log files, the first five in array order
                    // are added, while all eight are logged as filelist entries.
                    if (fileList.size() < 5) {
                        fileList.add(it.getAbsolutePath());
                        KLog.info(TAG, "crash add list:" + it.getAbsolutePath());
                    }
                    KLog.info(TAG, "filelist:" + it.getAbsolutePath());
                }
                com.yy.sdk.crashreport.d.bS(fileList);
            }

        }

        // Looked up again because the earlier lookup sits inside the btb() branch; the flush runs
        // whether or not paths were attached.
        ILogService logService = ServiceLocator.INSTANCE.getService(ILogService.class);
        if (logService != null) logService.flush();
        notifyCrash(b, stack, crashInfo, header);
    }

    @Override
    public void a(@Nullable String stack, boolean b, @Nullable String crashInfo, @Nullable String header, @Nullable String versionName) {
        notifyAnr(stack, b, crashInfo, header, versionName);
    }

    @Override
    public void b(@Nullable String stack, boolean b, @Nullable String crashInfo, @Nullable String header, @Nullable String versionName) {
        notifyNativeCrash(stack, b, crashInfo, header, versionName);
    }

    public final void notifyAnr(@Nullable String stack, boolean b, @Nullable String crashInfo, @Nullable String header, @Nullable String versionName) {
        // Reads the static field once, so the null check and the call use the same reference; a
        // null callback makes this a no-op.
        ICrashCallback ccb = crashCallback;
        if (ccb != null) {
            ccb.onCrash(stack, b, crashInfo, header, versionName);
        }
    }

    public final void notifyNativeCrash(@Nullable String stack, boolean b, @Nullable String crashInfo, @Nullable String header, @Nullable String versionName) {
        ICrashCallback ccb = crashCallback;
        if (ccb != null) {
            ccb.onCrashDetail(stack, b, crashInfo, header, versionName);
        }
    }

    public final void notifyCrash(boolean b, @Nullable String stack, @Nullable String crashInfo, @Nullable String header) {
        ICrashCallback ccb = crashCallback;
        if (ccb != null) {
            ccb.onUploadResult(b, stack, crashInfo, header);
        }
    }
}
