/*
 * Flags 0 fetch the basic fields, versionName among them, without activities, providers or
 * permissions.
 */
package tv.athena.util

import android.content.Context
import android.content.pm.PackageInfo

object PackageUtil {
    fun getPackageInfo(context: Context): PackageInfo =
        context.packageManager.getPackageInfo(context.packageName, 0)
}
