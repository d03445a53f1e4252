/*
 * Runs an Android runtime-permission request as a small state machine. requestPermissions2 stores
 * the listener and the permission list, then reports onGranted at once if every permission is
 * already held or the device is below API 23; otherwise it asks the system through PermissionHost.
 * The host must forward onRequestPermissionsResult and onActivityResult, and each acts only when
 * both its request code and the current state match. Permissions denied with no rationale to show
 * lead to a dialog that opens the app's settings page, and returning from there re-checks every
 * requested permission. The listener fires at most once per request and is then cleared.
 */
package com.yy.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import butterknife.internal.Utils
import com.yy.commonutil.ResourceIds
import com.yy.commonutil.b.PermissionListener
import com.yy.commonutil.system.RuntimeContext
import com.yy.commonutil.util.Logger
import java.util.Arrays

/**
 *
 * RequestPermissionHelper
 *
 * 先请求权限，然后检查处理结果
 * 如果被拒绝且不再询问，弹出对话框请用户去设置中开启应用程序的权限
 *
 */
class PermissionHelper(activity: Activity) {

    /**
     * Routes the permission request, the rationale check and the settings launch through the
     * activity given to the constructor.
     */
    private val host = PermissionHost(activity)
    /**
     * Holds permissions denied with no rationale to show; it is filled only in
     * onRequestPermissionsResult and cleared at the start of each request.
     */
    private val forbiddenPermissions = ArrayList<String>()
    /**
     * Kept for the whole request so onActivityResult can re-check the full set after the user
     * visits settings.
     */
    private val requestedPermissions = ArrayList<String>()
    private var callback: PermissionListener? = null
    /**
     * Gates both result callbacks, so a result that arrives in the wrong phase is ignored.
     */
    private var requestState = STATE_IDLE

    fun requestPermissions2(cb: PermissionListener, vararg permissions: String) {
        // An empty request returns before the listener is stored, so that listener is never
        // called.
        if (permissions.isEmpty()) {
            return
        }
        Logger.debugWithTag("RequestPermissionHelper", "RequestPermissions " + Arrays.toString(permissions))

        callback = cb
        forbiddenPermissions.clear()
        requestedPermissions.clear()
        requestedPermissions.addAll(permissions)

        // Below API 23, permissions are granted at install time, so the request succeeds at once.
        if (Build.VERSION.SDK_INT >= 23) {

            val requestPermissions = Utils.listOf(*permissions)
            // If every permission is already held, the system dialog is skipped.
            val allGranted = checkAllGranted(requestPermissions)
            if (allGranted) {
                callback?.onGranted()
                callback = null
                return
            }
            host.requestPermissions(arrayOf(*permissions), REQUEST_CODE_PERMISSION)
            // The state is set after the request is sent, so only the matching result is accepted.
            requestState = STATE_REQUESTED_PERMISSION
        } else {
            callback?.onGranted()
            callback = null
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE_PERMISSION && requestState == STATE_REQUESTED_PERMISSION) {

            // An empty grantResults counts as not granted; the loop below then treats each entry
            // as denied, because the index check fails.
            if (allGranted(grantResults)) {
                Logger.debugWithTag("RequestPermissionHelper", "onRequestPermissionsResult Permission All Granted!")
                callback?.onGranted()
                callback = null
                requestState = STATE_RECEIVED_RESULT
            } else {
                for ((index, permission) in permissions.withIndex()) {
                    // 已授权的权限不算作被禁止
                    val granted = index < grantResults.size && grantResults[index] == PackageManager.PERMISSION_GRANTED
                    // A denial with no rationale to show is treated as "don't ask again". For
                    // example, if B is denied and its rationale is true, it is not forbidden and
                    // onDenied fires; if its rationale is false, B is forbidden and the dialog
                    // appears.
                    val showRequestPermission = host.shouldShowRequestPermissionRationale(permission)
                    if (!granted && !showRequestPermission) {
                        forbiddenPermissions.add(permission)
                    }
                }

                if (forbiddenPermissions.isNotEmpty()) {
                    Logger.debugWithTag("RequestPermissionHelper", "onRequestPermissionsResult Forbidden! " + forbiddenPermissions)

                    showManualSettingsDialog()
                    // Entering this state lets onActivityResult accept the return from the
                    // settings screen.
                    requestState = STATE_SHOW_ON_SYSTEM_SETTING
                } else {
                    Logger.debugWithTag("RequestPermissionHelper", "Some Permission had Forbidden!")
                    callback?.onDenied()
                    callback = null
                    requestState = STATE_RECEIVED_RESULT
                }
            }
        }
    }

    /**
     * showManualSettingsDialog 文案说明，请用户去设置中允许
     */
    private fun showManualSettingsDialog() {
        val context = host.context
        val builder = AlertDialog.Builder(host.context)

        // Setting cancelable to false forces a button choice, and both buttons resolve the
        // request.
        builder.setMessage(context.resources.getString(ResourceIds.string.go_permission_setting)).setCancelable(false)
                .setPositiveButton(context.resources.getString(ResourceIds.string.confirm)) { _, _ ->
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // The "package" URI points the settings intent at this app's own details page.
                    val uri = Uri.fromParts("package", context.packageName, null)
                    intent.data = uri
                    // The return from settings arrives in onActivityResult under
                    // REQUEST_CODE_SYSTEM_SETTING.
                    host.startActivityForResult(intent, REQUEST_CODE_SYSTEM_SETTING)
                }.setNegativeButton(context.resources.getString(ResourceIds.string.cancel)
                ) { _, _ ->
                    Logger.debugWithTag("RequestPermissionHelper", "showManualSettingsDialog Cancel!")
                    callback?.onDenied()
                    callback = null
                    requestState = STATE_RECEIVED_RESULT
                }
        builder.create().show()
    }

    /**
     * allGranted 授权结果
     *
     * @param grantResults 授权
     * @return allGranted 是否都授权了
     */
    private fun allGranted(grantResults: IntArray): Boolean {
        // An empty result array counts as not granted.
        if (grantResults.isEmpty()) {
            return false
        }
        for (grantResult in grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Settings can change any permission, so the whole original list is checked, not only the
        // forbidden ones.
        if (requestCode == REQUEST_CODE_SYSTEM_SETTING && requestState == STATE_SHOW_ON_SYSTEM_SETTING) {
            // All requested permissions are checked again here.
            val allGranted = checkAllGranted(requestedPermissions)

            if (allGranted) {
                callback?.onGranted()
            } else {
                callback?.onDenied()
            }

            requestState = STATE_RECEIVED_RESULT
            callback = null
        }
    }

    /**
     * checkAllGranted
     *
     * @param permissions 检查授权
     * @return true = 都授权
     */
    fun checkAllGranted(permissions: List<String>): Boolean {
        for (permission in permissions) {
            // Checks against the application context from RuntimeContext, not the host, and stops
            // at the first permission that is not granted.
            if (ActivityCompat.checkSelfPermission(RuntimeContext.getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    internal class PermissionHost {
        private var activity: Activity? = null
        private var fragment: Fragment? = null

        constructor(activity: Activity) {
            this.activity = activity
        }

        val context: Context
            get() {
                // Returns the activity when one is set; otherwise it uses the fragment's activity,
                // and then the application context.
                if (this.activity != null) {
                    return this.activity!!
                }

                val fragmentActivity = this.fragment!!.activity

                return if (fragmentActivity != null) {
                    fragmentActivity
                } else {
                    RuntimeContext.getApplicationContext()

                }
            }

        fun shouldShowRequestPermissionRationale(permission: String): Boolean {
            // There are no runtime rationales below API 23, so false is returned.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return false
            }

            return if (activity != null) {
                activity!!.shouldShowRequestPermissionRationale(permission)
            } else {
                fragment!!.shouldShowRequestPermissionRationale(permission)
            }
        }

        fun requestPermissions(permissions: Array<String>, requestCode: Int) {
            // This does nothing below API 23, where permissions are already granted at install.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return
            }

            if (activity != null) {
                activity!!.requestPermissions(permissions, requestCode)
            } else {
                fragment!!.requestPermissions(permissions, requestCode)
            }
        }

        fun startActivityForResult(intent: Intent, requestCode: Int) {
            if (activity != null) {
                activity!!.startActivityForResult(intent, requestCode)
            } else {
                fragment!!.startActivityForResult(intent, requestCode)
            }
        }
    }

    companion object {

        const val STATE_IDLE = 1L
        /**
         * 1L shl 1 equals 2, so the four states are 1, 2, 3 and 4.
         */
        const val STATE_REQUESTED_PERMISSION = 1L shl 1
        const val STATE_SHOW_ON_SYSTEM_SETTING = 3L
        const val STATE_RECEIVED_RESULT = 4L

        /**
         * The two request codes differ, so the permission result and the settings return are told
         * apart.
         */
        private const val REQUEST_CODE_PERMISSION = 0x4b2
        private const val REQUEST_CODE_SYSTEM_SETTING = 0x4b3

        /**
         * 标记请求状态取值的注解
         */
        @Retention(AnnotationRetention.RUNTIME)
        annotation class Marker
    }
}
