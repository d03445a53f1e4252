/*
 * ImageView that masks its picture to a rounded rectangle or circle, with an optional colored ring
 * along the edge and an optional area erased by a caller-supplied path. onLayout sizes the shape,
 * an inset stroke shape and a full-size bitmap filled with the stroke color. onDraw builds the
 * ring from these, erases the extension path and masks the result with the shape. The stroke
 * bitmap is freed on detach and rebuilt on attach.
 */
package com.duowan.baseui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.duowan.baseui.R;

import java.util.Arrays;

/**
 * <p>可设置形状的{@link ImageView}</p>
 * <ul> 设置的属性
 *     <li>形状{@link #shapeMode},通过范围来实现特定的形状</li>
 *     <li>边框{@link #strokeColor}{@link #strokeWidth}设置颜色与宽度</li>
 *     <li>{@link #extension}设置形状扩展</li>
 * </ul>
 */
public class ShapedImageView extends ImageView {

    /**
     * 0 leaves the image unmasked, 1 masks it to a rectangle rounded by mRadius, and 2 masks it to
     * a shape whose radius onLayout sets to half the smaller side; other values behave like 0.
     */
    private int shapeMode = 0; // 形状
    private float mRadius = 0; //半径
    /**
     * DST_IN keeps only the pixels already drawn that the shape covers, which is what masks the
     * image.
     */
    private Paint mPaint;

    private int strokeColor = 0x26000000; //  边框颜色
    private float strokeWidth = 0; // 边框宽度

    private boolean shapeDirty; // 形状是否需要变化
    private Shape shape; // 指定形状
    private Shape strokeShape; // 边框形状
    private Bitmap strokeBitmap; // 边框bitmap
    private Paint strokePaint; //边框Paint

    private Paint extensionPaint;
    /**
     * The extension fills this in onLayout, and onDraw erases its area with DST_OUT.
     */
    private Path clipPath;

    public interface ShapeExtension {
        void drawExtension(Path clipPath, int width, int height);
    }

    private ShapeExtension extension;

    public ShapedImageView(Context context) {
        super(context);
        initAttributes(null);
    }

    public ShapedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public ShapedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }


    private void initAttributes(AttributeSet attrs) {
        // A hardware layer gives the view its own buffer, so DST_IN and DST_OUT act on this view's
        // pixels and not on what lies beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        if (null != attrs) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ShapedImageView);

            //获取图片显示形状模式,如果为2，则是按照正圆显示图片，如果为1则是按矩形或圆角形显示，设置0则按原样显示图片
            shapeMode = a.getInt(R.styleable.ShapedImageView_shape_mode, 0);
            //获取圆角大小,当shape_mode为1的时候才生效
            mRadius = a.getDimension(R.styleable.ShapedImageView_round_radius, 0);
            strokeWidth = a.getDimension(R.styleable.ShapedImageView_stroke_width, 0);
            strokeColor = a.getColor(R.styleable.ShapedImageView_stroke_color, strokeColor);

            a.recycle();
        }

        //设置画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setFilterBitmap(true);
        mPaint.setColor(0xff000000);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setFilterBitmap(true);
        strokePaint.setColor(0xff000000);

        extensionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        extensionPaint.setFilterBitmap(true);
        extensionPaint.setColor(0xff000000);
        extensionPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        clipPath = new Path();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Example: a 100 by 80 view in mode 2 with a stroke width of 2 gets a corner radius of 40,
        // a shape of 100 by 80 and a stroke shape of 96 by 76.
        if (changed || shapeDirty) {
            shapeDirty = false;
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            switch (shapeMode) {
                case 2:
                    // 圆形模式
                    mRadius = Math.min(width, height) / 2f;
                    break;
            }

            // Shapes are built on the first layout or whenever the radius is nonzero. With radius
            // 0 an existing shape is only resized, which is why updateShape clears the shapes.
            if (shape == null || mRadius != 0) {
                float[] rads = new float[8];
                Arrays.fill(rads, mRadius);
                shape = new RoundRectShape(rads, null, null);
                strokeShape = new RoundRectShape(rads, null, null);
            }

            shape.resize(width, height);
            // The stroke shape is inset by strokeWidth on each side, and onDraw translates by
            // strokeWidth before drawing it, so the ring left behind is strokeWidth thick.
            strokeShape.resize(width - 2 * strokeWidth, height - 2 * strokeWidth);

            createStrokeBitmap();

            if (null != extension) {
                extension.drawExtension(clipPath, width, height);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画边框
        if (strokeWidth > 0 && strokeShape != null && strokeBitmap != null) {
            // Drawing the ring in its own layer keeps the DST_OUT punch from erasing the image
            // drawn by super.onDraw.
            int c = canvas.saveLayer(0, 0, getMeasuredWidth(), getMeasuredHeight(), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

            // 第一次画边框
            strokePaint.setXfermode(null);
            if (!strokeBitmap.isRecycled()) {
                canvas.drawBitmap(strokeBitmap, 0, 0, strokePaint);
            }

            // 第二次画除去边框的位置
            canvas.translate(strokeWidth, strokeWidth);
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            // DST_OUT removes the inset shape from the solid stroke bitmap, leaving only a band
            // along the edge.
            strokeShape.draw(canvas, strokePaint);

            canvas.restoreToCount(c);
        }

        // 盖住边框
        if (null != extension) {
            // This runs after the ring is drawn, so the path erases both image and ring in that
            // area.
            canvas.drawPath(clipPath, extensionPaint);
        }

        switch (shapeMode) {
            case 1:
            case 2:
                //CIRCLE or Round Rect
                if (null != shape) {
                    // The mask is drawn last, so it also trims the ring's square outer corners to
                    // the shape.
                    shape.draw(canvas, mPaint);
                }
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds the bitmap recycled by onDetachedFromWindow; before the first measure the size
        // is 0 and the bitmap stays null.
        if (strokeBitmap == null) {
            createStrokeBitmap();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleStrokeBitmap();
    }

    /**
     * Returns null and keeps any existing bitmap when there is no stroke or no measured size.
     * Otherwise it recycles the old bitmap and replaces it with a full-size one filled with
     * strokeColor.
     */
    private Bitmap createStrokeBitmap() {
        if (strokeWidth <= 0) {
            return null;
        }
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        if (w != 0 && h != 0) {
            recycleStrokeBitmap();
            strokeBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(strokeBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(strokeColor);
            canvas.drawRect(new RectF(0, 0, w, h), paint);
            return strokeBitmap;
        }
        return null;
    }

    private void recycleStrokeBitmap() {
        if (strokeBitmap != null) {
            strokeBitmap.recycle();
            strokeBitmap = null;
        }
    }

    /**
     * 设置形状扩展
     */
    public void setExtension(ShapeExtension extension) {
        this.extension = extension;
        requestLayout();
    }

    /**
     * 更新边框算法
     */
    public void updateStroke(int strokeColor, float strokeWidth) {
        // Only a stroke that is already positive is adjusted, so a view created without a stroke
        // width keeps none.
        if (this.strokeWidth <= 0) {
            return;
        }

        if (this.strokeWidth != strokeWidth) {
            this.strokeWidth = strokeWidth;
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            // The bitmap covers the whole view regardless of stroke width, so only the inset shape
            // needs resizing.
            strokeShape.resize(w - 2 * this.strokeWidth, h - 2 * this.strokeWidth);
            postInvalidate();
        }

        if (this.strokeColor != strokeColor) {
            this.strokeColor = strokeColor;
            createStrokeBitmap();
            postInvalidate();
        }
    }

    /**
     * 设置描边颜色
     */
    public void setStrokeColor(int strokeColor) {
        updateStroke(strokeColor, strokeWidth);
    }

    /**
     * 设置描边宽度
     */
    public void setStrokeWidth(float strokeWidth) {
        updateStroke(strokeColor, strokeWidth);
    }

    /**
     * 更新形状
     */
    public void updateShape(int shapeMode, float radius) {
        // shapeDirty stays true until the next onLayout and forces it to rebuild even when the
        // bounds are unchanged. In mode 2 that layout replaces the radius set here with half the
        // smaller side.
        shapeDirty = this.shapeMode != shapeMode || this.mRadius != radius;
        if (!shapeDirty) {
            return;
        }

        this.shapeMode = shapeMode;
        this.mRadius = radius;
        // With both shapes cleared, onDraw skips the ring and the mask until the requested layout
        // builds new ones, even for radius 0.
        shape = null;
        strokeShape = null;
        requestLayout();
    }

    /**
     * 设置形状模式
     */
    public void setShapeMode(int shapeMode) {
        updateShape(shapeMode, mRadius);
    }

    /**
     * 设置形状半径
     */
    public void setShapeRadius(float radius) {
        updateShape(shapeMode, radius);
    }

}
