package tv.athena.util

import android.annotation.SuppressLint
import android.content.Context

/**
 * @param sAppContext used to find processName:String etc
 * @param processName used to get processName:String
 * @param packageName used to package name
 * @param debuggable means debug mode
 */
@SuppressLint("StaticFieldLeak")
object RuntimeInfo {
    @JvmField
    var debuggable = false
    /**
     * Null or empty makes ProcessorUtils.getProcessName read the name from the system instead.
     */
    @JvmField
    var processName: String? = ""
    @JvmField
    var packageName = ""
    @JvmField
    var enabled: Boolean = true
    /**
     * Must be set through withAppContext before first read; reading it earlier throws
     * UninitializedPropertyAccessException. Java sees getAppContext/setAppContext.
     */
    @JvmStatic
    @get:JvmName("getAppContext")
    @set:JvmName("setAppContext")
    lateinit var sAppContext: Context

    /**
     * Every with* call returns this same object so setup chains, e.g.
     * RuntimeInfo.withAppContext(ctx).withProcessName(name).
     */
    fun withProcessName(processName: String): RuntimeInfo {
        this.processName = processName
        return this
    }

    fun withPackageName(packageName: String): RuntimeInfo {
        this.packageName = packageName
        return this
    }

    fun withAppContext(context: Context): RuntimeInfo {
        sAppContext = context
        return this
    }

    fun withDebuggable(debuggable: Boolean): RuntimeInfo {
        this.debuggable = debuggable
        return this
    }

    fun withEnabled(enabled: Boolean): RuntimeInfo {
        this.enabled = enabled
        return this
    }
}
