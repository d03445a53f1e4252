/*
 * Base Application that sets up process-wide runtime info and, below API 21, multidex loading in
 * attachBaseContext, then in onCreate configures logging and crash reporting for the main process
 * only. Subclasses supply the debug flag, crash app id and multidex choice, and receive
 * onDelayedInit five seconds after onCreate.
 */
package tv.athena.platform

import android.app.Application
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import tv.athena.base.service.ServiceLocator
import tv.athena.crash.api.ICrashService
import tv.athena.klog.api.ILogService
import tv.athena.klog.api.KLog
import tv.athena.klog.api.LogLevel
import tv.athena.platform.multidex.LoadDexActivity
import tv.athena.platform.multidex.LoadDexHelper
import tv.athena.util.ProcessorUtils
import tv.athena.util.RuntimeInfo
import tv.athena.util.eq
import tv.athena.util.log.Logger
import tv.athena.util.log.Logger2

abstract class BaseApplication : Application() {

    /**
     * Built while the application is constructed on the main thread, so delayed work runs on the
     * main looper.
     */
    private val mHandler = Handler()
    private val delayTime = 5 * 1000L

    abstract fun isDebug(): Boolean

    abstract fun onDelayedInit()

    abstract fun getCrashAppId(): String

    open fun getLoadDexActivity(): Class<*> = LoadDexActivity::class.java

    open fun getMultiDexProcessName(): String = ":athena_async_multiDex_load"

    abstract fun isMultiDexEnabled(): Boolean

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        initRuntimeInfo()
        // Below API 21 this may block startup until a helper process has loaded the dex files.
        if (isMultiDexEnabled()) {
            LoadDexHelper.install(this, base, getLoadDexActivity(), getMultiDexProcessName())
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The main process is the one whose name equals the package name; other processes, such as
        // the multidex loader, skip logging, crash and delayed init.
        if (TextUtils.equals(packageName, ProcessorUtils.getProcessName())) {
            //初始化日志系统
            initLog()
            //初始化Crash系统
            initCrash()
            //延时初始化一些服务
            mHandler.postDelayed({ onDelayedInit() }, delayTime)
            KLog.logInfo("BaseApplication") { "log init finished" }
        }
    }

    /**
     * 初始化运行时环境信息
     */
    private fun initRuntimeInfo() {
        // Enabled is true only when package and process names match; a null process name becomes
        // an empty string and so never matches.
        RuntimeInfo.withAppContext(this)
            .withPackageName(packageName)
            .withProcessName(ProcessorUtils.getProcessName() ?: "")
            .withDebuggable(isDebug())
            .withEnabled(eq(RuntimeInfo.packageName, RuntimeInfo.processName))
    }

    open fun shouldInitLog(): Boolean = true

    /**
     * 初始化日志服务
     */
    private fun initLog() {
        if (shouldInitLog()) {
            // Each step is null-safe, so a missing log service leaves the level unset without
            // failing.
            ServiceLocator.getService(ILogService::class.java)?.config()?.logLevel(LogLevel.info())?.apply()
        }
        // Logger2 output is forwarded to KLog even when shouldInitLog returns false.
        Logger2.setLogger(LogForwarder())
    }

    /**
     * 初始化Crash服务的AppKey
     */
    private fun initCrash() {
        ServiceLocator.getService(ICrashService::class.java)?.config?.setAppKey(getCrashAppId())
    }

    /**
     * 日志转发器
     */
    class LogForwarder : Logger {
        override fun logDebug(tag: String, format: String, vararg args: Any?) {
            KLog.logDebug(tag, format, *args)
        }

        override fun logError(tag: String, format: String, t: Throwable?, vararg args: Any?) {
            KLog.logError(tag, format, t, *args)
        }
    }

    companion object
}
