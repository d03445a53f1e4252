/*
 * Draws the current image cropped to a circle, with an optional ring border, by filling a circle
 * with a BitmapShader instead of letting ImageView draw the drawable. Each setImage call turns the
 * drawable into a Bitmap and runs setup, as do size and border-width changes. setup rebuilds the
 * shader and paints, derives both radii from the view size and border width, and fits the bitmap
 * with updateShaderMatrix. Calls that arrive before construction ends are deferred through
 * pendingSetup.
 */
package com.yy.mobile.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import com.yy.mobile.imageloader.ImageLoader2;
import com.yy.mobile.util.log.LogFacade;

public class CircleImageView extends RecycleImageView {
    private static final ScaleType  DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Bitmap.Config  BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private final RectF  borderRect = new RectF();
    private final RectF viewRect = new RectF();
    private final Matrix  shaderMatrix = new Matrix();
    private final Paint  imagePaint = new Paint();
    private final Paint  borderPaint = new Paint();
    private int  borderColor = -16777216;
    private int  borderWidth;
    private Bitmap mBitmap;
    private boolean  pendingSetup;
    private boolean  mReady;
    private BitmapShader  bitmapShader;
    private int  bitmapWidth;
    private int  bitmapHeight;
    private float  imageRadius;
    private float  borderRadius;
    public PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);

    public CircleImageView(Context context) {
        super(context);
        this.borderWidth = 0;
        this.mReady = true;
        // A setImage call made from the superclass constructor runs before mReady is true, while
        // the final rects and paints are still null, so it only sets pendingSetup. That flag has
        // no initializer, so it survives, and setup is replayed here.
        if(this.pendingSetup) {
            this.setup();
            this.pendingSetup = false;
        }

    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.borderWidth = 0;
        super.setScaleType(DEFAULT_SCALE_TYPE);
        // Border attributes are read before mReady is set, so the replayed setup uses the styled
        // width and color.
        TypedArray array = context.obtainStyledAttributes(attrs, com.yy.mobile.framework.ResourceIds.styleable.CircleImageView, defStyle, 0);
        this.borderWidth = array.getDimensionPixelSize(com.yy.mobile.framework.ResourceIds.styleable.CircleImageView_border_width, 0);
        this.borderColor = array.getColor(com.yy.mobile.framework.ResourceIds.styleable.CircleImageView_border_color, -16777216);
        array.recycle();
        this.mReady = true;
        if(this.pendingSetup) {
            this.setup();
            this.pendingSetup = false;
        }

    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.mReady = true;
        if(this.pendingSetup) {
            this.setup();
            this.pendingSetup = false;
        }

    }

    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    /**
     * Only CENTER_CROP is allowed, matching the crop done in updateShaderMatrix, and any other
     * type throws IllegalArgumentException. CENTER_CROP itself is not passed on, so ImageView
     * receives its scale type only from the constructor's super call.
     */
    public void setScaleType(ScaleType scaleType) {
        if(scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", new Object[]{scaleType}));
        }
    }

    /**
     * super.onDraw is never called: the image circle is painted with the shader from the last
     * setup. The ring is stroked only for a non-zero borderWidth, and any Throwable is logged.
     */
    protected void onDraw(Canvas canvas) {
        try{
            if(this.getDrawable() == null) {
                return;
            }
            canvas.setDrawFilter(drawFilter);
            canvas.drawCircle((float)(this.getWidth() / 2), (float)(this.getHeight() / 2), this.imageRadius, this.imagePaint);
            if(this.borderWidth != 0) {
                canvas.drawCircle((float)(this.getWidth() / 2), (float)(this.getHeight() / 2), this.borderRadius, this.borderPaint);
            }

        }catch (Throwable th){
            LogFacade.error("CircleImageView", th);
        }

    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.setup();
    }

    public int getBorderColor() {
        return this.borderColor;
    }

    /**
     * Geometry is unchanged, so invalidate is enough, unlike setBorderWidth, which reruns setup.
     */
    public void setBorderColor(int color) {
        if(color != this.borderColor) {
            this.borderColor = color;
            this.borderPaint.setColor(this.borderColor);
            this.invalidate();
        }
    }

    public int getBorderWidth() {
        return this.borderWidth;
    }

    public void setBorderWidth(int width) {
        if(width != this.borderWidth) {
            this.borderWidth = width;
            this.setup();
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        this.mBitmap = bitmap;
        this.setup();
    }

    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.mBitmap = this.toBitmap(drawable);
        this.setup();
    }

    public void setImageResource(int resId) {
        super.setImageResource(resId);
        this.mBitmap = this.toBitmap(this.getDrawable());
        this.setup();
    }

    /**
     * Tries in order: the BitmapDrawable's own bitmap, then ImageLoader2.drawableToBitmap, then
     * the second layer of a TransitionDrawable, and finally drawing the drawable into a new
     * ARGB_8888 bitmap. Null input, or running out of memory in that last step, yields null.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }else if(drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        }else{
            Bitmap bitmap = ImageLoader2.drawableToBitmap(drawable);
            if(bitmap!=null)
            return bitmap;


            // Layer 1 is the layer a TransitionDrawable fades to. Failures here are logged and
            // fall through to plain drawing.
            if(drawable instanceof TransitionDrawable){
                try{
                    TransitionDrawable td = (TransitionDrawable) drawable;
                    Drawable inner = td.getDrawable(1);
                    if(inner instanceof BitmapDrawable) {
                        return ((BitmapDrawable)inner).getBitmap();
                    }
                    bitmap = ImageLoader2.drawableToBitmap(inner);
                    if(bitmap!=null)
                        return bitmap;

                }catch (Exception e){
                    LogFacade.logThrowable("CircleImageView","Get TransitionDrawable error.",e);
                }
            }


            try {
                // A ColorDrawable has no intrinsic size, so it is drawn into a 1x1 bitmap, which
                // the shader scale then stretches across the circle.
                if(drawable instanceof ColorDrawable) {
                    bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
                }else{
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
                }

                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            } catch (OutOfMemoryError e) {
                return null;
            }
        }
    }

    /**
     * Before mReady, only records the request. With a null bitmap, the shader, paints and radii
     * keep their earlier values.
     */
    private void setup() {
        if(!this.mReady) {
            this.pendingSetup = true;
        } else {
            if(this.mBitmap == null) {
                return;
            }

            this.bitmapShader = new BitmapShader(this.mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.imagePaint.setAntiAlias(true);
            this.imagePaint.setShader(this.bitmapShader);
            this.borderPaint.setStyle(Paint.Style.STROKE);
            this.borderPaint.setAntiAlias(true);
            this.borderPaint.setColor(this.borderColor);
            this.borderPaint.setStrokeWidth((float)this.borderWidth);
            this.bitmapHeight = this.mBitmap.getHeight();
            this.bitmapWidth = this.mBitmap.getWidth();
            this.viewRect.set(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight());
            // The stroke is centred on borderRadius. Example: view 100x80, borderWidth 4 gives
            // borderRadius min(38, 48) = 38 and borderRect (4,4,96,76), which is 92x72, so
            // imageRadius is min(36, 46) = 36. The ring then spans 36 to 40, meeting the image
            // edge and reaching the shorter side of the view.
            this.borderRadius = Math.min((this.viewRect.height() - (float)this.borderWidth) / 2.0F, (this.viewRect.width() - (float)this.borderWidth) / 2.0F);
            this.borderRect.set((float)this.borderWidth, (float)this.borderWidth, this.viewRect.width() - (float)this.borderWidth, this.viewRect.height() - (float)this.borderWidth);
            this.imageRadius = Math.min(this.borderRect.height() / 2.0F, this.borderRect.width() / 2.0F);
            this.updateShaderMatrix();
            this.invalidate();
        }
    }

    private void updateShaderMatrix() {
        float scale;
        float dx = 0.0F;
        float dy = 0.0F;
        this.shaderMatrix.set((Matrix)null);
        // Center-crops the bitmap into borderRect, comparing aspect ratios by cross-multiplying.
        // The side that would fall short sets the scale, and the other side overflows and is
        // centred. Example: a 200x100 bitmap into 92x72 gives 14400 > 9200, so scale = 72/100 =
        // 0.72, the scaled width is 144, dx = (92 - 144)/2 = -26 and dy = 0.
        if((float)this.bitmapWidth * this.borderRect.height() > this.borderRect.width() * (float)this.bitmapHeight) {
            scale = this.borderRect.height() / (float)this.bitmapHeight;
            dx = (this.borderRect.width() - (float)this.bitmapWidth * scale) * 0.5F;
        } else {
            scale = this.borderRect.width() / (float)this.bitmapWidth;
            dy = (this.borderRect.height() - (float)this.bitmapHeight * scale) * 0.5F;
        }

        this.shaderMatrix.setScale(scale, scale);
        // Adding 0.5 and truncating toward zero turns dx -26 into -25, and the borderWidth shift
        // then gives offsets (-21, 4).
        this.shaderMatrix.postTranslate((float)((int)(dx + 0.5F) + this.borderWidth), (float)((int)(dy + 0.5F) + this.borderWidth));
        this.bitmapShader.setLocalMatrix(this.shaderMatrix);
    }

    /**
     * Overrides the false returned by RecycleImageView.
     */
    @Override
    public boolean isRecyclable() {
        return true;
    }
}
