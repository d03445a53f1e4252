package com.duowan.baseui.blurview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.View;

import com.duowan.baseui.R;

/**
 * Draws a downscaled, RenderScript-blurred copy of another view, lined up with that view, then
 * fills the overlay color on top.
 */
public class BlurringView extends View {
    /**
     * Factor by which the blurred view is scaled down before blurring
     */
    private int downsampleFactor;

    /**
     * Blur radius applied to the blur script
     */
    private int blurRadius;

    /**
     * Color drawn over the blurred content
     */
    private int overlayColor;

    /**
     * Holding reference to View we'll blur
     */
    private View blurredView;

    /**
     * RenderScript context
     */
    private RenderScript renderScript;

    /**
     * Blur algorithm provided by RenderScript.
     */
    private ScriptIntrinsicBlur blurScript;

    /**
     * Output allocation of the blur script
     */
    private Allocation outputAllocation;

    /**
     * Canvas used to draw into blurInput Bitmap
     */
    private Canvas blurInputCanvas;

    /**
     * Bitmap to hold View drawing that's converted into blur
     */
    private Bitmap blurInputBitmap;

    /**
     * Bitmap holding the blurred result that is drawn onto the canvas
     */
    private Bitmap blurOutputBitmap;

    /**
     * Input allocation that we send to blur script
     */
    private Allocation inputAllocation;

    /**
     * Last known blurred view height (used to determine if buffers must be recreated)
     */
    private int lastHeight;

    /**
     * Last known blurred view width (used to determine if buffers must be recreated)
     */
    private int lastWidth;

    /**
     * Indicates whether the buffers must be recreated because the downsample factor changed
     */
    private boolean dirty;


    public BlurringView(Context context) {
        this(context, null);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        getResources();
        int defaultBlurOverlayColor = Color.parseColor("#00000000");
        // RenderScript must exist before attributes are applied, since setBlurRadius calls into
        // blurScript.
        initRenderScript(context);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BlurringView);
        // Defaults are radius 15, downsample factor 8 and a fully transparent overlay.
        setBlurRadius(a.getInt(R.styleable.BlurringView_blurRadius, 15));
        setDownsampleFactor(a.getInt(R.styleable.BlurringView_downsampleFactor, 8));
        setOverlayColor(a.getColor(R.styleable.BlurringView_overlayColor, defaultBlurOverlayColor));
        a.recycle();
    }

    /**
     * Sets the view whose content is blurred and drawn by this view.
     *
     * @param blurredView view to blur
     */
    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
    }

    public View getBlurredView() {
        return blurredView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredView != null) {
            if (prepareBuffers()) {
                // The input is first filled with the blurred view's solid background color, or
                // with transparent, so pixels from the previous frame don't remain.
                if (blurredView.getBackground() != null && blurredView.getBackground() instanceof ColorDrawable) {
                    blurInputBitmap.eraseColor(((ColorDrawable) blurredView.getBackground()).getColor());
                } else {
                    blurInputBitmap.eraseColor(0);
                }
                blurredView.draw(blurInputCanvas);
                blurImage(); // blur input bitmap to out to canvas
                canvas.save();
                // Moves to the blurred view's position relative to this view and scales up by the
                // downsample factor, so the small bitmap covers the blurred view's full area.
                canvas.translate(blurredView.getX() - getX(), blurredView.getY() - getY());
                canvas.scale(downsampleFactor, downsampleFactor);

                canvas.drawBitmap(blurOutputBitmap, 0, 0, null);
                canvas.restore();
            }

            // The overlay is painted whenever a blurred view is set, even if the buffers could not
            // be prepared.
            canvas.drawColor(overlayColor);
        }
    }

    /**
     * Passed straight to ScriptIntrinsicBlur, which accepts radii only above 0 and up to 25.
     */
    public void setBlurRadius(int radius) {
        blurRadius = radius;
        if (renderScript != null) {
            blurScript.setRadius(radius);
        }
    }

    public void setDownsampleFactor(int factor) {
        if (factor <= 0) {
            throw new IllegalArgumentException("Downsample factor must be greater than 0.");
        }

        // Only a real change marks the buffers for recreation on the next draw.
        if (downsampleFactor != factor) {
            downsampleFactor = factor;
            dirty = true;
        }
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
    }

    private void initRenderScript(Context context) {
        renderScript = RenderScript.create(context);
        blurScript = ScriptIntrinsicBlur.create(renderScript,
                Element.U8_4(renderScript));
    }

    protected boolean prepareBuffers() {

        final int width = this.blurredView.getWidth();
        final int height = this.blurredView.getHeight();


        // Buffers are rebuilt on the first draw, after a factor change, or when the blurred view's
        // size has changed.
        if (blurInputCanvas == null || dirty || lastWidth != width
                || lastHeight != height) {
            dirty = false;

            lastWidth = width;
            lastHeight = height;

            int scaledWidth = width / downsampleFactor;
            int scaledHeight = height / downsampleFactor;

            // Rounds down to a multiple of 4 and adds 4, so the size is always a positive multiple
            // of 4; for example, 1080/8 = 135 becomes 136, and 128 becomes 132.
            scaledWidth = scaledWidth - scaledWidth % 4 + 4;
            scaledHeight = scaledHeight - scaledHeight % 4 + 4;

            // The bitmaps are reused when the rounded size is unchanged.
            if (blurOutputBitmap == null || blurOutputBitmap.getWidth() != scaledWidth
                    || blurOutputBitmap.getHeight() != scaledHeight) {

                blurInputBitmap = Bitmap.createBitmap(scaledWidth,
                        scaledHeight, Bitmap.Config.ARGB_8888);

                if (blurInputBitmap == null) return false;

                blurOutputBitmap = Bitmap.createBitmap(scaledWidth,
                        scaledHeight, Bitmap.Config.ARGB_8888);

                if (blurOutputBitmap == null) return false;
            }

            // The canvas and allocations are recreated on every rebuild, since the scale depends
            // on the current factor and the allocation is tied to the input bitmap.
            blurInputCanvas = new Canvas(blurInputBitmap);
            blurInputCanvas.scale(1f / downsampleFactor, 1f / downsampleFactor); // draw the view scaled down

            inputAllocation = Allocation.createFromBitmap(renderScript,
                    blurInputBitmap, Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);

            // The output allocation takes the same type as the input, matching the output bitmap
            // it is copied into.
            outputAllocation = Allocation.createTyped(renderScript,
                    inputAllocation.getType());
        }
        return true;
    }

    /**
     * Blurs the input bitmap into the output bitmap
     */
    protected void blurImage() {
        // Order matters: copy the freshly drawn pixels in, run the blur, then copy the result back
        // into a bitmap the canvas can draw.
        inputAllocation.copyFrom(blurInputBitmap);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(blurOutputBitmap);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (renderScript == null) {
            initRenderScript(getContext());
            blurScript.setRadius(blurRadius);
            dirty = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the RenderScript context; it is created again when the view is reattached.
        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }
    }
}
