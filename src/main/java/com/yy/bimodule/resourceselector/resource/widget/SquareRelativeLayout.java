/*
 * Relative layout that measures itself as a square whose side follows the width it is offered.
 */
package com.yy.bimodule.resourceselector.resource.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout{
    public SquareRelativeLayout(@NonNull Context context)
    {
        super(context);
    }

    public SquareRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SquareRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Replaces the height spec with an EXACTLY spec of the width's size, so the parent's
        // height request is ignored and the children are laid out inside the square.
        super.onMeasure(widthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec),
                View.MeasureSpec.EXACTLY));
    }
}
