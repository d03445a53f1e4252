/*
 * Shows the current prayer's name and its time as hours and minutes. Taps on the watch-pray button
 * are relayed to mWatchPrayBtnClickListener, which PrayRemindOutsideLayout assigns when it creates
 * this page.
 */
package com.dalvitix.muslim.biz.lock.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View

import com.dalvitix.muslim.R
import com.dalvitix.muslim.base.entity.PrayerTimeItem
import kotlinx.android.synthetic.main.slide_to_unlock_layout.view.*

import java.text.SimpleDateFormat
import java.util.Date

class SlideToUnlockLayout : ConstraintLayout {

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context?, attributeSet: AttributeSet?, defstyle: Int) : super(context, attributeSet, defstyle) {
        View.inflate(context, R.layout.slide_to_unlock_layout, this)
        btnWatchPrayTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mWatchPrayBtnClickListener?.onClick(btnWatchPrayTv)
            }
        })
    }
    /**
     * 24-hour format in the default locale and time zone; item.time is read as epoch milliseconds.
     */
    private val dateFormat = SimpleDateFormat("HH:mm")
    private fun showTime(time: Long) {
        val str = dateFormat.format(Date(time))
        prayerTimeTv.text = str
    }
    var mWatchPrayBtnClickListener: View.OnClickListener? = null
    fun setCurrPrayerItem(item: PrayerTimeItem?) {
        // A null item leaves the shown texts as they are.
        if (item != null) {
            prayerStageTv.setText(item.name)
            showTime(item.time)
        }
    }

    fun dismiss() {
    }

    fun scheduleAutoDismiss() {
    }

}
