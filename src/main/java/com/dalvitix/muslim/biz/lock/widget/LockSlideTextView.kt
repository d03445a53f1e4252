/*
 * Draws the view's text through a moving white gradient so a bright band sweeps across it. A
 * global-layout listener waits for the first non-zero size. It then builds the gradient, sets it
 * as the text paint's shader, and starts one repeating animator. That animator's start and repeat
 * callbacks step the gradient's local matrix to the right and redraw. Detaching cancels the
 * animator, and the next layout after reattachment starts a new one.
 */
package com.dalvitix.muslim.biz.lock.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.TextView

class LockSlideTextView : TextView {
    /**
     * Stays 0 until the first layout with a positive size; once set, the gradient is never
     * rebuilt, even after reattachment.
     */
    var mViewWidth = 0f
    var mLinearGradient: LinearGradient? = null
    var mTranslate = 0f//当前渐变的位移
    val COLOR: IntArray//渐变颜色组
    var mMatrix = Matrix()//渐变位置线性变化矩阵
    var mAnimator: ObjectAnimator? = null//the one animator that moves the band
    /**
     * The TextView's own paint, so a shader on it colors the text.
     */
    val mPaint: Paint = paint

    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Colors are symmetric around the opaque white middle entry, with lower alpha toward both
        // ends.
        COLOR = intArrayOf(0x5fffffff, 0x7fffffff, -0x50000001, -0x1, -0x50000001, 0x7fffffff, 0x5fffffff)
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                //获得当前控件的宽度
                if (mViewWidth == 0f && measuredWidth > 0 && measuredHeight > 0) {
                    mViewWidth = measuredWidth.toFloat()
                    //实例化线性渐变对象
                    mLinearGradient = LinearGradient(
                            0F, 0F,
                            -mViewWidth / 2, 0f, COLOR, null,
                            Shader.TileMode.CLAMP
                    )//LinearGradient (float x0, float y0, float x1, float y1, int[] colors, float[]  positions, TileMode tile)
                    // x0和y0为渐变的起点，x1和y1为渐变的终点
                    // colors为渐变的颜色数组
                    // positions为空则表示颜色均匀分布
                    // CLAMP模式表示渐变到最后颜色就不再渐变

                    //获取画笔，设置渲染
                    mPaint.shader = mLinearGradient//为画笔添加渲染

                    //用矩阵对象帮助移动渲染。
                    mMatrix.setTranslate(mTranslate, 0f)//移动位置矩阵方法
                    mLinearGradient?.setLocalMatrix(mMatrix)//放置到渲染里面去

                }
                // Later layout passes keep the running animator.
                if (mAnimator != null) return
                val valueAnimator = ObjectAnimator.ofFloat(this@LockSlideTextView, "n", 0f, 0.5f, 1f) // 从0到1
                valueAnimator.duration = 150 // 时间
                // The animator makes 1001 runs of 150 ms; each start and repeat moves the band one
                // step.
                valueAnimator.repeatCount = 1000
                valueAnimator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                        start()
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                        start()
                    }

                    // Example: width 400 gives steps of 20; after 800 the next step reaches 820,
                    // which exceeds 800 and resets to 0. The band exits right and re-enters from
                    // just off the left edge.
                    fun start() {
                        if (mMatrix != null) {
                            mTranslate += mViewWidth / 20 //当前位置累加
                            if (mTranslate > 2 * mViewWidth) {
                                mTranslate = 0f //当位置大于2* 宽度的时候重新赋值为0 ，这样就能不停的循环移动
                            }
                            mMatrix.setTranslate(mTranslate, 0f)
                            //设置mMatrix给mLinearGradient对象，用mMatrix控制渲染的移动位置
                            mLinearGradient?.setLocalMatrix(mMatrix)
                        }
                        postInvalidate()
                    }
                })

                mAnimator = valueAnimator
                valueAnimator.start()
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The next layout after the view is attached again starts a new one.
        mAnimator?.cancel()
        mAnimator = null
    }
}
