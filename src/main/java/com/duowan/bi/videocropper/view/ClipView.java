/*
 * Draws a crop box over the view, dims everything outside it, and lets the user move it or resize
 * it by its corner handles. clipRect is the state shared by drawing, touch handling and
 * getClipRect. It is laid out lazily in onDraw while needsLayout is set, which the constructor and
 * the ratio setters do. ratioMode picks the behaviour: 0 keeps a fixed size and only moves, 1
 * keeps the width-to-height ratio while resizing, and 2 resizes freely. Each move rebuilds the box
 * from the copy taken at touch-down and then notifies the drag callback.
 */
package com.duowan.bi.videocropper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ClipView extends View {

    private Paint mPaint;
    private int ratioMode = 2; // 裁剪框比例的模式，见 @RatioMode 注解
    private int strokeColor = 0xff00ff90; // 裁剪框边框的颜色
    private int outsideColor = 0x99000000;// 裁剪区域外部的颜色
    private final float density; // 设备的像素密度
    private float strokeWidth; // 裁剪框边框的宽度
    private float handleRadius; // 裁剪框四个角上操作点的半径
    /**
     * Stays Integer.MAX_VALUE until setRatio is called; the mode 1 layout and the fixed-ratio
     * corner drags divide and multiply by it.
     */
    private float ratio = Integer.MAX_VALUE; // 裁剪框的宽高比
    private float ratioWidth = Integer.MAX_VALUE; // 裁剪框的宽度宽比例
    private float ratioHeight = Integer.MAX_VALUE; // 裁剪框的高比例
    private Rect clipRect; // 裁剪框相对于显示控件测量的数据
    /**
     * Holds one of the DRAG_MODE_ constants below; it is reset to DRAG_MODE_NONE on ACTION_UP, so
     * moves are ignored until the next touch-down.
     */
    private short dragMode = -1; // 拖拽方式，表示当前拖拽的是哪个区块
    private boolean needsLayout = true;  // 通知重新布局，只在表示比例变化的时候才需要重新布局
    private OnDragCallback dragCallback;


    /**
     * 0：固定尺寸，只能整体拖动；1：固定宽高比；2：自由调整
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RatioMode {}

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLongClickable(true);
        density = context.getResources().getDisplayMetrics().density;
        mPaint = new Paint();
        mPaint.setAntiAlias(true); // 抗锯齿
        clipRect = new Rect();
        originalRect = new Rect();
        // Stroke width and handle radius are given in dp and turned into pixels: on a density of 3
        // they are 6 and 18 pixels.
        strokeWidth = 2 * density;
        handleRadius = 6 * density;
        needsLayout = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layout waits for drawing because getWidth and getHeight are still zero before the view
        // has been measured.
        if (needsLayout) {
            updateClipRect();
        }
        // 绘制裁剪区域以外区域的着色
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(outsideColor);
        // Four bands cover the dimmed area without overlap: full-height strips to the left and
        // right of the box, then strips above and below it that span only its width.
        canvas.drawRect(0, 0, clipRect.left, getHeight(), mPaint);
        canvas.drawRect(clipRect.right, 0, getWidth(), getHeight(), mPaint);
        canvas.drawRect(clipRect.left, 0, clipRect.right, clipRect.top, mPaint);
        canvas.drawRect(clipRect.left, clipRect.bottom, clipRect.right, getHeight(), mPaint);
        // 绘制裁剪区域框的线条
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(strokeColor);
        mPaint.setStrokeWidth(strokeWidth);
        canvas.drawRect(clipRect, mPaint);
        // 绘制裁剪区域框四个角上的圆点
        if (ratioMode != 0) {
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(clipRect.left, clipRect.top, handleRadius, mPaint);
            canvas.drawCircle(clipRect.left, clipRect.bottom, handleRadius, mPaint);
            canvas.drawCircle(clipRect.right, clipRect.top, handleRadius, mPaint);
            canvas.drawCircle(clipRect.right, clipRect.bottom, handleRadius, mPaint);
        }
    }

    /**
     * 重新测量裁剪框的位置和大小
     */
    private void updateClipRect() {
        // 计算裁剪区域的原始大小
        switch (ratioMode) {
            case 0: // 固定尺寸
                clipRect.left = 0;
                clipRect.top = 0;
                // Mode 0 treats the ratio numbers as a pixel size and shrinks it to fit: in a
                // 1080-wide view with setRatio(1280, 720), right becomes 1080 and bottom 1080 *
                // 720 / 1280 = 607.
                clipRect.right = (int) (ratioWidth > getWidth() ? getWidth() : ratioWidth);
                clipRect.bottom = (int) (clipRect.width() * ratioHeight / ratioWidth);
                // If the height still overflows, it is pinned to the view height and the width is
                // worked out again from it to keep the ratio.
                if (clipRect.bottom > getHeight()) {
                    clipRect.bottom = getHeight();
                    clipRect.right = (int) (clipRect.height() * ratioWidth / ratioHeight);
                }
                break;
            case 1: // 固定宽高比
                clipRect.left = 0;
                clipRect.top = 0;
                // Mode 1 makes the longer side half of the matching view side: ratio 2 in a
                // 1000-wide view gives 500 by 250, and ratio 0.5 in an 800-high view gives 200 by
                // 400.
                if (ratio > 1) {
                    clipRect.right = getWidth() >> 1;
                    clipRect.bottom = (int)((getWidth() >> 1) / ratio);
                } else {
                    clipRect.right = (int) ((getHeight() >> 1) * ratio);
                    clipRect.bottom = getHeight() >> 1;
                }
                break;
            case 2: // 自由调整
                clipRect.left = 0;
                clipRect.top = 0;
                // Free mode starts at half the view size in each direction.
                clipRect.right = getWidth() >> 1;
                clipRect.bottom = getHeight() >> 1;
                break;
        }
        // 将裁剪区域移动到中间位置
        int width = clipRect.width();
        int height = clipRect.height();
        // Centring example: a 500 by 250 box in a 1000 by 800 view moves to left 250, top 275.
        clipRect.left = (getWidth() >> 1) - width / 2;
        clipRect.top = (getHeight() >> 1) - height / 2;
        clipRect.right = clipRect.left + width;
        clipRect.bottom = clipRect.top + height;
        // Cleared so later draws keep the rectangle the user dragged instead of centring it again.
        needsLayout = false;
    }

    /**
     * 当前的拖拽操作模式
     */
    private static final short DRAG_MODE_NONE = -1; // 不拖动
    private static final short DRAG_MODE_RECT = 0; // 作为整体进行拖动
    private static final short DRAG_MODE_LEFT_TOP = 1; // 拖动左上方的点
    private static final short DRAG_MODE_LEFT_BOTTOM = 2; // 拖动左下方的点
    private static final short DRAG_MODE_RIGHT_TOP = 3; // 拖动右上方的点
    private static final short DRAG_MODE_RIGHT_BOTTOM = 4; // 拖动右下方的点

    private Rect originalRect;
    private int touchDownX = 0;
    private int touchDownY = 0;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
                // Each move is computed from this snapshot plus the total offset since touch-down,
                // so rounding does not build up across move events.
                originalRect.set(clipRect);
                if (ratioMode == 0) {
                    // 固定尺寸模式只允许拖动整体.
                    dragMode = DRAG_MODE_RECT;
                    Log.i("ClipView", "onTouchEvent: MOVE_RECT");
                } else {
                    // Corners are tested in this order, so if a small box makes several handle
                    // zones overlap the earlier corner wins; a touch away from every corner drags
                    // the whole box.
                    if (isNearHandle(clipRect.left, clipRect.top, touchDownX, touchDownY)) {
                        dragMode = DRAG_MODE_LEFT_TOP;
                        Log.i("ClipView", "onTouchEvent: MOVE_LEFT_TOP");
                    } else if (isNearHandle(clipRect.left, clipRect.bottom, touchDownX, touchDownY)) {
                        dragMode = DRAG_MODE_LEFT_BOTTOM;
                        Log.i("ClipView", "onTouchEvent: MOVE_LEFT_BOTTOM");
                    } else if (isNearHandle(clipRect.right, clipRect.top, touchDownX, touchDownY)) {
                        dragMode = DRAG_MODE_RIGHT_TOP;
                        Log.i("ClipView", "onTouchEvent: MOVE_RIGHT_TOP");
                    } else if (isNearHandle(clipRect.right, clipRect.bottom, touchDownX, touchDownY)) {
                        dragMode = DRAG_MODE_RIGHT_BOTTOM;
                        Log.i("ClipView", "onTouchEvent: MOVE_RIGHT_BOTTOM");
                    } else {
                        dragMode = DRAG_MODE_RECT;
                        Log.i("ClipView", "onTouchEvent: MOVE_RECT");
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragMode == DRAG_MODE_NONE) {
                    break;
                }
                int offsetX = (int) (event.getX() - touchDownX);
                int offsetY = (int) (event.getY() - touchDownY);
                // Restores the touch-down rectangle before applying the offset, so clipRect below
                // always means the original box.
                clipRect.set(originalRect);
                Log.i("ClipView", "onTouchEvent: dx=" + offsetX + ", dy=" + offsetY);
                // 移动选择区域矩形
                if (dragMode == DRAG_MODE_RECT) {
                    clipRect.offset(offsetX, offsetY);
                    // After the move the box is pushed back inside the view on each axis, and its
                    // size stays the same.
                    if (clipRect.left < 0) {
                        clipRect.offset(-clipRect.left, 0);
                    } else if (clipRect.right > getWidth()) {
                        clipRect.offset(getWidth() - clipRect.right, 0);
                    }
                    if (clipRect.top < 0) {
                        clipRect.offset(0, -clipRect.top);
                    } else if (clipRect.bottom > getHeight()) {
                        clipRect.offset(0, getHeight() - clipRect.bottom);
                    }
                } else if (dragMode == DRAG_MODE_LEFT_TOP) { // 移动左上角
                    if (ratioMode == 2) {
                        // Free mode clamps each moved edge between the view border and the
                        // opposite edge, so the box can shrink to zero size but never flips.
                        clipLeft = clamp(0, clipRect.right, clipRect.left + offsetX);
                        clipTop = clamp(0, clipRect.bottom, clipRect.top + offsetY);
                    } else {
                        // Fixed-ratio mode uses only the horizontal offset, scaled by ratio, and
                        // derives the top from the new width: with ratio 2, a box with left 100,
                        // right 500 and bottom 400 dragged by dx -50 gets left 0 and top 150.
                        clipLeft = (int) (clipRect.left + offsetX * ratio);
                        clipLeft = clamp(0, clipRect.right, clipLeft);
                        clipTop = clipRect.bottom - (int) ((clipRect.right - clipLeft) / ratio);
                        // When the derived top would leave the view, the top is pinned to 0 and
                        // the left edge is worked out again from the height so the ratio holds.
                        if (clipTop < 0) {
                            clipTop = 0;
                            clipLeft = clipRect.right - (int) ((clipRect.bottom - clipTop) * ratio);
                        }
                    }
                    clipRect.left = clipLeft;
                    clipRect.top = clipTop;
                } else if (dragMode == DRAG_MODE_LEFT_BOTTOM) { // 移动左下角
                    if (ratioMode == 2) {
                        clipLeft = clamp(0, clipRect.right, clipRect.left + offsetX);
                        clipBottom = clamp(clipRect.top, getHeight(), clipRect.bottom + offsetY);
                    } else {
                        clipLeft = (int) (clipRect.left + offsetX * ratio);
                        clipLeft = clamp(0, clipRect.right, clipLeft);
                        // Same as the top-left case, except the height grows downward from the
                        // fixed top and the bottom is pinned to the view height on overflow.
                        clipBottom = clipRect.top + (int) ((clipRect.right - clipLeft) / ratio);
                        if (clipBottom > getHeight()) {
                            clipBottom = getHeight();
                            clipLeft = clipRect.right - (int) ((clipBottom - clipRect.top) * ratio);
                        }
                    }
                    clipRect.left = clipLeft;
                    clipRect.bottom = clipBottom;
                } else if (dragMode == DRAG_MODE_RIGHT_TOP) { // 移动右上角
                    if (ratioMode == 2) {
                        clipRight = clamp(clipRect.left, getWidth(), clipRect.right + offsetX);
                        clipTop = clamp(0, clipRect.bottom, clipRect.top + offsetY);
                    } else {
                        // The right-hand corners mirror the left ones: the left edge stays fixed
                        // and the right edge is clamped to the view width.
                        clipRight = (int) (clipRect.right + offsetX * ratio);
                        clipRight = clamp(clipRect.left, getWidth(), clipRight);
                        clipTop = clipRect.bottom - (int) ((clipRight - clipRect.left) / ratio);
                        if (clipTop < 0) {
                            clipTop = 0;
                            clipRight = clipRect.left + (int) ((clipRect.bottom - clipTop) * ratio);
                        }
                    }
                    clipRect.right = clipRight;
                    clipRect.top = clipTop;
                } else if (dragMode == DRAG_MODE_RIGHT_BOTTOM) { // 移动右下角
                    if (ratioMode == 2) {
                        clipRight = clamp(clipRect.left, getWidth(), clipRect.right + offsetX);
                        clipBottom = clamp(clipRect.top, getHeight(), clipRect.bottom + offsetY);
                    } else {
                        clipRight = (int) (clipRect.right + offsetX * ratio);
                        clipRight = clamp(clipRect.left, getWidth(), clipRight);
                        clipBottom = clipRect.top + (int) ((clipRight - clipRect.left) / ratio);
                        if (clipBottom > getHeight()) {
                            clipBottom = getHeight();
                            clipRight = clipRect.left + (int) ((clipBottom - clipRect.top) * ratio);
                        }
                    }
                    clipRect.right = clipRight;
                    clipRect.bottom = clipBottom;
                }
                // The callback fires on every move event, even one that leaves the box unchanged;
                // callers read the new box through getClipRect.
                notifyDragChanged();
                invalidate();
                Log.i("ClipView", "onTouchEvent: " + clipRect);
                break;
            }
            case MotionEvent.ACTION_UP:
                dragMode = DRAG_MODE_NONE;
                invalidate();
                break;
        }
        // True is returned for every event, including actions not handled above, so the view keeps
        // receiving the whole gesture.
        return true;
    }

    private boolean isNearHandle(int expX, int expY, int actX, int actY) {
        // A corner counts as hit inside a square whose half-side is handleRadius plus 20 dp: on
        // density 3 that is 18 + 60 = 78 pixels each way.
        int leewayPX = (int) (handleRadius + 20 * density);
        return (expX - leewayPX < actX && actX < expX + leewayPX) && (expY - leewayPX < actY && actY < expY + leewayPX);
    }

    /**
     * Working edge values; in this class they are written and read only by the corner-drag
     * branches of onTouchEvent.
     */
    int clipLeft;
    int clipTop;
    int clipRight;
    int clipBottom;

    /**
     * 设置裁剪框移动修改了事件之后，对外抛出事件.
     */
    private void notifyDragChanged() {
        if (dragCallback != null) {
            dragCallback.onClipChanged();
        }
    }

    /**
     * 设置裁剪框的宽高比
     *
     * @param width  裁剪框的宽度宽比例
     * @param height 裁剪框的高比例
     */
    public void setRatio(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
        // Float division, so setRatio(16, 9) gives about 1.78; a zero height gives Infinity or NaN
        // rather than an exception.
        ratio = ratioWidth / ratioHeight;
        // Only re-marks layout once the box has been laid out, and doing so centres it again; if
        // layout is still pending, the next draw picks up the new values anyway.
        if (!needsLayout) {
            needsLayout = true;
            invalidate();
        }
    }

    /**
     * 设置裁剪框比例的模式
     *
     * @see RatioMode
     */
    public void setRatioMode(@RatioMode int ratioMode) {
        this.ratioMode = ratioMode;
        if (!needsLayout) {
            needsLayout = true;
            invalidate();
        }
    }

    /**
     * 设置裁剪框边框的颜色
     */
    public void setClipStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    /**
     * 设置裁剪框边框的宽度（像素）
     */
    public void setClipStrokeWidth(int strokeWidth) {
        // Takes pixels, unlike the dp-based default set in the constructor; this setter and the
        // colour setters do not invalidate, so a change shows on the next redraw.
        this.strokeWidth = strokeWidth;
    }

    /**
     * 设置裁剪区域外的背景色
     */
    public void setClipOutsideColor(int outsideColor) {
        this.outsideColor = outsideColor;
    }

    /**
     * 获取裁剪框的位置和宽高，裁剪框以当前View的标准为参照物
     */
    public Rect getClipRect() {
        // Returns a copy, so editing it does not move the box; coordinates are in this view's
        // pixels.
        return new Rect(clipRect);
    }

    /**
     * 设置裁剪框的对外抛事件报告
     */
    public void setOnDragCallback(OnDragCallback dragCallback) {
        this.dragCallback = dragCallback;
    }

    /**
     * Arguments are ordered min, max, value; the caller must pass the lower bound first.
     */
    private int clamp(int min, int max, int value) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        } else {
            return value;
        }
    }

    /**
     * 用于裁剪框发生变化之后，对外抛事件.
     */
    public interface OnDragCallback {
        /**
         * 裁剪框的尺寸和位置发生改变当时候
         */
        void onClipChanged();
    }
}
