/*
 * An overlay that paints masks over a thumbnail strip laid out like VideoFrameCanvas, with the
 * same width, top padding and square side. Adding a mask under a key replaces any earlier mask
 * with that key and triggers a redraw. onDraw composes all visible masks in an offscreen layer, so
 * a mask with blendMode 1 can overwrite earlier masks using SRC. Mode 1, the only mode addMask
 * sets, tiles the mask bitmap across its range; mode 0 fills a rectangle with the mask's paint.
 */
package com.duowan.baseui.videoseekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.duowan.basesdk.util.DisplayMetricsUtil;
import com.yy.mobile.util.log.LogFacade;

public class VideoFrameMask extends View
{
    /**
     * SparseArray iterates in ascending key order, so masks with higher keys are drawn over those
     * with lower keys.
     */
    private SparseArray<MaskItem> masks = new SparseArray<>();
    private int horizontalPadding = dpToPx(11);
    private int contentPadding = dpToPx(8);
    /**
     * Derived the same way as in VideoFrameCanvas so that the masks line up with the frames.
     */
    private int width;

    private static class MaskItem
    {
        MaskItem(Paint paint)
        {
            this.paint = paint;
        }
        public boolean visible = true;
        public int startX;
        public int endX;
        public int mode;
        public int blendMode;
        public Bitmap bitmap;
        public Paint paint;
    }

    public VideoFrameMask(Context context)
    {
        super(context);
        init();
    }

    public VideoFrameMask(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init()
    {
        width = getViewWidth() - horizontalPadding * 2;
        if (Build.VERSION.SDK_INT <  Build.VERSION_CODES.LOLLIPOP)
        {
            // Before Lollipop, the view renders through a software layer.
            setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }

    }


    public void addMask(int key, int startX, int endX, Bitmap bitmap, int blendMode)
    {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        MaskItem maskItem = new MaskItem(paint);
        maskItem.startX = startX;
        maskItem.endX = endX;
        maskItem.bitmap = bitmap;
        // Mode 1 selects the tiled bitmap branch in drawMask.
        maskItem.mode = 1;
        maskItem.blendMode = blendMode;

        masks.put(key, maskItem);
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Drawing into an offscreen layer limits SRC blending to the masks themselves, and
        // restoreToCount composites the result onto the view once.
        int saveCount = canvas
                .saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null,
                        Canvas.MATRIX_SAVE_FLAG |
                                Canvas.CLIP_SAVE_FLAG |
                                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                                Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        for(int i = 0; i < masks.size(); i++)
        {
            MaskItem maskItem = masks.valueAt(i);
            if (!maskItem.visible){
                continue;
            }
            drawMask(canvas, maskItem);
        }

        canvas.restoreToCount(saveCount);
    }


    @SuppressLint("DrawAllocation")
    private void drawMask(Canvas canvas, MaskItem mask)
    {
        if (mask.mode !=0)
        {
            // SRC makes this mask replace pixels already in the layer instead of blending over
            // them; the mode is cleared afterwards so the item's paint returns to normal blending.
            if (mask.blendMode == 1)
            {
                mask.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            }

            int side =  mask.bitmap.getWidth();
            int y;
            y = contentPadding;
            int startX = mask.startX;

            // The same centered square crop that VideoFrameCanvas uses for its frames.
            int top = (mask.bitmap.getHeight() - side) / 2;
            int bottom = top + side;
            // Tiles the bitmap from startX to endX one square at a time and clips the last tile.
            // With side 80 and range 0 to 200, the tiles are 0–80, 80–160 and 160–200, and the
            // last one uses only the left 40 source pixels.
            while (true)
            {
                int oldStartX = startX;
                startX += side;
                if (startX > mask.endX)
                {
                    startX = mask.endX;
                }

                Bitmap bitmap = mask.bitmap;
                if ( bitmap == null || bitmap.isRecycled())
                {
                    LogFacade.error("VideoFrameMask", "drawMask mask.bitmap.isRecycled()");
                    break;
                }

                 canvas.drawBitmap(mask.bitmap, new Rect(0, top, startX - oldStartX, bottom), new RectF(oldStartX, y, startX, y + side),  mask.paint);
                if (startX >= mask.endX)
                    break;
            }

            if (mask.blendMode == 1)
            {
                mask.paint.setXfermode(null);
            }

        }
        else {
            if (mask.blendMode == 1)
            {
                mask.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            }

            // Accepts endX before startX; the rectangle is one thumbnail side tall, width / 13.
            int min = Math.min(mask.startX, mask.endX);
            int max = Math.max(mask.startX, mask.endX);
            canvas.drawRect(min, contentPadding, max, contentPadding + width / 13, mask.paint);

            if (mask.blendMode == 1)
            {
                mask.paint.setXfermode(null);
            }
        }

    }

    private int dpToPx(float dp)
    {
        return DisplayMetricsUtil.getInstance().dipToPx(dp);
    }

    private int getViewWidth()
    {
        return DisplayMetricsUtil.getInstance().getScreenWidth() - dpToPx(30);
    }
}
