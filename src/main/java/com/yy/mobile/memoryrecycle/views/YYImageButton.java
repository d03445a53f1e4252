/*
 * Forwards each lifecycle and background call to ViewRecycleHelper after the platform has handled
 * it, and exposes raw background and image access for recycling. Because isRecyclable returns
 * false, the helper's release never clears this button's background. Since only release marks a
 * view as cleared, restore never resets it either; the hooks just keep the stored resource id
 * current.
 */
package com.yy.mobile.memoryrecycle.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;
import com.yy.mobile.memoryrecycle.helper.ViewRecycleHelper;

/**
 * Reports visibility, attach, detach and background changes to the recycle helper.
 */
public class YYImageButton extends ImageButton implements ImageRecyclable {
  private boolean attached;
  public YYImageButton(Context context) {
      super(context);
  }
  public YYImageButton(Context context,AttributeSet attrs) {
      super(context, attrs);
      // Only the constructors that take attributes run setup; a view built from a context alone
      // skips it.
      ViewRecycleHelper.setup(context, this, attrs);
  }
  public YYImageButton(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      ViewRecycleHelper.setup(context, this, attrs);
  }
  @Override
    public void setVisibility(int visibility){
    super.setVisibility(visibility);
    // Called after super, so the helper sees the visibility already applied.
    ViewRecycleHelper.onVisibilityChanged(this, visibility);
    }
    @Override
    protected void onAttachedToWindow(){
    attached = true;
    super.onAttachedToWindow();
    ViewRecycleHelper.onAttached(this);
    }
    @Override
    protected void onDetachedFromWindow(){
    attached = false;
    super.onDetachedFromWindow();
    ViewRecycleHelper.onDetached(this);
    }
    @Override
    public void setBackgroundDrawable(Drawable drawable){
    super.setBackgroundDrawable(drawable);
    // Any drawable, null included, makes the helper forget the stored id unless the helper itself
    // is restoring.
    ViewRecycleHelper.onBackgroundDrawableSet(this, drawable);
    }
    @Override
    public void setBackgroundResource(int resid){
    super.setBackgroundResource(resid);
    // super has already gone through setBackgroundDrawable and forgotten the id, so it is stored
    // again here; setBackgroundResource(0) leaves none stored.
    ViewRecycleHelper.onBackgroundResourceSet(this, resid);
    }
    @Override
    public Drawable getBackground() {
        // Gives the helper a chance to set a cleared background again before it is read, so a
        // caller never sees the cleared null.
        ViewRecycleHelper.beforeGetBackground(this);
        Drawable drawable = super.getBackground();
        ViewRecycleHelper.afterGetBackground(this);
        return drawable;
    }
    @Override
    public void clearBackground() {
        // Calls the superclass directly so clearing is not reported to the helper as a new
        // background.
        super.setBackgroundDrawable(null);
    }
    @Override
    public Drawable getBackgroundInner() {
        // Reads the platform background directly, skipping the restore that getBackground
        // triggers.
        return super.getBackground();
    }
    @Override
    public boolean isRecyclable() {
        // Always false, so this view reports its background as not recyclable.
        return false;
    }
    @Override
    public Drawable getImageDrawableInner() {
        return super.getDrawable();
    }
    @Override
    public void releaseImage() {
        // The super call skips any subclass override of setImageDrawable.
        super.setImageDrawable(null);
    }
}
