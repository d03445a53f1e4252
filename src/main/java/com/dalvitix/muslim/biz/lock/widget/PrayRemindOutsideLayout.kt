/*
 * Holds the lock screen's pager and passes the owner's callback and prayer item down to the unlock
 * page. The prayer item is kept in mPrayerTime so a page the adapter creates later still receives
 * it. setCurrPrayerItem also pushes it to a page that already exists. dismiss and
 * scheduleAutoDismiss forward the same way and do nothing before that page exists.
 */
package com.dalvitix.muslim.biz.lock.widget

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup

import com.dalvitix.muslim.base.entity.PrayerTimeItem
import com.dalvitix.muslim.biz.lock.LockCallback

/**
 * Two pages: a blank page 0 and the slide-to-unlock page 1, which is shown first without
 * animation. Swiping to page 0 reports onUnlocked.
 */
class PrayRemindOutsideLayout(ctx: Context)  : ViewPager(ctx) {
    private val mPageChangeListener = object : OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            if (position == 0) {
                mCallback?.onUnlocked()
            }
        }

    }

    init {
        adapter = LockPagerAdapter(ctx)
        addOnPageChangeListener(mPageChangeListener)
        // Selecting page 1 reports position 1, which the listener ignores.
        setCurrentItem(1, false)
    }

    var mCallback: LockCallback? = null
    var mSlideToUnlockLayout: SlideToUnlockLayout? = null
    var mPrayerTime: PrayerTimeItem? = null
    fun setCurrPrayerItem(prayerTime: PrayerTimeItem) {
        this.mPrayerTime = prayerTime
        mSlideToUnlockLayout?.setCurrPrayerItem(prayerTime)
    }
    inner class LockPagerAdapter(private val context: Context) : PagerAdapter() {
        override fun isViewFromObject(p0: View, p1: Any): Boolean {
            // instantiateItem returns the page view itself as its key.
            return p0 == p1
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            var view : View
            if (position == 0) {
                view = View(context)
            } else {
                view = SlideToUnlockLayout(context)
                // Kept so the outer methods forward to the most recently created unlock page.
                mSlideToUnlockLayout = view

                mSlideToUnlockLayout?.mWatchPrayBtnClickListener = View.OnClickListener {
                    mCallback?.onWatchPrayClicked()
                }
                mSlideToUnlockLayout?.setCurrPrayerItem(mPrayerTime)
            }

            container.addView(view)

            return view
        }

        override fun getCount(): Int {
            return 2
        }

    }

    fun dismiss() {
        mSlideToUnlockLayout?.dismiss()
    }

    fun scheduleAutoDismiss() {
        mSlideToUnlockLayout?.scheduleAutoDismiss()
    }
}
