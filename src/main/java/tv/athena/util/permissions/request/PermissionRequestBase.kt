/*
 * Both receivers start null as plain vars, and the accessor functions return them as they are, so
 * a caller gets null when none was set.
 */
package tv.athena.util.permissions.request

/** A permission request whose result goes to onSuccess when granted and to onFailure when not. */
abstract class PermissionRequestBase<T> {
    var onSuccess: Receiver<T>? = null
    var onFailure: Receiver<T>? = null

    fun successReceiver(): Receiver<T>? = onSuccess

    fun failureReceiver(): Receiver<T>? = onFailure

    interface Receiver<T> {
        fun onResult(result: T)
    }
}
