/*
 * Shows centered, long-duration toasts from either a string or a string resource, using the
 * application context read from RuntimeInfo.
 */
package tv.athena.util.toast

import android.content.Context
import android.view.Gravity
import android.widget.Toast

import tv.athena.util.RuntimeInfo

/** Toast工具类 */
object ToastUtils {
    /**
     * Read afresh on each access rather than cached, so it always follows the context RuntimeInfo
     * currently holds.
     */
    private val context: Context
        private get() = RuntimeInfo.sAppContext

    private fun buildToastFromResource(resId: Int): Toast {
        val text = context.getString(resId)
        return buildToast(text)
    }

    private fun buildToast(text: String): Toast {
        val toast: Toast = Toast.makeText(context, text, Toast.LENGTH_LONG)
        //全局样式居中
        toast.setGravity(Gravity.CENTER, 0, 0)
        return toast
    }

    @JvmStatic
    fun showToastResource(resId: Int) {
        buildToastFromResource(resId).show()
    }

    @JvmStatic
    fun showToast(text: String) {
        buildToast(text).show()
    }


}
