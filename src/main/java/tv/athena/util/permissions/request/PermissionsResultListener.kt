/*
 * grantResults is parallel to permissions: entry i is PERMISSION_GRANTED or PERMISSION_DENIED for
 * permissions[i].
 */
package tv.athena.util.permissions.request

/** Told the outcome of a runtime permission request. */
interface PermissionsResultListener {
    fun onPermissionsResult(permissions: Array<out String>, grantResults: IntArray)
}
