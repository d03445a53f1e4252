/*
 * Shows a screen-wide dialog anchored to the bottom, with share, download, ring, report and cancel
 * buttons, and passes each tap on to a MusicShareHandler. The constructor inflates the layout,
 * sizes the window, looks up the views, gives three of them backgrounds from StateDrawableFactory
 * and registers the dialog itself as every button's click listener. setListener can be called any
 * time before a tap, because onClick reads the listener only when the tap happens. Every handled
 * tap dismisses the dialog, whether or not a listener is set.
 */
package com.dalvitix.muslim.biz.home.share

import android.app.Activity
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.yy.commonutil.util.DisplayUtil
import com.dalvitix.muslim.R
import com.dalvitix.muslim.base.widget.BaseDialog
import com.dalvitix.muslim.biz.home.widget.drawable.StateDrawableFactory

class ShareDialog2(context: Activity):BaseDialog(context),View.OnClickListener {

    private var whatsappIcon: ImageView
    private var facebookIcon: ImageView
    private var instagramIcon: ImageView
    private var downloadIcon: ImageView
    private var setRingIcon: ImageView
    private var reportIcon: ImageView

    private var cancelView: TextView
    /**
     * Null until setListener runs; taps made before then only dismiss the dialog.
     */
    private var listener: MusicShareHandler? = null

    fun setListener(listener: MusicShareHandler){
        this.listener = listener
    }

    init {
        mDialog.setContentView(R.layout.home_music_list_share_dialog)
        var m = DisplayMetrics()
        mDialog.window!!.windowManager.defaultDisplay.getMetrics(m)
        var p: WindowManager.LayoutParams = mDialog.window!!.attributes
        // The width is set to the full screen width from DisplayUtil, and BOTTOM gravity pins the
        // window to the bottom edge; these attribute changes take effect once they are written
        // back with setAttributes.
        p.width = (DisplayUtil.getScreenWidth())
        p.gravity = Gravity.BOTTOM
        mDialog.window!!.setAttributes(p)

        whatsappIcon = mDialog.findViewById(R.id.share_whatsapp_iv)
        facebookIcon = mDialog.findViewById(R.id.share_fb_iv)
        instagramIcon = mDialog.findViewById(R.id.share_instagram_iv)
        downloadIcon = mDialog.findViewById(R.id.download_iv)
        setRingIcon = mDialog.findViewById(R.id.set_ring_iv)

        reportIcon = mDialog.findViewById(R.id.report_iv)

        cancelView = mDialog.findViewById(R.id.cancel_tv)

        // The ring and download buttons both get the music_download_icon drawable and the report
        // button gets report_ic, each created with the factor 0.8f.
        setRingIcon.setBackgroundDrawable(StateDrawableFactory.create(context, R.mipmap.music_download_icon, 0.8f))
        downloadIcon.setBackgroundDrawable(StateDrawableFactory.create(context, R.mipmap.music_download_icon, 0.8f))
        reportIcon.setBackgroundDrawable(StateDrawableFactory.create(context, R.mipmap.report_ic, 0.8f))

        whatsappIcon.setOnClickListener(this)
        facebookIcon.setOnClickListener(this)
        instagramIcon.setOnClickListener(this)

        setRingIcon.setOnClickListener(this)
        downloadIcon.setOnClickListener(this)
        reportIcon.setOnClickListener(this)

        cancelView.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        // Buttons are told apart by view id; a null view gives a null id, matches no branch and
        // leaves the dialog open.
        val id = v?.id
        if(id != null && id == R.id.share_whatsapp_iv){
            listener?.let {
                if(listener != null)
                    listener?.onShareWhatsApp(v)

            }
            mDialog.dismiss()
        } else if(id != null && id == R.id.share_fb_iv){
            listener?.let {
                if(listener != null)
                    listener?.onShareFacebook(v)

            }
            mDialog.dismiss()
        } else if(id != null && id == R.id.share_instagram_iv){
            listener?.let {
                if(listener != null)
                    listener?.onShareInstagram(v)

            }
            mDialog.dismiss()
        } else if(id != null && id == R.id.set_ring_iv){
            listener?.let {
                if(listener != null)
                    listener?.onDetailClick(v)

            }
            mDialog.dismiss()
        } else if(id != null && id == R.id.download_iv){
            listener?.let {
                if(listener != null)
                    listener?.onMoreClick(v)
            }
            mDialog.dismiss()
        } else if(id != null && id == R.id.report_iv){
            listener?.let {
                if(listener != null)
                    listener?.onReport(v)
            }
            mDialog.dismiss()
        } else if(id != null && id == R.id.cancel_tv){
            mDialog.dismiss()
        }
    }
}
