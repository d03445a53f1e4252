/*
 * No result code or data comes with the call.
 */
package tv.athena.util.permissions.listener

/** Told when the screen opened for a permission request returns. */
interface ActivityResultListener {
    fun onActivityResult()
}
