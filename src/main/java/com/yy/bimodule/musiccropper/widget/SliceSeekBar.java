/*
 * Provides a two-thumb range selector whose ends are kept as fractions from 0 to 1 and converted
 * to pixels on each draw and touch. The selectable track runs from thumbWidth to the width minus
 * thumbWidth. The left thumb image is drawn just outside the range on the left, and the right
 * thumb just outside it on the right. Touch handling moves one end, or both ends together when the
 * middle is dragged or the span is fixed. It then clamps the fractions, reports them through
 * SeekBarChangeListener and redraws.
 */
package com.yy.bimodule.musiccropper.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.yy.bimodule.musiccropper.R;

public class SliceSeekBar extends View {

    private static String TAG = "VideoSliceSeekBar";

    /** 最小进度差 */
    private float progressMinDiff = 0.1f;
    /** 固定进度区间长度 */
    private boolean fixProgress = false;

    /** 左侧游标Bitmap */
    private Bitmap leftThumbBitmap;
    /** 右侧游标Bitmap */
    private Bitmap rightThumbBitmap;

    /** 拖动状态状态枚举 */
    public enum DraggingStatus {
        /** 没有拖动 */
        NONE,
        /** 拖动中 */
        MOVE
    }

    /** 拖动游标枚举 */
    enum DraggingThumb {
        /** 未拖动 */
        NONE,
        /** 左游标 */
        LEFT,
        /** 右游标 */
        RIGHT,
        /** 中间游标 */
        CENTER
    }

    /** 拖动状态回调监听接口 */
    public interface SeekBarChangeListener {
        /**
         * 拖动条拖动状态改变
         */
        void onStatusChanged(DraggingStatus draggingStatus);

        /**
         * 拖动条左右两侧进度百分比变化
         * @param leftProgress 0.0f ~ 1.0f
         * @param rightProgress 0.0f ~ 1.0f
         * @param thumbPressed 0: left 1: right  2: middle
         */
        void onProgressChanged(float leftProgress, float rightProgress, int thumbPressed);
    }

    /** 游标宽度 */
    private int thumbWidth;
    /** 左侧游标X坐标 */
    float leftThumbX;
    /** 右侧游标X坐标 */
    float rightThumbX;

    /** 起始点X */
    private float downX;
    /**
     * X of the previous touch event; each move is measured from here, not from the initial press.
     */
    private float lastX;
    /** 绘制所占大小 进度条 游标 */
    RectF rect = new RectF();
    /** 进度边框高度 */
    private float barHeight;
    /** 拖动游标状态 */
    private DraggingThumb draggingThumb;
    /** 拖动状态 */
    private DraggingStatus draggingStatus;
    /** 回调接口 */
    private SeekBarChangeListener seekBarChangeListener;
    /** 左侧拖动到位置 百分比 */
    private float leftProgress;
    /** 右侧拖动到位置 百分比 */
    private float rightProgress;
    /** 画笔 */
    private Paint barPaint = new Paint();
    /** Bitmap 画笔 */
    private Paint bitmapPaint = new Paint();
    /** 进度条发生变化 */
    private boolean progressChanged = false;

    /** 初始化 */
    public SliceSeekBar(Context context) {
        super(context);
        initResources(context);
    }

    /** 初始化 */
    public SliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    /** 初始化 */
    public SliceSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources(context);
    }

    /** 初始化资源 */
    private void initResources(Context context) {
        // The thumb width comes from the left image, and the right thumb is laid out with the same
        // width.
        leftThumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mc_img_range_slider_left);
        rightThumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mc_img_range_slider_right);
        thumbWidth = leftThumbBitmap.getWidth();
        barHeight = dip2px(getContext(), 2);
        draggingThumb = DraggingThumb.NONE;
        draggingStatus = DraggingStatus.NONE;
        leftProgress = 0;
        // The initial span is [0, progressMinDiff], so the thumbs start progressMinDiff apart at
        // the left end.
        rightProgress = leftProgress + progressMinDiff;
    }

    /** 进度条宽度: 实际视图宽度 - 游标宽度 * 2 */
    private int getProgressWidth() {
        // Example: a 500 px wide view with 50 px thumbs leaves a 400 px track.
        return getWidth() - thumbWidth * 2;
    }

    /** 进度 最小X */
    private int getProgressMinX() {
        // Centred track start. In the 500/400 example this is 250 - 200 = 50, which equals
        // thumbWidth when the division is exact.
        return getWidth() / 2 - getProgressWidth() / 2;
    }

    /** 进度 最大X */
    private int getProgressMaxX() {
        return getWidth() / 2 + getProgressWidth() / 2;
    }

    /**
     * 测量
     * @param widthMeasureSpec 宽度
     * @param heightMeasureSpec 高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The height grows to the thumb image height when the offered size is smaller, so the
        // thumbs are not clipped vertically; otherwise the parent's spec is kept.
        super.onMeasure(widthMeasureSpec, leftThumbBitmap.getHeight() > height ?
            MeasureSpec.makeMeasureSpec(leftThumbBitmap.getHeight(), MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Fraction to pixel: in the 500/400 example, leftProgress 0.25 gives 0.25 * 400 + 50 =
        // 150, and rightProgress 0.75 gives 350.
        leftThumbX = leftProgress * getProgressWidth() + thumbWidth;
        rightThumbX = rightProgress * getProgressWidth() + thumbWidth;

        // 两边进度背景
        barPaint.setColor(0x99333333);
        // The dimmed areas cover the track outside the selection and stop at the outer edge of
        // each thumb image.
        rect.set(thumbWidth, 0, leftThumbX - thumbWidth, getHeight());
        canvas.drawRect(rect, barPaint);
        rect.set(rightThumbX + thumbWidth, 0, getWidth() - thumbWidth, getHeight());
        canvas.drawRect(rect, barPaint);

        // 两个游标
        canvas.drawBitmap(leftThumbBitmap, leftThumbX - thumbWidth, 0, bitmapPaint);
        canvas.drawBitmap(rightThumbBitmap, rightThumbX, 0, bitmapPaint);

        // 进度边框
        barPaint.setColor(0xff00ff90);
        // Top and bottom strips of barHeight frame only the selected span between the thumbs.
        rect.set(leftThumbX, 0, rightThumbX, barHeight);
        canvas.drawRect(rect, barPaint);
        barPaint.setColor(0xff00ff90);
        rect.set(leftThumbX, getHeight() - barHeight, rightThumbX, getHeight());
        canvas.drawRect(rect, barPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();

        // 每次触摸事件时 要更新一遍
        leftThumbX = leftProgress * getProgressWidth() + thumbWidth;
        rightThumbX = rightProgress * getProgressWidth() + thumbWidth;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The hit test checks the left image, then the right image, then the gap between
                // them. A press anywhere else selects nothing, and later moves are then ignored
                // unless the span is fixed.
                if (leftThumbX - thumbWidth <= x && x <= leftThumbX) {
                    draggingThumb = DraggingThumb.LEFT;
                    draggingStatus = DraggingStatus.MOVE;
                } else if (rightThumbX <= x && x <= rightThumbX + thumbWidth) {
                    draggingThumb = DraggingThumb.RIGHT;
                    draggingStatus = DraggingStatus.MOVE;
                } else if (leftThumbX < x && x < rightThumbX) {
                    draggingThumb = DraggingThumb.CENTER;
                    draggingStatus = DraggingStatus.MOVE;
                } else {
                    draggingStatus = DraggingStatus.NONE;
                    draggingThumb = DraggingThumb.NONE;
                }

                downX = lastX = (int) x;
                break;
            case MotionEvent.ACTION_MOVE:
                // With a fixed span, any drag shifts the whole selection, even one that starts
                // outside the thumbs, and the thumb is reported as CENTER.
                if (fixProgress || draggingThumb == DraggingThumb.CENTER) {
                    // 移动距离
                    float dx = x - lastX;

                    if (dx < 0) { // 左移
                        // 本次移动的距离是否越过边界
                        float keyDx = leftThumbX + dx < getProgressMinX() ? getProgressMinX() - leftThumbX : dx;

                        leftProgress += keyDx / getProgressWidth();
                        if (fixProgress) {
                            // In fixed mode the right end is recomputed, so the span stays exactly
                            // progressMinDiff.
                            rightProgress = leftProgress + progressMinDiff;
                        } else {
                            rightProgress += keyDx / getProgressWidth();
                        }
                        progressChanged = true;
                        draggingThumb = DraggingThumb.CENTER;
                        notifyProgressChanged();
                    } else if (dx > 0) { // 右移
                        // 本次移动的距离是否越过边界
                        float keyDx = rightThumbX + dx > getProgressMaxX() ? getProgressMaxX() - rightThumbX : dx;

                        rightProgress += keyDx / getProgressWidth();
                        if (fixProgress) {
                            leftProgress = rightProgress - progressMinDiff;
                        } else {
                            leftProgress += keyDx / getProgressWidth();
                        }
                        progressChanged = true;
                        draggingThumb = DraggingThumb.CENTER;
                        notifyProgressChanged();
                    }
                } else if (draggingThumb == DraggingThumb.LEFT) {
                    // 更新左侧进度百分比
                    float percent = (x - lastX) / getProgressWidth();
                    if (fixProgress) {
                        leftProgress = clamp(0, rightProgress - progressMinDiff, leftProgress + percent);
                    } else {
                        // Clamped from 0 to the right thumb, so the thumbs never cross.
                        leftProgress = clamp(0, rightProgress, leftProgress + percent);
                    }
                    progressChanged = true;
                    notifyProgressChanged();
                } else if (draggingThumb == DraggingThumb.RIGHT) {
                    // 更新右侧进度百分比
                    float percent = (x - lastX) / getProgressWidth();
                    if (fixProgress) {
                        rightProgress = clamp(leftProgress + progressMinDiff, rightProgress + percent, 1f);
                    } else {
                        // Kept between the left end and 1, so the thumbs cannot cross or leave the
                        // track.
                        rightProgress = clamp(leftProgress, 1f, rightProgress + percent);
                    }
                    progressChanged = true;
                    notifyProgressChanged();
                }

                draggingStatus = DraggingStatus.MOVE;
                // lastX advances on every move so each delta is incremental; otherwise the same
                // movement would be applied again on the next event.
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
                downX = x;
                draggingThumb = DraggingThumb.NONE;
                draggingStatus = DraggingStatus.NONE;

                // onStatusChanged is called only here, on release, and always with NONE.
                if (seekBarChangeListener != null) {
                    seekBarChangeListener.onStatusChanged(draggingStatus);
                }
                break;
        }

        // Every event is consumed, so the view keeps receiving the move and up events of a gesture
        // that began on it.
        return true;
    }

    /** 设置监听器 */
    public void setSeekBarChangeListener(SeekBarChangeListener seekBarChangeListener) {
        this.seekBarChangeListener = seekBarChangeListener;
    }

    /** 左侧进度 */
    public float getLeftProgress() {
        return leftProgress;
    }

    /** 右侧进度 */
    public float getRightProgress() {
        return rightProgress;
    }

    /** 设置进度最小差值 */
    public void setProgressMinDiff(float progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
        this.leftProgress = 0;
        // The span resets to [0, progressMinDiff]. progressChanged is false here, so
        // notifyProgressChanged only redraws and does not call the listener.
        this.rightProgress = leftProgress + progressMinDiff;

        notifyProgressChanged();
    }

    /** 最大进度值 */
    public float getMaxProgress() {
        return 1;
    }

    /** 进度最小差值 */
    public float getProgressMinDiff() {
        return progressMinDiff;
    }

    /** 设置是否固定拖动条 */
    public void setFixProgress(boolean fixedProgress) {
        this.fixProgress = fixedProgress;
    }

    /** 通知 */
    private void notifyProgressChanged() {
        // The callback fires only after a real change during a drag with a known thumb; the code
        // passed is 0 for left, 1 for right and 2 for both moved together.
        if (seekBarChangeListener != null && progressChanged) {
            if (draggingThumb == DraggingThumb.LEFT) {
                seekBarChangeListener.onProgressChanged(leftProgress, rightProgress, 0);
            } else if (draggingThumb == DraggingThumb.RIGHT) {
                seekBarChangeListener.onProgressChanged(leftProgress, rightProgress, 1);
            } else if (draggingThumb == DraggingThumb.CENTER) {
                seekBarChangeListener.onProgressChanged(leftProgress, rightProgress, 2);
            }
        }

        // Cleared after each notification, so a later call without a new change does not report
        // again.
        progressChanged = false;
        invalidate();
    }

    /** dp2px */
    public static int dip2px(Context context, float dpValue) {
        // Rounded to the nearest pixel by adding 0.5 before truncating; for example, 2 dp at
        // density 2.75 gives 5.5 + 0.5 = 6 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 限定进度范围 */
    private float clamp(float min, float max, float value) {
        // The arguments are min, max, then value, and the min check runs first.
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }

        return value;
    }
}
