/*
 * Draws a frame in the background color around a transparent rounded rectangle that matches a
 * video's aspect ratio and is centred in the view. onDraw fits the rectangle: a ratio below 1
 * fills the height, any other fills the width. It paints the rounded shape into an offscreen
 * layer, then composites a solid bitmap of the background color with SRC_OUT, so only pixels
 * outside the shape keep the color. setRatio changes the shape and asks for a redraw.
 */
package com.dalvitix.muslim.biz.material.result;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dalvitix.muslim.R;
import com.yy.commonutil.util.DisplayUtil;

public class RoundCornerBgView extends View {
    /**
     * Corner radius in pixels, converted from 10dp.
     */
    private int radius;

    /**
     * Portrait 9:16, about 0.5625, until setRatio supplies a real value.
     */
    private float ratio = 9 / 16f;

    private int measuredWidth;
    private int measuredHeight;

    private int drawWidth;
    private int drawHeight;

    public RoundCornerBgView(Context context) {
        super(context);
        init(context);
    }

    public RoundCornerBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoundCornerBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        radius = DisplayUtil.dipToPx(10.0F);
    }

    /**
     * Zero, negative and infinite values and NaN are ignored. An unchanged ratio skips the redraw.
     */
    public void setRatio(float ratio) {
        // also rejects NaN
        if (!(ratio > 0) || Float.isInfinite(ratio)) {
            return;
        }
        if (this.ratio == ratio) {
            return;
        }
        this.ratio = ratio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

        // Example, view 1080 by 1000: ratio 0.5625 gives 562 by 1000 (562.5 truncated), drawn at x
        // (1080-562)/2 = 259. Ratio 16/9 gives 1080 by 607, drawn at y (1000-607)/2 = 196.
        if (ratio < 1) {
            drawWidth = (int) (measuredHeight * ratio);
            drawHeight = measuredHeight;
        } else {
            drawWidth = measuredWidth;
            drawHeight = (int) (measuredWidth / ratio);
        }
        Paint paint = new Paint();

        // The offscreen layer makes SRC_OUT compare only against the rounded shape drawn into it,
        // not against what the parent has already drawn.
        canvas.saveLayer(0,0, measuredWidth, measuredHeight, null, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        canvas.drawBitmap(createRoundRectBitmap(drawWidth, drawHeight), (measuredWidth - drawWidth) / 2, (measuredHeight - drawHeight) / 2, paint);

        // keep only the area outside the rounded rectangle filled with the background color
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

        canvas.drawBitmap(createSolidBitmap(measuredWidth, measuredHeight), 0, 0, paint);

        // Clears the mode so the shared paint is left in its default state.
        paint.setXfermode(null);
    }

    /**
     * A view-sized opaque rectangle in primary_bg; after SRC_OUT only its part outside the rounded
     * shape stays.
     */
    private Bitmap createSolidBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getContext().getResources().getColor(R.color.primary_bg));
        canvas.drawRect(new RectF(0,0, width, height), paint);
        return bitmap;
    }

    /**
     * The paint keeps its default opaque black; only the alpha of the shape matters to SRC_OUT,
     * not its color.
     */
    private Bitmap createRoundRectBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawRoundRect(new RectF(0,0, width, height), radius, radius, paint);
        return bitmap;
    }

}
