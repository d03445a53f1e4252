/*
 * Draws a decorative waveform of randomly sized vertical bars centred on the view's midline. The
 * bars are painted once into an off-screen bitmap sized to the view, and onDraw copies that bitmap
 * to the canvas. The bitmap is redrawn on every size change and whenever the colour or bar width
 * changes, so each of those produces a new random pattern.
 */
package com.yy.bimodule.musiccropper.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * A View to draw a vertical audio wave
 */
public class AudioWaveView extends View {
    //波形缓存
    Bitmap bitmap;
    int lineWidth;
    @ColorInt
    int waveColor;
    //画笔
    Paint paint;

    public AudioWaveView(Context context) {
        super(context);
        init(context, null);
    }

    public AudioWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AudioWaveView(Context context, @Nullable AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 初始化画笔、线宽和颜色
     */
    private void init(Context context, AttributeSet attrs) {
        //View会调用onDraw方法
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);

        // Bars are one dp wide, truncated to whole pixels; for example, density 3.0 gives 3 px.
        // At least 1 px, so the bars advance where ScreenScaler gives a density under 1 (screens under 360 px).
        lineWidth = Math.max(1, (int) (1 * getResources().getDisplayMetrics().density));
        waveColor = 0xfffdf6cc;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bitmap may not exist yet if no size change has happened, so the wave is generated
        // lazily here.
        if (bitmap == null) {
            regenerateWave();
        }
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    /**
     * 尺寸变化后调用
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        regenerateWave();
        invalidate();
    }

    /**
     * 重新生成随机波形bitmap
     */
    private void regenerateWave() {
        int height = getHeight();
        int width = getWidth();
        // Before layout the view has no size, and Bitmap.createBitmap rejects a zero width or
        // height, so generation is skipped.
        if (width <= 0 || height <= 0) {
            return;
        }
        // The bitmap is reused while the size is unchanged and replaced only when the width or
        // height differs.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        } else if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        }
        //高度的一半
        int half = height / 2;
        //创建画布
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(waveColor);
        // Seeded from the thread's CPU time, so successive regenerations give different patterns.
        Random random = new Random(SystemClock.currentThreadTimeMillis());
        for (int x = 0; x < width; x += lineWidth) {
            //random.nextInt(height)会随机生成0到height-1之间的随机数
            int h = random.nextInt(height) / 2;
            canvas.drawRect(x, half - h, x + lineWidth, half + h, paint);
        }
    }

    public void setWaveColor(int waveColor) {
        this.waveColor = waveColor;
        regenerateWave();
        invalidate();
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        regenerateWave();
        invalidate();
    }
}
