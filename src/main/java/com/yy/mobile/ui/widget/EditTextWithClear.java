/*
 * An EditText that shows a clear icon as its right compound drawable while it has text, and clears
 * the text when a finger lifts near the right edge. The icon is the last non-null right drawable
 * passed to setCompoundDrawables. A watcher calls updateClearIcon on every text change to show or
 * hide it.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class EditTextWithClear extends EditText {
	/**
	 * This is replaced only by a non-null right drawable, so hiding the icon with a null right
	 * drawable keeps the last one.
	 */
	private Drawable clearIcon;
	private Rect iconBounds;

	public EditTextWithClear(Context context) {
		super(context);
		initView();
	}

	public EditTextWithClear(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public EditTextWithClear(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		// Runs before the watcher is added. With empty text it removes any right drawable, while
		// clearIcon keeps its last reference.
		updateClearIcon();

		this.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateClearIcon();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Uses setCompoundDrawables rather than the intrinsic-bounds variant. The icon therefore needs
	 * its bounds already set, or it is not visible and is hit-tested with a width of 0.
	 */
	public void updateClearIcon() {
		if (getText().toString().length() == 0) {
			setCompoundDrawables(null, null, null, null);
		} else {
			setCompoundDrawables(null, null, clearIcon, null);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The icon is kept across detach so it still works after the view is reattached.
		iconBounds = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (clearIcon != null && event.getAction() == MotionEvent.ACTION_UP) {
			iconBounds = clearIcon.getBounds();
			// The zone is three icon widths wide, e.g. view width 600 and icon width 30 gives x > 510.
			if ((int) event.getX() > this.getWidth() - iconBounds.width() * 3) {
				// Clearing the text fires the watcher, which hides the icon. Rewriting the action
				// to cancel makes the superclass treat the gesture as aborted instead of as a tap.
				setText("");
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		if (right != null) {
			this.clearIcon = right;
		}
		super.setCompoundDrawables(left, top, right, bottom);
	}
}
