/*
 * Draws progress as a line tracing the view's border clockwise from the top-left corner (top edge,
 * right, bottom, then left) over a full background rectangle outline. The range max - min is split
 * into four equal quarters, one per edge. On each draw, updateSideProgress turns the current
 * progress into a drawn length per edge, using the width and height captured in onSizeChanged.
 * setProgress schedules a redraw, while the min, max, color and stroke setters do not, so their
 * changes show on the next draw.
 */
package com.duowan.baseui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.duowan.baseui.R;
import com.yy.mobile.util.log.LogFacade;

public class RectProgressBar extends View {
    private int width = 0;
    private int height = 0;
    private int strokeWidth = 20;//画笔宽度
    private int color = 0xff00ffc0;//进度条的颜色
    private int bgColor = 0x33ffffff;//进度条背景的颜色
    private int max = 100;//最大进度
    private int min = 0;//最小进度
    private int progress = 0;//进度

    /**
     * These are lengths in pixels, recomputed from progress on every draw.
     */
    private int topProgress = 0;//上边已绘制的长度
    private int rightProgress = 0;//右边已绘制的长度
    private int bottomProgress = 0;//下边已绘制的长度
    private int leftProgress = 0;//左边已绘制的长度

    private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//进度画笔
    private Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//背景画笔

    private Rect progressRect;//背景矩形的边界

    public RectProgressBar(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RectProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        progressPaint.setColor(color);
    }

    /**
     * Only the progress paint changes; the strokeWidth field and the background paint keep their
     * values.
     */
    public void setSorokeWidth(int width) {
        progressPaint.setStrokeWidth(width);
    }

    public void setBgPaintWidth(int width) {
        bgPaint.setStrokeWidth(width);
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * The value is stored as given, without clamping to min..max.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    private void updateSideProgress(int progress) {
        LogFacade.info("RectProgressBar", "progress:" + progress);

        // Needs max - min of at least 4, so that total is not zero. Example: min 0, max 100 gives
        // total 25. Progress 60 falls in quarter 60 / 25 = 2, so top is full, right is full, and
        // bottom is (60 % 25) × 200 / 25 = 80 px for width 200.
        int total = (max - min) / 4;
        progress -= min;
        switch (progress / total) {
            case 0:
                //topProgress
                topProgress = progress * width / total;
                rightProgress = 0;
                bottomProgress = 0;
                leftProgress = 0;
                break;
            case 1:
                //rightProgress
                topProgress = width;
                rightProgress = (progress % total) * height / total;
                bottomProgress = 0;
                leftProgress = 0;
                break;
            case 2:
                //bottomProgress
                topProgress = width;
                rightProgress = height;
                bottomProgress = (progress % total) * width / total;
                leftProgress = 0;
                break;
            case 3:
                //leftProgress
                topProgress = width;
                rightProgress = height;
                bottomProgress = width;
                leftProgress = (progress % total) * height / total;
                break;
            case 4:
                topProgress = width;
                rightProgress = height;
                bottomProgress = width;
                leftProgress = height;
            // Quarter indices outside 0..4, such as progress below min or at least min + 5 ×
            // total, land here and keep the previous draw's lengths.
            default:
                break;

        }
        LogFacade.info("RectProgressBar", "topProgress:" + topProgress + "rightProgress:" + rightProgress + "bottomProgress:" + bottomProgress + "leftProgress:" + leftProgress);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RictProgressBar);
            progress = a.getInt(R.styleable.RictProgressBar_progress, 0);
            color = a.getColor(R.styleable.RictProgressBar_rectColor, 0xff00ffc0);
            bgColor = a.getColor(R.styleable.RictProgressBar_rectBgColor, 0x33ffffff);
            min = a.getInteger(R.styleable.RictProgressBar_proMin, 0);
            max = a.getInteger(R.styleable.RictProgressBar_proMax, 100);
            // The dimension is in pixels, defaulting to 20, and both paints share it.
            strokeWidth = (int) a.getDimension(R.styleable.RictProgressBar_rectWidth, 20);
            a.recycle();
        }
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(color);

        bgPaint.setStrokeWidth(strokeWidth);
        bgPaint.setColor(bgColor);
        // STROKE makes drawRect paint only the outline, which the progress lines then trace over.
        bgPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        progressRect = new Rect(0, 0, width, height);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogFacade.info("RectProgressBar", "onDraw");

        updateSideProgress(progress);

        // The edge lines run along the view's outer coordinates, so half of each stroke lies
        // outside the view's bounds.
        canvas.drawRect(progressRect, bgPaint);
        if (topProgress > 0)
            canvas.drawLine(0, 0, topProgress, 0, progressPaint);

        if (rightProgress > 0)
            canvas.drawLine(width, 0, width, rightProgress, progressPaint);

        // Bottom runs right to left and left runs bottom to top, continuing the clockwise path.
        if (bottomProgress > 0)
            canvas.drawLine(width, height, width - bottomProgress, height, progressPaint);

        if (leftProgress > 0)
            canvas.drawLine(0, height, 0, height - leftProgress, progressPaint);
    }

}
