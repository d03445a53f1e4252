/*
 * Draws LinearLayout dividers by hand in onDraw, using its own divider drawable, show-dividers
 * flags and padding read from XML. setDividerDrawable caches the drawable's intrinsic size and
 * turns drawing on only while a drawable is set. onDraw picks a pass by orientation, and each pass
 * asks hasDividerBeforeChild about every non-GONE child and about the end position. It then places
 * the drawable just before that child's margin box, or after the last child. The one-argument
 * constructor reads no attributes, so showDividers stays 0 and hasDividerBeforeChild returns false
 * for every position.
 */
package com.yy.mobile.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.yy.mobile.framework.ResourceIds;

/**
 * LinearLayout that draws its own dividers.
 */
public class IcsLinearLayout extends LinearLayout {

    private Drawable divider;

    /**
     * Divider thickness: width is used for the vertical lines of a horizontal layout and height
     * for the horizontal lines of a vertical layout; both are the drawable's intrinsic size, or 0
     * without a drawable.
     */
    private int dividerWidth;

    private int dividerHeight;

    /**
     * Bit flags tested against LinearLayout's SHOW_DIVIDER_BEGINNING, SHOW_DIVIDER_MIDDLE and
     * SHOW_DIVIDER_END.
     */
    private int showDividers;

    /**
     * Inset of each divider at both of its ends, applied on top of the layout's padding.
     */
    private int dividerPadding;

    @SuppressLint("NewApi")
    public IcsLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(attrs);
    }

    public IcsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    public IcsLinearLayout(Context context) {
        super(context);
    }

    private void initFromAttributes(AttributeSet attrs) {
        final TypedArray a =
                getContext().obtainStyledAttributes(attrs, ResourceIds.styleable.IcsLinearLayout);
        Drawable d = a.getDrawable(ResourceIds.styleable.IcsLinearLayout_icsLinearLayout_divider);
        // Goes through the override below, so the cached sizes and the draw flag are set as well.
        setDividerDrawable(d);
        showDividers = a.getInt(ResourceIds.styleable.IcsLinearLayout_icsLinearLayout_showDividers, 0);
        dividerPadding = a.getDimensionPixelSize(ResourceIds.styleable.IcsLinearLayout_icsLinearLayout_dividerPadding, 0);

        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Backed up by setWillNotDraw, which keeps onDraw from being called while no drawable is
        // set.
        if (divider == null) {
            return;
        }

        if (getOrientation() == LinearLayout.VERTICAL) {
            drawVerticalDividers(canvas);
        } else {
            drawHorizontalDividers(canvas);
        }
    }

    void drawVerticalDividers(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            if (child != null && child.getVisibility() != GONE) {
                if (hasDividerBeforeChild(i)) {
                    final LayoutParams lp =
                            (LayoutParams) child.getLayoutParams();
                    // Example: child top 100, topMargin 8 and divider height 2 give bounds from 90
                    // to 92, ending exactly where the margin begins.
                    final int top = child.getTop() - lp.topMargin - dividerHeight;
                    drawHorizontalDivider(canvas, top);
                }
            }
        }

        // Index count asks for the end divider; with no children, getChildAt(-1) returns null, so
        // the divider sits against the bottom padding instead.
        if (hasDividerBeforeChild(count)) {
            final View child = getChildAt(count - 1);
            int bottom = 0;
            if (child == null) {
                bottom = getHeight() - getPaddingBottom() - dividerHeight;
            } else {
                final LayoutParams lp =
                        (LayoutParams) child.getLayoutParams();
                bottom = child.getBottom() + lp.bottomMargin;
            }
            drawHorizontalDivider(canvas, bottom);
        }
    }

    void drawHorizontalDividers(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            if (child != null && child.getVisibility() != GONE) {
                if (hasDividerBeforeChild(i)) {
                    final LayoutParams lp =
                            (LayoutParams) child.getLayoutParams();
                    // Same placement on the x axis: the divider ends where the child's left margin
                    // starts.
                    final int left = child.getLeft() - lp.leftMargin - dividerWidth;
                    drawVerticalDivider(canvas, left);
                }
            }
        }

        if (hasDividerBeforeChild(count)) {
            final View child = getChildAt(count - 1);
            int right = 0;
            if (child == null) {
                right = getWidth() - getPaddingRight() - dividerWidth;
            } else {
                final LayoutParams lp =
                        (LayoutParams) child.getLayoutParams();
                right = child.getRight() + lp.rightMargin;
            }
            drawVerticalDivider(canvas, right);
        }
    }

    void drawHorizontalDivider(Canvas canvas, int top) {
        // Spans the content width less dividerPadding at each side.
        divider.setBounds(getPaddingLeft() + dividerPadding, top,
                getWidth() - getPaddingRight() - dividerPadding,
                top + dividerHeight);
        divider.draw(canvas);
    }

    void drawVerticalDivider(Canvas canvas, int left) {
        divider.setBounds(left, getPaddingTop() + dividerPadding,
                left + dividerWidth, getHeight() - getPaddingBottom() - dividerPadding);
        divider.draw(canvas);
    }

    /**
     * Determines whether a divider should be drawn at the
     * specified site positions
     *
     * @param childIndex Index of the child
     *            to which the divider is being drawn before or after
     * @return true if the child should have a divider drawn before or after
     *         the corresponding child view
     */
    protected boolean hasDividerBeforeChild(int childIndex) {
        // Index 0 checks only the beginning flag, so with zero children the beginning flag is
        // tested before the end flag.
        if (childIndex == 0) {
            return (showDividers & SHOW_DIVIDER_BEGINNING) != 0;
        } else if (childIndex == getChildCount()) {
            return (showDividers & SHOW_DIVIDER_END) != 0;
        } else {
            // A middle divider is drawn only if some preceding child is visible.
            if ((showDividers & SHOW_DIVIDER_MIDDLE) != 0) {
                boolean hasVisibleViewPreceding = false;
                // Walks back looking for any non-GONE child; for example, with child A gone and
                // child B visible, index 1 gets no middle divider because A is its only
                // predecessor.
                for (int i = childIndex - 1; i >= 0; i--) {
                    if (getChildAt(i).getVisibility()
                            != GONE) {
                        hasVisibleViewPreceding = true;
                        break;
                    }
                }
                return hasVisibleViewPreceding;
            }
            return false;
        }
    }

    @Override
    public void setDividerDrawable(Drawable divider) {
        // Setting the same instance again does nothing, not even a relayout.
        if (divider == this.divider) {
            return;
        }
        // super is not called, so LinearLayout's own divider handling never receives this
        // drawable.
        this.divider = divider;
        if (divider != null) {
            dividerWidth = divider.getIntrinsicWidth();
            dividerHeight = divider.getIntrinsicHeight();
        } else {
            dividerWidth = 0;
            dividerHeight = 0;
        }
        // Views marked willNotDraw skip onDraw, so dividers are drawn only while a drawable is
        // set.
        setWillNotDraw(divider == null);
        requestLayout();
    }

    @Override
    public void setDividerPadding(int padding) {
        // Not forwarded to super, and no invalidate is requested; the new value is used at the
        // next draw.
        dividerPadding = padding;
    }
}
