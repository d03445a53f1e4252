/*
 * Holds the tint settings for one view and applies them to that view's drawables using the view's
 * current drawable state. loadAttributes fills the image and background tint lists and the pressed
 * alpha from XML. After that, the owner calls applyImgTint, applyTintToDrawables or applyBgTint
 * whenever state or settings change. Each apply mutates the drawable and sets a colour filter
 * picked from the state; images also get an alpha that drops while pressed.
 */
package com.yy.mobile.ui.widget.button;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.yy.mobile.framework.ResourceIds;

class TintDelegate {

    /**
     * Default alpha for a pressed image and the XML fallback; 0.6 becomes 153 out of 255.
     */
    private static float defaultImgPressedAlpha = 0.6f;
    private ColorStateList imgTintList = null;
    private ColorStateList bgTintList = null;
    /**
     * MULTIPLY combines the tint colour with the drawable's own pixels.
     */
    private PorterDuff.Mode imgTintMode = PorterDuff.Mode.MULTIPLY;
    private PorterDuff.Mode bgTintMode = PorterDuff.Mode.MULTIPLY;

    private float imgPressedAlpha = defaultImgPressedAlpha;

    private View mView = null;

    TintDelegate(View view) {
        mView = view;
    }

    void loadAttributes(AttributeSet attrs, int defStyle) {
        // With no attrs the defaults stay: no tint lists and alpha 0.6.
        if (attrs != null) {
            TypedArray a = mView.getContext().obtainStyledAttributes(
                    attrs,
                    ResourceIds.styleable.TintButton,
                    defStyle,
                    0
            );

            imgTintList = a.getColorStateList(
                    ResourceIds.styleable.TintButton_imgTint
            );
            bgTintList = a.getColorStateList(
                    ResourceIds.styleable.TintButton_bgTint
            );
            imgPressedAlpha = a.getFloat(
                    ResourceIds.styleable.TintButton_imgPressedAlpha,
                    defaultImgPressedAlpha
            );

            // Recycled once the values are read, as TypedArray requires.
            a.recycle();
        }
    }


    void setImgTintList(ColorStateList tint) {
        imgTintList = tint;
    }

    ColorStateList getImgTintList() {
        return imgTintList;
    }


    void setImgTintMode(PorterDuff.Mode tintMode) {
        imgTintMode = tintMode;
    }

    PorterDuff.Mode getImgTintMode() {
        return imgTintMode;
    }


    void setBgTintList(ColorStateList tint) {
        bgTintList = tint;
    }

    ColorStateList getBgTintList() {
        return bgTintList;
    }


    void setBgTintMode(PorterDuff.Mode tintMode) {
        bgTintMode = tintMode;
    }

    PorterDuff.Mode getBgTintMode() {
        return bgTintMode;
    }


    float getImgPressedAlpha() {
        return imgPressedAlpha;
    }

    void setImgPressedAlpha(float imgPressedAlpha) {
        this.imgPressedAlpha = imgPressedAlpha;
    }


    void applyImgTint(Drawable drawable) {
        // Skipped in edit mode, as used by layout previews.
        if (drawable != null && !mView.isInEditMode()) {
            // mutate gives this drawable its own state, so the filter and alpha do not spread to
            // other drawables loaded from the same resource.
            drawable = drawable.mutate();

            applyTint(drawable, mView.getDrawableState(), imgTintList, imgTintMode);
            applyPressedAlpha(drawable, mView.getDrawableState(), imgPressedAlpha);
        }
    }

    void applyTintToDrawables(Drawable[] drawables) {
        if (drawables != null && !mView.isInEditMode()) {
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    drawable = drawable.mutate();

                    applyTint(drawable, mView.getDrawableState(), imgTintList, imgTintMode);
                    applyPressedAlpha(drawable, mView.getDrawableState(), imgPressedAlpha);
                }
            }
        }
    }


    void applyBgTint(Drawable drawable) {
        if (drawable != null && !mView.isInEditMode()) {
            drawable = drawable.mutate();

            applyTint(drawable, mView.getDrawableState(), bgTintList, bgTintMode);
        }
    }


    private static void applyTint(Drawable drawable, int[] stateSet, ColorStateList tint, PorterDuff.Mode mode) {
        if (drawable == null || stateSet == null) {
            return;
        }
        // A null tint list clears any earlier filter; otherwise the colour for the current state
        // is used, or white when no entry matches.
        if (tint == null) {
            drawable.clearColorFilter();
        } else {
            int colorForState = tint.getColorForState(stateSet, Color.WHITE);
            drawable.setColorFilter(colorForState, mode);
        }

        // Up to API 23 the drawable is invalidated explicitly so that the new filter is drawn.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            drawable.invalidateSelf();
        }
    }


    private static void applyPressedAlpha(Drawable drawable, int[] stateSet, float pressedAlpha) {
        if (drawable == null || stateSet == null) {
            return;
        }
        float alpha = 1.0f;

        // Alpha stays 1 unless state_pressed is in the state set; the pressed value is clamped to
        // 0..1, so 1.4 gives 255 and 0.6 gives 153.
        for (int stateValue : stateSet) {
            if (stateValue == android.R.attr.state_pressed) {
                alpha = Math.max(0.0f, Math.min(1.0f, pressedAlpha));
                break;
            }
        }
        if (Build.VERSION.SDK_INT <= 19 || drawable.getAlpha() != alpha) {
            drawable.setAlpha((int) (255 * alpha));
        }
    }

}
