/*
 * A plain ImageView subclass with the two constructors that code and layout inflation need; it
 * adds no behaviour of its own.
 */
package com.yy.bi.feedback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A picture slot of the feedback form. Its tag holds the path of the picture it shows.
 */
public class SWImageView extends ImageView {

    public SWImageView(Context context) {
        super(context);
    }

    public SWImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
