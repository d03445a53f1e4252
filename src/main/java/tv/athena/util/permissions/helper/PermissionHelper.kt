/*
 * Shared holder for the main-thread Handler that checkers and callbacks use to post delayed
 * results, plus checker instances.
 */
package tv.athena.util.permissions.helper

import android.os.Handler
import android.os.Looper
import tv.athena.util.permissions.listener.DoubleChecker
import tv.athena.util.permissions.listener.SingleChecker
import tv.athena.util.permissions.listener.StrictChecker

object PermissionHelper {

    /**
     * Created on first use and bound to the main looper, so posted results run on the UI thread.
     */
    val MAIN_HANDLER: Handler by lazy { Handler(Looper.getMainLooper()) }

    private val STRICT_CHECKER: StrictChecker by lazy { StrictChecker() }
    private val DOUBLE_CHECKER: DoubleChecker by lazy { DoubleChecker() }
    /**
     * Unlike the two lazy checkers, this one is built as soon as the object initializes.
     */
    private val singleChecker: SingleChecker = SingleChecker()
}
