/*
 * A package with no versionName gives "" instead of null.
 */
package tv.athena.util

import android.content.Context

object VersionUtils {
    @JvmStatic
    fun getVersionName(context: Context): String = PackageUtil.getPackageInfo(context).versionName ?: ""
}
