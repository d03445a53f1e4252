/*
 * Draws two concentric circles centred in the view: a stroked ring sized by
 * outerCircleDiameterRatio and a filled disc sized by innerCircleDiameterRatio, each with its own
 * alpha. Both radii come from the width alone, so the height only sets the vertical centre. The
 * nested update listeners fade both alphas linearly to zero over the last 30% of an animation's
 * fraction. AnimatorVisibilityListener makes the view VISIBLE on start and GONE on end or cancel.
 */
package com.duowan.baseui.animatorview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 相机对焦动画，一个圆点（动）和一个圆圈（固定）组成
 *
 * Constraints:
 * <ol>
 * <li>View 的宽度 == 高度</li>
 * <li>外圆(outerCircle)的直径要比内圆(innerCircle)的直径大</li>
 * </ol>
 *
 */

class CameraFocusAnimatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    /**
     * 外圆直径大小占View直径的比例
     */
    var outerCircleDiameterRatio: Float = 0.8f
        set(outerCircleDiameterRatio) {
            // A value outside 0..1 is ignored and the previous ratio is kept; an accepted value
            // triggers a redraw.
            if (outerCircleDiameterRatio >= 0.0 && outerCircleDiameterRatio <= 1.0) {
                field = outerCircleDiameterRatio
                invalidate()
            }
        }

    /**
     * 内圆直径大小占View直径的比例
     */
    var innerCircleDiameterRatio: Float = 0.5f
        set(innerCircleDiameterRatio) {
            if (innerCircleDiameterRatio >= 0.0 && innerCircleDiameterRatio <= 1.0) {
                field = innerCircleDiameterRatio
                invalidate()
            }
        }

    /**
     * 内部填充圆透明度
     */
    var innerCircleAlpha: Float = 0.4f
        set(innerCircleAlpha) {
            field = innerCircleAlpha
        }

    /**
     * 外边框圆透明度
     */
    var outerCircleAlpha: Float = 1.0f
        set(outerCircleAlpha) {
            field = outerCircleAlpha
            invalidate()    // 调整后需要刷新
        }

    private val innerPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)        // 边框画笔
    private val outerPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)        // 填充画笔

    init {
        initPaints(context, attrs)
    }

    /**
     * 初始化画笔
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    private fun initPaints(context: Context, attrs: AttributeSet?) {
        innerPaint.color = Color.parseColor("#FFFFFF")
        innerPaint.style = Paint.Style.STROKE
        innerPaint.strokeWidth = 2f

        outerPaint.color = Color.parseColor("#FFFFFF")
        outerPaint.style = Paint.Style.FILL
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()

        // Alpha 0..1 is scaled to 0..255, so the default outerCircleAlpha of 1.0 gives 255; the
        // stroked innerPaint draws the outer ring.
        innerPaint.alpha = (outerCircleAlpha * 255).toInt()
        // Radius is the ratio times half the width: width 200 with ratio 0.8 gives a ring of
        // radius 80.
        canvas.drawCircle((width / 2).toFloat(), (height / 2).toFloat(), outerCircleDiameterRatio * width / 2, innerPaint)


        // The filled outerPaint draws the inner disc at innerCircleAlpha, so the default 0.4 gives
        // 102.
        outerPaint.alpha = (innerCircleAlpha * 255).toInt()
        // Half the stroke width is subtracted from the disc radius: width 200 with ratio 0.5 gives
        // 50 - 1 = 49.
        canvas.drawCircle((width / 2).toFloat(), (height / 2).toFloat(), innerCircleDiameterRatio * width / 2 - innerPaint.strokeWidth / 2, outerPaint)
        canvas.restore()
    }

    /**
     * 动画进度达到 70% 后，按进度设置内圆透明度
     */
    private class InnerCircleAlphaUpdateListener internal constructor(private val view: CameraFocusAnimatorView) : ValueAnimator.AnimatorUpdateListener {

        override fun onAnimationUpdate(animation: ValueAnimator) {
            val fraction = animation.animatedFraction.toDouble()
            // Between fraction 0.7 and 1, alpha falls linearly from 0.4 to 0. At 0.85, (0.85 -
            // 0.7) / 0.3 = 0.5, so alpha is 0.2. Below 0.7 the alpha is left unchanged.
            if (fraction >= 0.7 && fraction <= 1) {
                view.innerCircleAlpha = (0.4 * (1 - (fraction - 0.7) / 0.3)).toFloat()
            }
        }
    }

    /**
     * 动画进度达到 70% 后，按进度设置外圆透明度
     */
    private class OuterCircleAlphaUpdateListener(
        private val view: CameraFocusAnimatorView) : ValueAnimator.AnimatorUpdateListener {

        override fun onAnimationUpdate(animation: ValueAnimator) {
            val fraction = animation.animatedFraction.toDouble()
            // Uses the same ramp, but from 1 down to 0, so fraction 0.85 gives 0.5; this
            // property's setter also invalidates the view.
            if (fraction >= 0.7 && fraction <= 1) {
                view.outerCircleAlpha = (1f * (1 - (fraction - 0.7) / 0.3)).toFloat()
            }
        }
    }

    /**
     * 动画开始时显示，结束或取消时隐藏
     */
    class AnimatorVisibilityListener(private val view: CameraFocusAnimatorView) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator?) {
            // Only a VISIBLE view is switched to GONE, so an INVISIBLE view stays INVISIBLE when
            // the animation ends.
            if (view.visibility == View.VISIBLE) {
                view.visibility = View.GONE
            }
        }

        override fun onAnimationCancel(animation: Animator?) {
            if (view.visibility == View.VISIBLE) {
                view.visibility = View.GONE
            }
        }

        override fun onAnimationStart(animation: Animator?) {
            // Either INVISIBLE or GONE is turned into VISIBLE when the animation starts.
            if (view.visibility != View.VISIBLE) {
                view.visibility = View.VISIBLE
            }
        }
    }
}
