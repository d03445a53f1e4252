/*
 * Image button whose image and background are tinted through a TintDelegate. The constructors load
 * the tint attributes from XML. Each setter stores its value in the delegate and, except
 * setBgTintMode, reapplies it to the current drawable. drawableStateChanged reapplies both tints
 * whenever the view's state changes, for example when it is pressed.
 */
package com.yy.mobile.ui.widget.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import com.yy.mobile.memoryrecycle.views.YYImageButton;

@SuppressLint("AppCompatCustomView")
public class TintImageButton extends YYImageButton {

    /**
     * Created by the field initializer, before the constructor body calls loadAttributes.
     */
    TintDelegate tintDelegate = new TintDelegate(this);

    public TintImageButton(Context context) {
        this(context, null);
    }

    public TintImageButton(Context context, AttributeSet attrs) {
        // Uses the platform image button style as the default style attribute.
        this(context, attrs, android.R.attr.imageButtonStyle);
    }

    public TintImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        tintDelegate.loadAttributes(attrs, defStyle);
    }

    public void setImgTintList(ColorStateList tint) {
        tintDelegate.setImgTintList(tint);
        tintDelegate.applyImgTint(getDrawable());
    }

    public ColorStateList getImgTintList() {
        return tintDelegate.getImgTintList();
    }

    public void setBgTintList(ColorStateList tint) {
        tintDelegate.setBgTintList(tint);
        tintDelegate.applyBgTint(getBackground());
    }

    public ColorStateList getBgTintList() {
        return tintDelegate.getBgTintList();
    }

    public void setImgTintMode(PorterDuff.Mode tintMode) {
        tintDelegate.setImgTintMode(tintMode);
        tintDelegate.applyImgTint(getDrawable());
    }

    public PorterDuff.Mode getImgTintMode() {
        return tintDelegate.getImgTintMode();
    }

    public void setBgTintMode(PorterDuff.Mode tintMode) {
        // Not reapplied here; the new mode is used the next time drawableStateChanged tints the
        // background.
        tintDelegate.setBgTintMode(tintMode);
    }

    public PorterDuff.Mode getBgTintMode() {
        return tintDelegate.getBgTintMode();
    }

    public void setImgPressedAlpha(float imgPressedAlpha) {
        tintDelegate.setImgPressedAlpha(imgPressedAlpha);
        tintDelegate.applyImgTint(getDrawable());
    }

    public float getImgPressedAlpha() {
        return tintDelegate.getImgPressedAlpha();
    }

    @Override
    protected void drawableStateChanged() {
        // super runs first and updates the drawables' own states before both tints are reapplied
        // to the drawables from getBackgroundInner and getImageDrawableInner.
        super.drawableStateChanged();

        tintDelegate.applyBgTint(getBackgroundInner());
        tintDelegate.applyImgTint(getImageDrawableInner());


    }
}
