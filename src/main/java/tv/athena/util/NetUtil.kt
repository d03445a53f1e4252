/*
 * Both functions query a system service on each call and never return null.
 */
package tv.athena.util

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

object NetUtil {
    /** "wifi", "mobile", another network's type name in lower case, or "none" when offline. */
    fun getNetType(context: Context): String {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        // A network that is still connecting counts as "none"; a Wi-Fi typeName "WIFI" becomes
        // "wifi".
        return if (info == null || !info.isConnected) "none" else info.typeName.toLowerCase()
    }

    /** The name of the mobile operator, "" when there is none. */
    fun getOperator(context: Context): String {
        // as? gives null when no TelephonyManager comes back, so such a device reports "".
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return tm?.networkOperatorName ?: ""
    }
}
