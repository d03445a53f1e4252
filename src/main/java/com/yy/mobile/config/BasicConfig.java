/*
 * Singleton holding app-wide environment settings: the application Context, the debug flag,
 * resolved cache, config, log and update directories, and external storage readability. init must
 * run first, because the debug flag, the directory setters and storage watching all read the
 * stored Context. The debug flag is taken from the manifest's debuggable bit, unless a persisted
 * "misDebugMode" preference exists. In that case the preference value is used first, and a
 * manifest read is scheduled through ScheduledTasks with a delay argument of 5000. Directory
 * setters resolve a raw path through StorageDirs and create the directory if it is missing,
 * logging failures instead of throwing them. Storage readability is computed lazily on the first
 * query and then kept current by a broadcast receiver.
 */
package com.yy.mobile.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.yy.mobile.http.StorageDirs;
import com.yy.mobile.util.task.ScheduledTasks;
import com.yy.mobile.util.prefs.CommonPref;
import com.yy.mobile.util.log.LogFacade;

import java.io.File;

/**
 * 基本环境配置类
 */

public class BasicConfig {

    /**
     * 手机DCIM路径
     */
    public final static String CAMERA_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera";
    /**
     * Holds the same value as CAMERA_DIR_TRAILING: CAMERA_DIR followed by a slash.
     */
    public final static String CAMERA_DIR_SLASH = CAMERA_DIR + "/";
    /**
     * 手机保存头像目录
     */
    public final static String AVATAR_DIR = CAMERA_DIR + "/noizz/avatar/";
    /**
     * Created eagerly at class load, so getAppContext returns null until init has been called.
     */
    private static BasicConfig sInstance = new BasicConfig();
    private Context mContext;
    private File configDir;
    public final static String CAMERA_DIR_TRAILING = CAMERA_DIR + "/";
    private boolean enabled = false;

    private File cacheDir;
    public int logLevel = Log.VERBOSE;
    private File logDir;
    private File updateDir;
    public int pendingMode = -1;
    private boolean debuggable;
    private boolean debugOverride  = false;
    /** 外置存储卡可读 标记位 */
    boolean externalStorageReadable = false;
    /** 外置存储卡可写 标记位 */
    boolean externalStorageWritable = false;
    /** 外置存储卡是否已初始化 */
    private volatile boolean initialized = false;
    /** 外置存储卡广播接收  */
    BroadcastReceiver storageReceiver;

    public static BasicConfig getInstance() {
        return sInstance;
    }

    /**
     * The context must be non-null here: the manifest read below calls getPackageManager on it.
     */
    public void init(Context context) {
        mContext = context;
        initDebugMode();
    }

    public Context getAppContext() {
        return mContext;
    }

    /**
     * 是否调试版本
     * @return 是否调试版本
     */
    public boolean isDebuggable() {
        return debuggable;
    }

    /**
     * 更新配置
     */
    private void updateDebugFlagFromManifest() {
        PackageManager pm = mContext.getPackageManager();
        ApplicationInfo info = null;
        try {
            info = pm.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogFacade.error("BasicConfig", e);
        }
        if (info != null) {
            // The bit test yields true only when FLAG_DEBUGGABLE is set in the application flags.
            setDebuggable((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
    }

    /**
     * 初始化调试环境
     */
    private void initDebugMode() {
        // The key's presence alone chooses this branch, even if the stored value is false.
        // Example: a stored true on a non-debuggable build makes isDebuggable return true until
        // the scheduled manifest read sets it to false.
        if (CommonPref.getInstance().containsKey("misDebugMode")) {
            debuggable = CommonPref.getInstance().getBoolean("misDebugMode", false);
            ScheduledTasks.getInstance().schedule(new Runnable() {
                @Override
                public void run() {
                    updateDebugFlagFromManifest();
                }
            }, 5000);
        } else {
            // With no stored preference, the flag is read synchronously during init.
            updateDebugFlagFromManifest();
        }
    }

    /**
     * 设置调试模式
     * @param debuggable 设置调试模式
     */
    public void setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
    }

    /**
     * 设置缓存目录
     * @param rawdir 原始目录
     */
    public void setCacheDir(String rawdir) {
        // resolveDir may return null; cacheDir is then set to null and no directory is created.
        // The result of mkdirs is not checked.
        File cd = StorageDirs.resolveDir(mContext, rawdir);
        if (cd != null && !cd.exists()) {
            cd.mkdirs();
        }
        this.cacheDir = cd;
    }

    /**
     * 设置配置目录
     *
     * @param rawdir 原始目录
     */
    public void setConfigDir(String rawdir) {
        // Any exception, including one from a null resolved directory, is caught and logged, so
        // callers never see a failure here.
        try {
            configDir = StorageDirs.resolveDir(mContext, rawdir);
            if (!configDir.exists()) {
                if (!configDir.mkdirs()) {
                    LogFacade.error("BasicConfig", "Can't create config dir " + configDir);
                }
            }
        } catch (Exception ex) {
            LogFacade.logThrowable("BasicConfig", "Set config dir error", ex);
        }
    }

    /**
     * 设置日志目录
     * @param rawdir 原始目录
     */
    public void setLogDir(String rawdir) {
        try {
            // Uses resolveLogDir rather than the resolveDir used by the other setters.
            logDir = StorageDirs.resolveLogDir(mContext, rawdir);

            if (!logDir.exists()) {
                if (!logDir.mkdirs()) {
                    LogFacade.error("BasicConfig", "Can't create log dir " + logDir);
                }
            }
        } catch (Exception ex) {
            LogFacade.logThrowable("BasicConfig", "Set log dir error", ex);
        }
    }

    /**
     * 获取日志目录
     *
     * @return 返回日志目录
     */
    public File getLogDir() {
        return logDir;
    }

    /**
     * 设置更新目录
     * @param rawDir 原始目录
     */
    public void setUpdateDir(String rawDir) {
        try {
            updateDir = StorageDirs.resolveDir(mContext, rawDir);

            if (!updateDir.exists()) {
                if (!updateDir.mkdirs()) {
                    LogFacade.error("BasicConfig", "Can't create update dir " + updateDir);
                }
            }
        } catch (Exception ex) {
            LogFacade.logThrowable("BasicConfig", "Set log dir error", ex);
        }
    }

    /**
     * 外置存储卡是否可读
     * @return 外置存储卡是否可读
     */
    public boolean isExternalStorageReadable() {
        // The first call triggers the lazy state refresh and receiver registration.
        ensureStorageState();
        return this.externalStorageReadable;
    }

    /**
     * 确保外置存储卡状态正常
     */
    public synchronized void ensureStorageState() {
        // initialized becomes true even when startWatchingExternalStorage returned early because
        // of a null context, so registration is attempted at most once per instance.
        if (!initialized) {
            refreshExternalStorageState();
            startWatchingExternalStorage();
            initialized = true;
        }
    }

    /**
     * 检查状态是否正常，可读，可写
     */
    public synchronized void refreshExternalStorageState() {
        // MEDIA_MOUNTED makes the card readable and writable, MEDIA_MOUNTED_READ_ONLY makes it
        // readable only, and any other state clears both flags.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            externalStorageWritable = true;
            externalStorageReadable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            externalStorageReadable = true;
            externalStorageWritable = false;
        } else {
            // Something else is wrong. It may be one of many other states, but
            // all we need
            // to know is we can neither read nor write
            externalStorageWritable = false;
            externalStorageReadable = false;
        }
    }

    /**
     * 监听外置存储卡状态
     */
    public synchronized void startWatchingExternalStorage() {
        if (mContext == null) {
            LogFacade.error("BasicConfig", "mContext null when startWatchingExternalStorage");
            return;
        }
        // Each mount or removal broadcast recomputes both flags. refreshExternalStorageState is
        // synchronized on this instance, so these updates are serialized with the other
        // synchronized methods.
        storageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogFacade.info("ExternalStorageReceiver", "Storage: " + intent.getData());
                refreshExternalStorageState();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // Media broadcasts carry a file: URI as data, and an IntentFilter with no data scheme does
        // not match intents that carry data.
        filter.addDataScheme("file");
        // Each call registers a new receiver, and the field keeps only the latest one.
        mContext.registerReceiver(storageReceiver, filter);
    }

}
