/*
 * Small compass whose dial turns against the device heading while a qibla arrow points at the
 * Mecca bearing relative to that dial.
 */
package com.dalvitix.muslim.biz.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalvitix.muslim.R;

/**
 * 小指南针
 *
 */

public class SmallQiblaView extends FrameLayout {
    private float compassOrientation;
    private float meccaOrientation;

    private ImageView compassBgImage;
    private ImageView qiblaImage;

    public SmallQiblaView(Context context) {
        super(context);
        init(context);
    }

    public SmallQiblaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SmallQiblaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.small_qibla_view_layout, this);
        compassBgImage = findViewById(R.id.small_compass_bg_iv);
        qiblaImage = findViewById(R.id.small_compass_qibla_iv);
    }

    public void setCompassOrientation(float newValue) {
        if (compassOrientation == newValue) return;
        compassOrientation = newValue;
        compassBgImage.setRotation(-compassOrientation);
        // The arrow angle is the Mecca bearing minus the heading, e.g. a heading of 30 and a
        // bearing of 90 turn the dial to -30 and the arrow to 60.
        qiblaImage.setRotation(-compassOrientation + meccaOrientation);
    }

    public void setMeccaOrientation(float newValue) {
        // Both fields start at 0, so a first call with 0 returns here and leaves the arrow's
        // visibility as the layout sets it.
        if (meccaOrientation == newValue) return;
        meccaOrientation = newValue;
        // A negative bearing hides the arrow but keeps its space in the layout.
        if (meccaOrientation < 0) {
            qiblaImage.setVisibility(INVISIBLE);
        } else {
            qiblaImage.setVisibility(VISIBLE);
        }
        qiblaImage.setRotation(-compassOrientation + meccaOrientation);
    }
}
