/*
 * An EditText that shows a configurable icon as its right compound drawable while the text is
 * non-empty and removes it when the text is empty. Taps on the icon are reported to a listener
 * together with an integer tag. A text watcher, registered on attach and removed on detach, drives
 * updateIconVisibility. The smartIconShown flag tracks whether the right slot currently holds the
 * icon. The icon, tag and interactivity can come from XML attributes or from setters.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.yy.mobile.framework.ResourceIds;

public class EasyClearEditText extends EditText {
	
	/**
	 * Guards against adding or removing the watcher twice across repeated attach and detach calls.
	 */
	private boolean attached;
	/**
	 * Stays null in the layout editor, because initTextWatcher skips creating it there.
	 */
	private TextWatcher textWatcher;
	
	private boolean allowInteractive = true;
	/**
	 * True while the right compound slot is known to hold smartIcon. The setCompoundDrawables
	 * overrides clear it whenever the right slot is emptied.
	 */
	private boolean smartIconShown;
	private Drawable smartIcon;
	/**
	 * Stays -1 unless an attribute or setter changes it, and is passed back unchanged to the click
	 * listener.
	 */
	private int smartIconTag;
	/**
	 * When true, any finger lift on the view fires the listener, but only if the icon hit-test
	 * branch in onTouchEvent did not apply.
	 */
	private boolean selectAll;
	
	private OnSmartIconClickListener smartIconClickListener;

	public EasyClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		attached = false;
		smartIconShown = false;
		smartIcon = null;
		smartIconTag = -1;
		selectAll = false;
		init(attrs);
	}

	public EasyClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		attached = false;
		smartIconShown = false;
		smartIcon = null;
		smartIconTag = -1;
		selectAll = false;
		init(attrs);
	}

	public EasyClearEditText(Context context) {
		super(context);
		attached = false;
		smartIconShown = false;
		smartIcon = null;
		smartIconTag = -1;
		selectAll = false;
		init(null);
	}
	
	public void setSelectAll(boolean selectAll) {
		this.selectAll = selectAll;
	}
	
	public OnSmartIconClickListener getSmartIconClickListener() {
		return smartIconClickListener;
	}
	
	public void setSmartIconClickListener(OnSmartIconClickListener listener) {
		this.smartIconClickListener = listener;
	}
	
	public void setAllowInteractive(boolean set) {
		allowInteractive = set;
	}
	
	public int getSmartIconTag() {
		return smartIconTag;
	}
	
	public void setSmartIconTag(int tag) {
		smartIconTag = tag;
	}
	
	public Drawable getSmartIcon() {
		return smartIcon;
	}
	
	/**
	 * Changing the icon while one is shown does not replace it on screen. The new icon appears
	 * only after the text empties and becomes non-empty again.
	 */
	public void setSmartIcon(int id) {
		smartIcon = getResources().getDrawable(id);
	}
	
	public void setSmartIcon(Drawable drawable) {
		smartIcon = drawable;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(!attached) {
			attached = true;
			addTextChangedListener(textWatcher);
			// Syncs the icon with any text present before attach, because the watcher only sees
			// later changes.
			updateIconVisibility(getEditableText().length());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(attached) {
			attached = false;
			removeTextChangedListener(textWatcher);
		}
	}

	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		// Keeps the flag truthful when any caller, hideSmartIcon included, clears the right
		// drawable. A non-null right drawable leaves the flag as it is.
		if(smartIconShown && right == null)
			smartIconShown = false;
		super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
	}

	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
		// A resource id of 0 means no drawable, so the flag is cleared the same way.
		if(smartIconShown && right == 0)
			smartIconShown = false;
		super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The icon zone is tested only while the icon is shown and interaction is allowed. The
		// selectAll branch runs only when this first condition fails.
		if(allowInteractive && smartIconShown && event.getAction() == MotionEvent.ACTION_UP) {
			Drawable[] compoundDrawables = getCompoundDrawables();
			if(compoundDrawables != null && compoundDrawables.length == 4) {
				Drawable drawable = compoundDrawables[2];
				// A missing right drawable gives a width of 0, which shrinks the zone to the right
				// padding alone.
				int width = drawable == null ? 0 : drawable.getBounds().width();
				// Hit zone is the view width minus icon width and right padding, e.g. view width 500,
				// icon width 40, padding 10 gives local x >= 450.
				if(event.getX() >= getWidth() - width - getPaddingRight() && smartIconClickListener != null)
					smartIconClickListener.onClick(smartIconTag, EasyClearEditText.this);
			}
		} else if(selectAll && smartIconClickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
			smartIconClickListener.onClick(smartIconTag, EasyClearEditText.this);
		}
		return super.onTouchEvent(event);
	}

	private void init(AttributeSet attrs) {
		initTextWatcher();
		readAttributes(attrs);
	}

	private void readAttributes(AttributeSet attrs) {
		if(!isInEditMode()) {
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ResourceIds.styleable.EasyClearEditText);
			// Only attributes actually present in the XML are visited, through getIndexCount and
			// getIndex.
			int n = typedArray.getIndexCount();
			for(int i = 0; i < n; i++) {
				int attr = typedArray.getIndex(i);
				if(attr == ResourceIds.styleable.EasyClearEditText_allowInteractive) {
					allowInteractive = typedArray.getBoolean(ResourceIds.styleable.EasyClearEditText_allowInteractive, true);
				} else if(attr == ResourceIds.styleable.EasyClearEditText_tipsIcon) {
					int resId = typedArray.getResourceId(ResourceIds.styleable.EasyClearEditText_tipsIcon, 0);
					// A missing attribute or a resource id of 0 leaves no icon.
					smartIcon = resId > 0 ? typedArray.getResources().getDrawable(resId) : null;
				} else if(attr == ResourceIds.styleable.EasyClearEditText_tag) {
					int resId = typedArray.getResourceId(ResourceIds.styleable.EasyClearEditText_tag, 0);
					// The tag may be a reference to an integer resource, resolved through
					// getInteger, or a literal int. For example, tag="5" yields 5.
					smartIconTag = resId > 0 ? typedArray.getResources().getInteger(resId) : typedArray.getInt(ResourceIds.styleable.EasyClearEditText_tag, -1);
				}
			}
			// Recycling returns the TypedArray to the system pool, so it must not be used
			// afterwards.
			typedArray.recycle();
		}
	}

	private void initTextWatcher() {
		if(!isInEditMode()) {
			textWatcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}

				@Override
				public void afterTextChanged(Editable s) {
					updateIconVisibility(s.length());
				}
				
			};
		}
	}

	/**
	 * The icon is shown only on the change to non-empty, so typing more characters does not reset
	 * the drawables. Empty text always hides the icon, even when it is already hidden.
	 */
	private void updateIconVisibility(int length) {
		if(length > 0 && !smartIconShown)
			showSmartIcon();
		else if(length == 0)
			hideSmartIcon();
	}

	private void showSmartIcon() {
		// With no icon set, nothing changes and the flag stays false, so touches are never
		// hit-tested.
		if(smartIcon != null) {
			smartIconShown = true;
			Drawable[] compoundDrawables = getCompoundDrawables();
			if(compoundDrawables != null && compoundDrawables.length == 4) {
				// Keeps the left, top and bottom drawables and replaces only the right slot.
				setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1], smartIcon, compoundDrawables[3]);
			} else {
				setCompoundDrawablesWithIntrinsicBounds(null, null, smartIcon, null);
			}
		}
	}

	private void hideSmartIcon() {
		Drawable[] compoundDrawables = getCompoundDrawables();
		if(compoundDrawables != null && compoundDrawables.length == 4) {
			// Clearing the right slot through the override also resets smartIconShown.
			setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1], null, compoundDrawables[3]);
		} else {
			setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}

	/**
	 * A ready-made listener that clears the text and ignores the tag. Clearing fires the watcher,
	 * which then hides the icon.
	 */
	public static OnSmartIconClickListener getDefaultSmartIconClickListener() {
		return new OnSmartIconClickListener() {

			@Override
			public void onClick(int tag, EasyClearEditText editText) {
				editText.setText("");
			}
			
		};
	}

	public interface OnSmartIconClickListener {

		public void onClick(int tag, EasyClearEditText editText);

	}
}
