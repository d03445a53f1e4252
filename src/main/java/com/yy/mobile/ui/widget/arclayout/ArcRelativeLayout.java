/*
 * A RelativeLayout that clips its children to a shape with a curved bottom edge and optionally
 * rounded top corners. ArcHeaderConfig supplies the arc height, the corner radius and the
 * direction. applyArcClip rebuilds the path from the measured size, and dispatchDraw clips all
 * child drawing to that path. When no path exists, the children draw unclipped.
 */
package com.yy.mobile.ui.widget.arclayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ArcRelativeLayout extends RelativeLayout {
    /**
     * Copied from the measured size in applyArcClip and read by createArcPath, so they must be set
     * before a path is built.
     */
    private int height = 0;
    private int width = 0;
    private ArcHeaderConfig arcHeader;
    private Path arcPath;

    public ArcRelativeLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ArcRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        arcHeader = new ArcHeaderConfig(context, attrs);
        // Below API 18 the view draws in software, because clipPath is not supported on hardware
        // canvases there.
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    private Path createArcPath() {
        Path arcPath = new Path();
        float arcHeight = arcHeader.getArcHeight();
        float arcCorner = arcHeader.getArcCorner();
        if (arcCorner > 0) {
            // The outline starts where the top-left corner ends and arcs counter-clockwise to the
            // left edge. It then runs down, follows the curved bottom, climbs the right edge and
            // closes through the top-right corner.
            arcPath.moveTo(arcCorner, 0);
            float arcCornerDouble = 2 * arcCorner;
            arcPath.arcTo(new RectF(0, 0, arcCornerDouble, arcCornerDouble), 270, -90);
            if (arcHeader.isCropDown()) {
                arcPath.lineTo(0, height - arcHeight);
                // The control point sits 2·arcHeight below the ends, so the curve's midpoint
                // reaches the bottom edge exactly. For example, height 300 and arcHeight 20 put
                // the ends at y 280 and the midpoint at y 300.
                arcPath.quadTo(width / 2, height + arcHeight, width, height - arcHeight);
                arcPath.lineTo(width, arcCornerDouble);
                arcPath.arcTo(new RectF(width - arcCornerDouble, 0, width, arcCornerDouble), 0, -90);
                arcPath.close();
            } else {
                arcPath.lineTo(0, height);
                // Here the ends touch the bottom edge and the midpoint rises to height minus
                // arcHeight, so the arc cuts upward into the view.
                arcPath.quadTo(width / 2, height - arcHeight * 2, width, height);
                arcPath.lineTo(width, arcCornerDouble);
                arcPath.arcTo(new RectF(width - arcCornerDouble, 0, width, arcCornerDouble), 0, -90);
                arcPath.close();
            }
        } else {
            // With no corners and no arc the shape would be the whole rectangle, so no path is
            // built and drawing is not clipped.
            if (arcHeight == 0) {
                return null;
            }
            arcPath.moveTo(0, 0);
            if (arcHeader.isCropDown()) {
                arcPath.lineTo(0, height - arcHeight);
                arcPath.quadTo(width / 2, height + arcHeight, width, height - arcHeight);
            } else {
                arcPath.lineTo(0, height);
                arcPath.quadTo(width / 2, height - arcHeight * 2, width, height);
            }
            arcPath.lineTo(width, 0);
            arcPath.close();
        }
        return arcPath;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The path depends on the measured size, so it is rebuilt here when the layout bounds
        // change; the arc setters rebuild it themselves.
        if (changed) {
            applyArcClip();
        }
    }

    private void applyArcClip() {
        if (arcHeader == null) {
            return;
        }
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        // An unmeasured view keeps whatever path it already had.
        if (width <= 0 || height <= 0) {
            return;
        }
        arcPath = createArcPath();
        // arcPath has already been set to null here, so dispatchDraw draws without clipping.
        if (arcPath == null) {
            return;
        }
        // Elevation is applied only once a path exists.
        ViewCompat.setElevation(this, arcHeader.getElevation());
        if (Build.VERSION.SDK_INT >= 21) {
            if (arcHeader.isCropDown()) {
                ViewCompat.setElevation(this, arcHeader.getElevation());
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (arcPath == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // The clip and the draw filter affect only the children's drawing. Restoring the canvas
        // removes the clip.
        canvas.save();
        // Forces anti-aliasing and bitmap filtering on every paint used while the children draw,
        // which smooths the clipped edge.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.clipPath(arcPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    /**
     * Rebuilds the path immediately from the current measured size, then redraws the view.
     */
    public void setArcHeight(int arcHeight) {
        arcHeader.setArcHeight(arcHeight);
        applyArcClip();
        invalidate();
    }

    /**
     * Like setArcHeight, rebuilds the path at once and redraws the view.
     */
    public void setArcCorner(float arcArcCorner) {
        arcHeader.setArcCorner(arcArcCorner);
        applyArcClip();
        invalidate();
    }
}
