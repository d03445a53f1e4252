/*
 * Forwards crash-report settings to the CrashReport SDK and returns itself so that calls can be
 * chained.
 */
package tv.athena.crash.config

import com.yy.sdk.crashreport.CrashReport
import com.yy.sdk.crashreport.callback.ExtraInfoCallback
import tv.athena.crash.api.ICrashConfig

object CrashConfig : ICrashConfig {

    override fun setAppKey(appId: String): ICrashConfig {
        CrashReport.setAppId(appId)
        return this
    }

    /**
     * Supplies a fixed map to the crash reporter, and the same map is returned on every call.
     */
    class ExtraInfoProvider(private val extraInfo: Map<String, String>) : ExtraInfoCallback {
        override fun getExtraInfo(): Map<String, String> {
            return extraInfo
        }
    }
}
