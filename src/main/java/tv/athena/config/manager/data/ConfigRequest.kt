/*
 * Builds the parameter set for a config request. The caller sets the bss fields; app and device
 * details are read once, when the object is built, from the app context and Build. toMap flattens
 * everything into an ordered string map, and any key present in overrides wins.
 */
package tv.athena.config.manager.data

import android.os.Build
import tv.athena.config.manager.AppConfig
import tv.athena.util.MarketUtil
import tv.athena.util.NetUtil
import tv.athena.util.PackageUtil
import tv.athena.util.RuntimeInfo

/**
 * With no arguments, the code comes from AppConfig, version 0 and mode "all".
 */
class ConfigRequest(
        var bssCode: String = AppConfig.getBssCode(),
        var bssVersion: Long = 0,
        var bssMode: String = "all",
        var bssExtra: String? = "",
        var overrides: Map<String, String>? = null
) {


    private val version: String
    private val client = "android"
    private val osVersion = Build.VERSION.RELEASE
    private val market: String
    /**
     * Network type and operator are captured at construction, so a request built before a network
     * change keeps the old values.
     */
    private val net: String
    private val isp: String
    private val model = Build.MODEL

    init {
        // The app context must be set before any ConfigRequest is built, or reading it throws.
        val context = RuntimeInfo.sAppContext
        version = PackageUtil.getPackageInfo(context).versionName
        market = MarketUtil.getMarket(context)
        net = NetUtil.getNetType(context)
        isp = NetUtil.getOperator(context)
    }


    // Values present in overrides take precedence over the collected ones
    fun toMap(): Map<String, String> {
        // LinkedHashMap keeps keys in insertion order. For example, with overrides {"net":"wifi"}
        // and bssVersion 0, the map holds bssVersion "0" and net "wifi", whatever was collected.
        return LinkedHashMap<String, String>().apply {
            put("bssCode", overrides?.get("bssCode") ?: bssCode)
            put("bssVersion", overrides?.get("bssVersion") ?: bssVersion.toString())
            put("bssMode", overrides?.get("bssMode") ?: bssMode)
            put("version", overrides?.get("version") ?: version)
            put("client", overrides?.get("client") ?: client)
            put("osVersion", overrides?.get("osVersion") ?: osVersion)
            put("market", overrides?.get("market") ?: market)
            put("net", overrides?.get("net") ?: net)
            put("isp", overrides?.get("isp") ?: isp)
            put("model", overrides?.get("model") ?: model)
        }
    }

}
