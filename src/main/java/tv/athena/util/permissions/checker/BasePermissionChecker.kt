/*
 * Base for permission checks that report through success and failure receivers. When an activity
 * result arrives, it waits 100 ms on the main handler, then asks the subclass's isGranted and
 * calls the matching receiver with Unit. tryDisplayDialog tests overlay access by trying to show
 * an overlay-type dialog and closing it at once, so subclasses can use it as a live check.
 */
package tv.athena.util.permissions.checker

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.view.WindowManager
import tv.athena.util.R
import tv.athena.util.log.Logger2
import tv.athena.util.permissions.helper.PermissionHelper
import tv.athena.util.permissions.listener.ActivityResultListener
import tv.athena.util.permissions.request.PermissionRequestBase
import tv.athena.util.permissions.request.ResultCallback

abstract class BasePermissionChecker : PermissionRequestBase<Unit>(), ResultCallback, ActivityResultListener {

    private var TAG: String? = null

    override fun onActivityResult() {
        // A receiver that is null is skipped, so nothing is reported on that branch.
        PermissionHelper.MAIN_HANDLER.postDelayed({
            if (isGranted()) {
                successReceiver()?.onResult(Unit)
            } else {
                failureReceiver()?.onResult(Unit)
            }
        }, 100)
    }


    fun tryDisplayDialog(context: Context): Boolean {
        val dialog = Dialog(context, R.style.Permission_Dialog)
        val overlayType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }

        // The window type must be set before show(). On API 26 and up, apps may only use
        // TYPE_APPLICATION_OVERLAY, so older types apply below that level.
        dialog.window!!.setType(overlayType)
        try {
            dialog.show()
            return true
        } catch (e: Exception) {
            Logger2.error(TAG.orEmpty(), "tryDisplayDialog ", e)
            return false
        } finally {
            // Closes the test dialog in both outcomes so it never stays on screen.
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }

    /**
     * Called from the delayed block in onActivityResult, so it runs on the main thread.
     */
    abstract fun isGranted(): Boolean
}
