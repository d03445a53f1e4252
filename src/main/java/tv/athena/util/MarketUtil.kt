/*
 * Reads the installer on each call, caches nothing, and never returns null.
 */
package tv.athena.util

import android.content.Context

object MarketUtil {
    /** The store that installed the app (its installer package), or "" when it was side-loaded. */
    fun getMarket(context: Context): String =
        context.packageManager.getInstallerPackageName(context.packageName) ?: ""
}
