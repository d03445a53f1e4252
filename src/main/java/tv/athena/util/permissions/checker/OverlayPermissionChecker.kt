/*
 * Checks overlay permission for an activity by pairing a real dialog test with the app-ops record.
 * isGranted first tries to show and dismiss an overlay dialog. On Android M and up, it then asks
 * AppOpsManager whether SYSTEM_ALERT_WINDOW is allowed for this uid and package.
 */
package tv.athena.util.permissions.checker

import android.annotation.TargetApi
import android.app.AppOpsManager
import android.content.Context
import android.os.Build
import android.os.Process
import android.support.v4.app.FragmentActivity

class OverlayPermissionChecker(private val activity: FragmentActivity) : BasePermissionChecker() {

    override fun isGranted(): Boolean {
        // The && stops early, so if the dialog test fails, app-ops is never queried.
        return tryDisplayDialog(activity) && isOverlayAllowed()
    }

    //android 4.4 以上才有
    @TargetApi(19)
    private fun getAppOpsManager() = activity.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager

    private fun isOverlayAllowed(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getAppOpsManager().checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), activity.packageName) == AppOpsManager.MODE_ALLOWED
        }
        // Below M, the dialog test alone decides the result.
        return true
    }
}
