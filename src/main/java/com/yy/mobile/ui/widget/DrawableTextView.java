/*
 * A TextView that turns a finger lift over its right or left compound drawable into a callback on
 * a listener that the view holds only weakly. Touch handling checks the right drawable first. A
 * right hit returns at once, so the superclass never sees that lift. A left hit runs its callback
 * and then still passes the event on to TextView.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class DrawableTextView extends TextView {
	
	/**
	 * The view holds these listeners only through weak references, so it does not keep them
	 * reachable on its own. Once a listener is collected, taps on its drawable are silently
	 * ignored.
	 */
	private WeakReference<OnDrawableLeftClickListener> leftListener;
	private WeakReference<OnDrawableRightClickListener> rightListener;
	
	/**
	 * Positions in the array returned by getCompoundDrawables, which is ordered left, top, right,
	 * bottom.
	 */
	final int indexLeft = 0;
	final int indexTop = 1;
	final int indexRight = 2;
	final int indexBottom = 3;

	public DrawableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DrawableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableTextView(Context context) {
		super(context);
	}
	
	/**
	 * Passing null clears the listener instead of wrapping null in a reference.
	 */
	public void setDrawableLeftListener(OnDrawableLeftClickListener listener) {
		if(listener == null)
			leftListener = null;
		else
			leftListener = new WeakReference<DrawableTextView.OnDrawableLeftClickListener>(listener);
	}
	
	public void setDrawableRightListener(OnDrawableRightClickListener rightClickListener) {
		if(rightClickListener == null)
			rightListener = null;
		else
			rightListener = new WeakReference<DrawableTextView.OnDrawableRightClickListener>(rightClickListener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP) {
			if(rightListener != null && rightListener.get() != null) {
				Drawable drawable = getCompoundDrawables()[indexRight];
				// The hit test uses view-local x and only the drawable's bounds width, with no
				// padding subtracted. For example, a view width of 300 and an icon width of 24
				// means x >= 276.
				if(drawable != null && event.getX() >= (getWidth() - drawable.getBounds().width())) {
					rightListener.get().onRightClick(DrawableTextView.this);
					return true;
				}
			}
			if(leftListener != null && leftListener.get() != null) {
				Drawable drawable = getCompoundDrawables()[indexLeft];
				// The left zone runs from x 0 across the drawable's width. Unlike the right side,
				// the event still falls through to super after the callback.
				if(drawable != null && event.getX() <= drawable.getBounds().width())
					leftListener.get().onLeftClick(DrawableTextView.this);
			}
		}
		return super.onTouchEvent(event);
	}

	public interface OnDrawableLeftClickListener {
		public void onLeftClick(View view);
	}
	
	public interface OnDrawableRightClickListener {
		public void onRightClick(View view);
	}

}
