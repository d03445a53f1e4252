/*
 * Draws a vertical column of letters spaced evenly over the padded height and reports which letter
 * the finger is on. onMeasure derives itemHeight from the measured height and the letter count,
 * and both onDraw and dispatchTouchEvent use it to map between row index and y. The selected row
 * is drawn bold, with its own color and size. dispatchTouchEvent always returns true, so this view
 * takes the whole gesture. The listener gets onLetterSelected when the finger enters a new valid
 * row, and touching-state changes on down, up and cancel.
 */
package com.duowan.baseui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.duowan.baseui.R;

import java.util.Arrays;
import java.util.List;

/**
 * 侧面字母表导航（用于快捷跳转）
 */
public class QuickSideBarView extends View {

	private List<String> letters;

	private int textColor;

	private int textColorSelected;

	private float textSize;

	private float textSizeSelected;

	private float itemHeight;

	/**
	 * -1 means no row is selected; it is reset on ACTION_UP.
	 */
	private int selectedIndex = -1;

	private float topOffset;

	private Paint mPaint = new Paint();

	private SideBarListener listener;

	private int mWidth;

	private int mHeight;

	public QuickSideBarView(Context context) {
		this(context, null);
	}

	public QuickSideBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public QuickSideBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		// By default the letters come from a string array resource, and both text colors are black
		// unless attributes override them.
		letters = Arrays.asList(context.getResources().getStringArray(R.array.quickSideBarLetters));
		textColor = context.getResources().getColor(android.R.color.black);
		textColorSelected = context.getResources().getColor(android.R.color.black);
		textSize = context.getResources().getDimensionPixelSize(R.dimen.textSize_quicksidebar);
		textSizeSelected = context.getResources().getDimensionPixelSize(R.dimen.textSize_quicksidebar_choose);
		// Any itemHeight set here or from attributes is replaced by onMeasure, so it only matters
		// before the first measure.
		itemHeight = context.getResources().getDimension(R.dimen.height_quicksidebaritem);

		if (null != attrs) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.QuickSideBarView);
			textColor = a.getColor(R.styleable.QuickSideBarView_sidebarTextColor, textColor);
			textColorSelected = a.getColor(R.styleable.QuickSideBarView_sidebarTextColorChoose, textColorSelected);
			textSize = a.getDimension(R.styleable.QuickSideBarView_sidebarTextSize, textSize);
			textSizeSelected = a.getDimension(R.styleable.QuickSideBarView_sidebarTextSizeChoose, textSizeSelected);
			itemHeight = a.getDimension(R.styleable.QuickSideBarView_sidebarItemHeight, itemHeight);
			a.recycle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		for (int i = 0; i < letters.size(); i++) {
			// Every paint property is set again each iteration, and the reset at the end of the
			// loop keeps the selected row's bold typeface and size from leaking into the next
			// letter.
			mPaint.setColor(textColor);
			mPaint.setAntiAlias(true);
			mPaint.setTextSize(textSize);
			if (i == selectedIndex) {
				mPaint.setColor(textColorSelected);
				mPaint.setFakeBoldText(true);
				mPaint.setTypeface(Typeface.DEFAULT_BOLD);
				mPaint.setTextSize(textSizeSelected);
			}
			Rect bounds = new Rect();
			mPaint.getTextBounds(letters.get(i), 0, letters.get(i).length(), bounds);
			// x centers the glyph bounds horizontally. Example y: itemHeight 40, glyph height 20,
			// topOffset 10 and i = 2 give 80 + 10 + 10 = 100.
			double x = (mWidth - bounds.width()) * 0.5;
			float y = i * itemHeight + (int) ((itemHeight - bounds.height()) * 0.5) + topOffset;
			canvas.drawText(letters.get(i), (int) x, y, mPaint);
			mPaint.reset();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mHeight = getMeasuredHeight();
		mWidth = getMeasuredWidth();

		topOffset = getPaddingTop();
		// This is integer division, so leftover pixels go unused. For example, height 570 with 20
		// px top and bottom padding and 26 letters gives 530 / 26 = 20 px per row.
		itemHeight = (mHeight - getPaddingTop() - getPaddingBottom()) / letters.size();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float y = event.getY();
		int oldChoose = selectedIndex;
		// Example: y 75, topOffset 10 and itemHeight 20 give (int) 3.25, which is row 3.
		int newChoose = (int) ((y - topOffset) / itemHeight);

		if (action == MotionEvent.ACTION_UP) {
			selectedIndex = -1;
			if (null != listener) {
				listener.onTouchingChanged(false);
			}
			invalidate();
		} else {
			// The listener fires only on a row change, so moving within one row does not repeat
			// the callback.
			if (oldChoose != newChoose) {
				if (newChoose >= 0 && newChoose < letters.size()) {
					selectedIndex = newChoose;
					if (null != listener) {
						Rect bounds = new Rect();
						mPaint.getTextBounds(letters.get(selectedIndex), 0, letters.get(selectedIndex).length(), bounds);
						// Repeats onDraw's row-position formula, so the listener gets the chosen
						// letter's y in this view's coordinates.
						float y2 = selectedIndex * itemHeight + (int) ((itemHeight - bounds.height()) * 0.5) + topOffset;
						listener.onLetterSelected(letters.get(newChoose), selectedIndex, y2);
					}
				}
				invalidate();
			}
			// Cancel reports that touching stopped, but only ACTION_UP clears selectedIndex.
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				if (null != listener) {
					listener.onTouchingChanged(false);
				}
			} else {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (null != listener) {
						listener.onTouchingChanged(true);
					}
				}
			}
		}
		// Returning true claims every event, including ones outside the letter rows.
		return true;
	}

	public SideBarListener getListener() {
		return listener;
	}

	public void setOnQuickSideBarTouchListener(SideBarListener quickSideBarTouchListener) {
		listener = quickSideBarTouchListener;
	}

	public List<String> getLetters() {
		return letters;
	}

	public void setLetters(List<String> letters) {
		// The layout request remeasures, so itemHeight is split over the new count.
		this.letters = letters;
		requestLayout();
		invalidate();
	}

	public interface SideBarListener {
		void onLetterSelected(String str, int position, float y);

		void onTouchingChanged(boolean touching);
	}
}
