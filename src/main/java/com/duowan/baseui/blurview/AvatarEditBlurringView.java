/*
 * A blurring view for avatar editing that leaves a centered circle of the underlying view
 * unblurred and draws a 5 px white ring around it. onLayout places the crop square, inset by a 16
 * dp padding, only when the view is at least as tall as it is wide. onDraw clips that circle out
 * of the blur that the parent class paints. getCenterCroppedBitmap renders the blurred view into a
 * reusable bitmap and cuts out the region under the same crop square.
 */
package com.duowan.baseui.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

public class AvatarEditBlurringView extends BlurringView {

    private int padding = 0;
    private Paint mPaint;
    private Path cropPath;
    private RectF cropRect;
    private RectF borderRect;
    /**
     * Created on the first call to getCenterCroppedBitmap and reused afterwards, together with
     * sourceCanvas.
     */
    private Bitmap blurredSource;
    private Canvas sourceCanvas;
    private Bitmap croppedBitmap;
    int height;
    int width;

    public AvatarEditBlurringView(Context context) {
        this(context, null);
    }

    public AvatarEditBlurringView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarEditBlurringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#ffffff"));
        mPaint.setStrokeWidth(5);

        cropPath = new Path();
        cropRect = new RectF(0, 0, 0, 0);
        borderRect = new RectF(0, 0, 0, 0);

        final float scale = context.getResources().getDisplayMetrics().density;
        // Converts 16 dp to whole pixels with rounding; for example, a density of 3 gives 48.5,
        // which truncates to 48.
        padding = (int) (16 * scale + 0.5f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int initialWidth = getWidth();
        int bitmapHeight = getHeight();
        // For a 1080x1920 view with a padding of 48, cropRect becomes (48, 468, 1032, 1452), a 984
        // px square centered vertically. borderRect extends 5 px further on every side.
        if (bitmapHeight >= initialWidth) {
            cropRect.left = padding;
            cropRect.top = padding + (bitmapHeight - initialWidth) / 2f;
            cropRect.right = initialWidth - padding;
            cropRect.bottom = (bitmapHeight + initialWidth) / 2f - padding;

            borderRect.left = padding - 5;
            borderRect.top = padding + (bitmapHeight - initialWidth) / 2f - 5;
            borderRect.right = initialWidth - padding + 5;
            borderRect.bottom = (bitmapHeight + initialWidth) / 2f - padding + 5;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {

        if (height >= width) { // 裁剪
            canvas.save();
            cropPath.rewind();
            cropPath.addOval(cropRect, Path.Direction.CW);

            // DIFFERENCE removes the oval from the drawable area, so the blur is painted only
            // outside the circle and the view underneath shows through inside it.
            canvas.clipPath(cropPath, Region.Op.DIFFERENCE);
            super.onDraw(canvas);

            // The paint keeps its default fill style, but the clip is still active. Only the 5 px
            // band between the crop oval and the larger border oval is painted, which appears as a
            // ring.
            canvas.drawOval(borderRect, mPaint);  //画个描边

            // Restoring removes the clip so that later drawing on this canvas is not affected.
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

    public Bitmap getCenterCroppedBitmap() {
        View blurredView = getBlurredView();
        // Returns null when no view is set to blur, or when the view is wider than it is tall,
        // because cropRect is only computed in the tall case.
        if (blurredView == null || getWidth() > getHeight()) return null;

        if (sourceCanvas == null) {  // 只创建一次源位图和画布
            blurredSource = Bitmap.createBitmap(blurredView.getWidth(), blurredView.getHeight(), Bitmap.Config.ARGB_8888);
            sourceCanvas = new Canvas(blurredSource);
        }

        // Draws the unblurred content of the blurred view, not this view's blurred output.
        getBlurredView().draw(sourceCanvas);
        // 开始切割 左上角头所在的坐标 - 就view原始的坐标
        croppedBitmap = Bitmap.createBitmap(blurredSource, (int) (getX() - blurredView.getX() + cropRect.left),  //xy的偏移量
                (int) (getY() - blurredView.getY() + cropRect.top),
                (int) cropRect.width(), (int) cropRect.height());  //wh

        return croppedBitmap;
    }
}
