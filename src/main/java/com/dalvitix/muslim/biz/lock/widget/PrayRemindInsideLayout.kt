/*
 * Lets the user drag a reminder card vertically by changing its top margin, and on release slides
 * it back or off the top. Touches on insideLayout feed a GestureDetector. onDown snapshots the
 * layout params and height and cancels the pending auto-dismiss; onScroll moves the margin; a fast
 * upward fling dismisses at once. While an animation runs, the animating flag blocks touch
 * handling. Both the timed path and the dragged path end in mCallback.onInsideDismissed.
 */
package com.dalvitix.muslim.biz.lock.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.RelativeLayout

import com.dalvitix.muslim.R
import com.dalvitix.muslim.biz.lock.LockCallback
import com.yy.commonutil.util.DisplayUtil
import kotlinx.android.synthetic.main.pray_remind_inside_layout.view.*

class PrayRemindInsideLayout(ctx: Context?) : RelativeLayout(ctx), GestureDetector.OnGestureListener {
    init {
        inflate(context, R.layout.pray_remind_inside_layout, this)
        // The listener reads fields declared further down only when touched, after every property
        // initializer has run.
        insideLayout.setOnTouchListener { v, event ->
            if (!animating) {
                gestureDetector.onTouchEvent(event)
            }

            if (event.action == MotionEvent.ACTION_UP) {
                if (!animating) {
                    // Relies on onDown having stored insideParams. Example with maxTopMargin 60
                    // px: release at -40 is below -30 and dismisses; release at -20 springs back
                    // to 60.
                    val topMargin = insideParams?.topMargin!!
                    if (topMargin < -maxTopMargin / 2) {
                        animateDismiss()
                    } else {
                        animateToShown()
                    }
                }
            }
            true
        }
    }

    var mCallback: LockCallback? = null

    // Calls onInsideDismissed after 3 s unless onDown removes it first.
    fun scheduleAutoDismiss() {
        postDelayed(dismissRunnable, dismissDelay)
    }
    // stage is a string resource id; 0 leaves the tip text unchanged.
    fun setCurrPrayStage(stage: Int) {
        currStage = stage
        if (stage != 0) {
            val st = context.getString(stage)
            val tip = context.getString(R.string.str_pray_remind_inside_stage_tips, st)
            currRemindStageTv.setText(tip)
        }
    }
    private var insideParams: RelativeLayout.LayoutParams? = null
    private var insideHeight = 0
    private var touchStartY = 0f
    private var currStage = 0
    private var animating = false
    private val dismissDelay = 3000L
    private val dismissRunnable = Runnable {
        mCallback?.onInsideDismissed()
    }
    // Resting top margin when shown, from 20 dp; also the drag's upper cap, and half its negative
    // is the dismiss threshold.
    private val maxTopMargin = DisplayUtil.dipToPx(20f)

    private val gestureDetector = GestureDetector(context, this)

    private fun animateToShown() {
        val animator = ValueAnimator.ofInt(insideParams?.topMargin!!, maxTopMargin)
        animator.duration = 100L
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator?) {
                val value = animation?.animatedValue as Int
                insideParams?.topMargin = value
                // Reassigning layoutParams requests a layout so the new margin shows.
                insideLayout.layoutParams = insideParams
            }
        })
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                animating = false
                // Returning to rest restarts the auto-dismiss that onDown cancelled.
                postDelayed(dismissRunnable, dismissDelay)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                animating = true
            }

        })
        animator.start()
    }

    private fun animateDismiss() {
        // Target margin puts the card's bottom edge maxTopMargin above the parent's top, fully
        // hidden.
        val animator = ValueAnimator.ofInt(insideParams?.topMargin!!, -maxTopMargin - insideHeight)
        animator.duration = 100L
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator?) {
                val value = animation?.animatedValue as Int
                insideParams?.topMargin = value
                insideLayout.layoutParams = insideParams
            }
        })
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                animating = false
                mCallback?.onInsideDismissed()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                animating = true
            }

        })
        animator.start()
    }


    override fun onShowPress(e: MotionEvent?) {

    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        return true
    }

    override fun onDown(e: MotionEvent): Boolean {
        touchStartY = e.y
        if (insideParams == null) {
            insideParams = insideLayout.layoutParams as RelativeLayout.LayoutParams?

        }
        insideHeight = insideLayout.measuredHeight
        removeCallbacks(dismissRunnable)
        return true
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        if (velocityY < -2000) {
            // Set before the detector returns, so the ACTION_UP branch run afterwards for this
            // same event skips starting a second animation.
            animating = true
            animateDismiss()
        }
        return true
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        // distanceY is previous y minus current y, so dragging up 25 px from 60 gives 35; only the
        // upper cap applies, with no lower bound.
        var margin = insideParams!!.topMargin - distanceY.toInt()
        if (margin > maxTopMargin) {
            margin = maxTopMargin
        }
        insideParams?.topMargin = margin
        insideLayout.layoutParams = insideParams
        return true
    }

    override fun onLongPress(e: MotionEvent?) {

    }
}
