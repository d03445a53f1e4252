/*
 * Maps the seek bar's position to a color that sweeps red, yellow, green, cyan, blue, magenta and
 * back to red, and reports it. Both constructors call init, which sets 4dp side padding and the
 * track and thumb drawables, and registers the bar as its own change listener. On each change,
 * progress divided by getMax() gives a 0..1 fraction, colorForProgress turns it into channels and
 * argb packs them into an int for the listener.
 */
package com.duowan.baseui.colorseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.duowan.basesdk.util.DisplayMetricsUtil;
import com.duowan.baseui.R;

public class ColorSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    /**
     * While this is null, onProgressChanged skips the color math entirely.
     */
    private OnColorProgressChangedListener colorChangedListener;

    public ColorSeekBar(Context context) {
        super(context);
        init();
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPadding(dpToPx(4), getPaddingTop(), dpToPx(4), getPaddingBottom());
        setProgressDrawable(getResources().getDrawable(R.drawable.edit_color_picker));
        setThumb(getResources().getDrawable(R.drawable.color_seekbar_thumb));
        setOnSeekBarChangeListener(this);
    }

    public void setOnColorProgressChangedListener(OnColorProgressChangedListener onColorProgressChangedListener) {
        colorChangedListener = onColorProgressChangedListener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (colorChangedListener != null) {
            int max = getMax();
            // If max is 0, the fraction is NaN or infinite, no branch of colorForProgress matches
            // it, and the listener gets 0.
            int color = colorForProgress((float) progress / max);
            colorChangedListener.onColorChanged(progress, color, fromUser);
        }
    }

    /**
     * Splits 0..1 into six bands of about 1/6. In each band one channel ramps linearly while the
     * others stay at 0 or 1, and alpha is always full. Exactly 0 gives transparent white, and
     * anything outside 0..1 gives 0. Example: 0.25 lies in the second band, where red = (0.1666 -
     * 0.0834) / 0.1666 ≈ 0.4994, so argb(1, 0.4994, 1, 0) = 0xFF7FFF00.
     */
    public int colorForProgress(float progress) {
        if (progress == 0) {
            return 0x00FFFFFF;
        }
        if (progress < 0.3333f) {
            if (progress <= 0.1666f) {
                float alpha = progress / 0.1666f;
                return argb(1.0f, 1.0f, alpha, 0.0f);
            } else {
                // For progress between 0.1666 and 0.3333 this equals (0.3332 - progress) / 0.1666,
                // falling from 1 toward 0; the same descending form recurs in the later bands.
                float green = (0.1666f - Math.abs(progress - 0.1666f)) / 0.1666f;
                return argb(1.0f, green, 1.0f, 0.0f);
            }
        } else if (progress >= 0.3333f && progress <= 0.6666f) {
            float temp = progress - 0.3333f;
            if (temp <= 0.1666f) {
                float green = temp / 0.1666f;
                return argb(1.0f, 0.0f, 1.0f, green);
            } else {
                float temp2 = (0.1666f - Math.abs(temp - 0.1666f)) / 0.1666f;
                return argb(1.0f, 0.0f, temp2, 1.0f);
            }
        } else if (progress > 0.6666f && progress <= 1.0f) {
            float temp = progress - 0.6666f;
            if (temp <= 0.1666f) {
                float red = temp / 0.1666f;
                return argb(1.0f, red, 0.0f, 1.0f);
            } else {
                float temp2 = (0.1666f - Math.abs(temp - 0.1666f)) / 0.1666f;
                return argb(1.0f, 1.0f, 0.0f, temp2);
            }
        }
        return 0;
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private int dpToPx(float dpValue) {
        return DisplayMetricsUtil.getInstance().dipToPx(dpValue);
    }


    /**
     * return alpha << 24 | red << 16 | green << 8 | blue;
     */
    public int argb(float alpha, float red, float green, float blue) {
        // Each channel is scaled to 0..255 and rounded by adding 0.5 before truncation, so 1.0
        // becomes 255 and 0.4994 becomes 127.
        return ((int) (alpha * 255.0f + 0.5f) << 24) |
                ((int) (red * 255.0f + 0.5f) << 16) |
                ((int) (green * 255.0f + 0.5f) << 8) |
                (int) (blue * 255.0f + 0.5f);
    }

    public interface OnColorProgressChangedListener {
        void onColorChanged(int progress, int color, boolean fromUser);
    }

}
