/*
 * Wraps a non-cancelable Dialog that shows a progress bar and a close button. The constructor
 * inflates the layout, sizes the window to half the screen width and registers itself as the close
 * button's click handler. Clicking close calls the optional listener with button index 0 and then
 * dismisses the dialog. show does nothing while the activity is finishing.
 */
package com.dalvitix.muslim.widget

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.util.DisplayMetrics
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.dalvitix.muslim.R
import com.dalvitix.muslim.biz.material.widget.Loadable

class ProgressDialog2(activity: Activity) : View.OnClickListener, Loadable {
    private val activity: Activity

    private var mDialog: Dialog
    private var progressText: TextView
    private var progressBar: ProgressBar
    private var closeButton: View

    companion object Defaults {
        /**
         * Exposes the private buttonIndex, which is 0, so callers can match the index passed to
         * their listener.
         */
        val index: Int
            get() = buttonIndex
        private val buttonIndex = 0
    }

    init {
        this.activity = activity
        mDialog = Dialog(activity, R.style.com_dialog)
        mDialog.setContentView(R.layout.moment_post_progress_dialog_layout)
        val dm = DisplayMetrics()
        // Reads the display size through the dialog window's WindowManager. On a 1080 px wide
        // display the dialog becomes 540 px wide.
        this.mDialog.getWindow()!!.getWindowManager().getDefaultDisplay().getMetrics(dm)
        val lp = mDialog.getWindow()!!.getAttributes()
        lp.width = (dm.widthPixels * 0.5).toInt()
        mDialog.getWindow()!!.setAttributes(lp)
        // Together with setCancelable(false), this means neither an outside touch nor the back key
        // closes the dialog. Only the close button or dismiss() can close it.
        mDialog.setCanceledOnTouchOutside(false)
        mDialog.setCancelable(false)
        this.closeButton = this.mDialog.findViewById(R.id.btn_close_iv)
        this.progressText = this.mDialog.findViewById(R.id.progress_tv)
        this.progressBar = this.mDialog.findViewById(R.id.upload_progress_pb)
        closeButton.setOnClickListener(this)
    }

    /**
     * Declared after init, so it is initialized to null after the init block runs. init does not
     * read it.
     */
    private var buttonListener: DialogInterface.OnClickListener? = null

    fun setButtonListener(listener: DialogInterface.OnClickListener?) {
        this.buttonListener = listener
    }

    /**
     * The value goes straight to the ProgressBar, which keeps it within its own range.
     */
    fun setProgress(progress: Int) {
        this.progressBar.setProgress(progress)
    }

    override fun onClick(v: View?) {
        if (v == closeButton) {
            // The listener runs before dismiss, so it still sees the dialog as showing. With no
            // listener set, the dialog simply closes.
            this.buttonListener?.onClick(mDialog, buttonIndex)
            dismiss()
        }
    }

    fun show() {
        if (!activity.isFinishing) {
            mDialog.show()
        }
    }

    fun dismiss() {
        mDialog.dismiss()
    }

    fun isShowing(): Boolean {
        return mDialog.isShowing()
    }

}
