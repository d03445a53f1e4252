/*
 * A vertical picker wheel built on ScrollView. setItems pads the list with offset blank rows at
 * each end, builds one centred TextView per entry in a vertical LinearLayout, and sizes both to
 * 2*offset+1 rows. While scrolling, the row nearest the centre is drawn dark. After touch-up, a
 * runnable polls the scroll position every scrollCheckDelay ms until it stops, snaps to the
 * nearest row and notifies the listener. The background is replaced by two divider lines framing
 * the centre row; setOffset must be called before setItems.
 */
package com.yy.mobile.ui.widget.wheelview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView{
	
	private Context context;
	private LinearLayout itemContainer;
	private List<String> items;
	/**间隔线**/
	private Paint dividerPaint;
	/**
	 * Computed once, on first draw, from itemHeight and offset; later offset changes do not move
	 * the lines.
	 */
	private int[] dividerYs;
	
	private int viewWidth;
	/**
	 * Number of blank padding rows at each end, which is also the number of rows shown above the
	 * centre row.
	 */
	private int offset = 1;//偏移量
	private int scrollDirection = -1;//滚动方向
	/**
	 * Measured from the first row created and zero until then; highlightItemAt and the scroll
	 * check divide by it.
	 */
	private int itemHeight = 0;//每一项高度
	/**
	 * Index into the padded list, so the caller-facing index is selectedIndex - offset.
	 */
	private int selectedIndex = offset;//选择的index
	private OnWheelViewListener onWheelViewListener;
	
	private int visibleItemCount;//显示的条目
	
	private int lastScrollY;
	private Runnable scrollCheckRunnable;
	
	private int scrollCheckDelay= 50;
	
	public OnWheelViewListener getOnWheelViewListener() {
		return onWheelViewListener;
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private List<String> getItems() {
		return items;
	}

	public void setItems(List<String> items) {
		// Entries are copied into this view's own list, and clearItems runs first, so each call
		// replaces the old rows and views rather than appending to them.
		if (null==this.items) {
			this.items = new ArrayList<String>();
		}
		clearItems();
		this.items.addAll(items);
		//在头部和底部各添加offset个空数据
		for (int i = 0; i < offset; i++) {
			this.items.add(0,"");
			this.items.add("");
		}
		
		buildItemViews();
	}

	public int getOffset() {
		return offset;
	}

	/**
	 * Changes neither selectedIndex nor rows already built; call it before setItems.
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}
	
	private void init(Context context){
		this.context = context;
		setVerticalScrollBarEnabled(false);
		
		itemContainer = new LinearLayout(context);
		itemContainer.setOrientation(LinearLayout.VERTICAL);
		addView(itemContainer);
		
		scrollCheckRunnable = new Runnable() {
			@Override
			public void run() {
				int curY = getScrollY();
				// An unchanged scroll position since the last check means scrolling has stopped.
				if (lastScrollY - curY == 0) {
					// With itemHeight 40 and lastScrollY 130: remainder 10, totalIndex 3, 10 <=
					// 20, so it snaps back to 120 and selects 3+offset. At 150: remainder 30 > 20,
					// so it snaps to 160 and selects 4+offset.
					final int remainder = lastScrollY % itemHeight;//当前滚动的item的余数
					final int totalIndex = lastScrollY / itemHeight; 
					if (remainder == 0) {//当前scroll整数倍的item的高度时
						selectedIndex = totalIndex + offset;
						notifyItemSelected();
					}else{
						if (remainder > itemHeight / 2) {
							post(new Runnable() {
								@Override
								public void run() {
									smoothScrollTo(0, lastScrollY - remainder + itemHeight);
									selectedIndex = totalIndex + offset + 1;
									notifyItemSelected();
								}
							});
						}else{
							post(new Runnable() {
								@Override
								public void run() {
									smoothScrollTo(0, lastScrollY - remainder);
									selectedIndex = totalIndex + offset;
									notifyItemSelected();
								}
							});
						}
					}
				}else{
					// Still moving: record the position and check again after the delay.
					lastScrollY = getScrollY();
					postDelayed(scrollCheckRunnable, scrollCheckDelay);
				}
			}
		};
	}
	
	public void scheduleScrollCheck(){
		lastScrollY = getScrollY();
		postDelayed(scrollCheckRunnable,scrollCheckDelay);
	}
	
	private void buildItemViews() {
		visibleItemCount = offset * 2 + 1;
		for (String item : items) {
			itemContainer.addView(createItemView(item));
		}
		highlightItemAt(0);
	}

	private TextView createItemView(String item) {
		final TextView textView = new TextView(context);
		LayoutParams itemParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(itemParams);
		textView.setSingleLine(true);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView.setText(item);
		textView.setGravity(Gravity.CENTER);
		int padding = dpToPx(5);
		textView.setPadding(padding, padding, padding, padding);
		
		// Only the first row sets the height. The parent's layout params are cast to
		// LinearLayout.LayoutParams, so this view must sit inside a LinearLayout.
		if (0 == itemHeight) {
			itemHeight = measureItemHeight(textView);
			itemContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * visibleItemCount));
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.getLayoutParams();
			this.setLayoutParams(new LinearLayout.LayoutParams(layoutParams.width,itemHeight * visibleItemCount));
		}
		return textView;
	}
	
	private void clearItems() {
		if (null!=items) {
			items.clear();
		}
		if (null!=itemContainer) {
			itemContainer.removeAllViews();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (t > oldt) {
			scrollDirection = 1;
		} else {
			scrollDirection = 0;
		}
		
		highlightItemAt(t);
	}
	
	/** 
	 * 高亮某项 
	 *  
	 * @param offset 
	 *            当前的滚动距离 
	 */
	private void highlightItemAt(int offset) {
		// Uses the same rounding as the snap: a remainder over half a row rounds up. With
		// itemHeight 40, offset 1 and scroll 70: div 1, remainder 30, so child 3 turns dark and
		// every other child light.
		int newSelectedIndex = offset / itemHeight + this.offset;
		int remainder = offset % itemHeight;//余数
		int div = offset / itemHeight;//商
		if (0 == remainder) {
			newSelectedIndex = this.offset + div;
		}else{
			if (remainder > itemHeight / 2) {
				newSelectedIndex = this.offset + 1 + div;
			}
		}
		
		int count = itemContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			TextView item = (TextView) itemContainer.getChildAt(i);
			// Stops recolouring at the first null child.
			if (null==item)return;
			if (newSelectedIndex == i) {
				
				item.setTextColor(Color.parseColor("#333333"));
			}else{
				item.setTextColor(Color.parseColor("#bbbbbb"));
			}
		}
	}

	/** 
	 * 获取上下划线的Y值，在绘制划线时使用。</br> 
	 * 基本原理：上划线Y值 = offset * item高度；下划线Y值 = 上划线Y值 + item高度；</br> 
	 *  
	 * @return 获取上下划线的Y值 
	 */
	private int[] getDividerYs() {
		if (null == dividerYs) {
			dividerYs = new int[2];
			dividerYs[0] = itemHeight * offset;
			dividerYs[1] = itemHeight * (offset + 1);
		}
		return dividerYs;
	}
	

	/** 
	 * 初始化分隔线，忽略传入的背景 
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void setBackgroundDrawable(Drawable background) {
		// Before the first size change, the width is taken from the display, which requires the
		// context to be an Activity.
		if (0 == viewWidth) {
			viewWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		}
		
		if (null == dividerPaint) {
			dividerPaint = new Paint();
			dividerPaint.setColor(Color.parseColor("#999999"));
			dividerPaint.setStrokeWidth(dpToPx(1));
		}
		
		// Any background passed in is discarded and replaced by one that only draws the two
		// divider lines across viewWidth.
		background = new Drawable() {
			@Override
			public void draw(Canvas canvas) {
				canvas.drawLine(0,  getDividerYs()[0], viewWidth, getDividerYs()[0], dividerPaint);
				canvas.drawLine(0,  getDividerYs()[1], viewWidth, getDividerYs()[1], dividerPaint);
			}

			@Override
			public void setAlpha(int alpha) {
				
			}

			@Override
			public void setColorFilter(ColorFilter cf) {
			}

			@Override
			public int getOpacity() {
				return 0;
			}
		};
		super.setBackgroundDrawable(background);
	}
	
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		// Rebuilds the divider drawable so the lines span the new width.
		setBackgroundDrawable(null);
	}
	
	private void notifyItemSelected(){
		if (null!=onWheelViewListener) {
			// The listener receives the padded index, which is offset more than getSeletedIndex
			// returns.
			onWheelViewListener.onItemSelected(selectedIndex, items.get(selectedIndex));
		}
	}
	
	/**
	 * index is unpadded. Scrolling to index*itemHeight puts padded row offset+index in the centre.
	 * The scroll is posted to run later, and the listener is not notified.
	 */
	public void setSeletion(final int index){
		selectedIndex = offset + index;
		post(new Runnable() {
			@Override
			public void run() {
				smoothScrollTo(0, index * itemHeight);
			}
		});
	}
	
	public void setSeletion(final String item){
		// Empty strings are rejected, so padding rows never match. Each match scrolls, so the last
		// matching entry wins.
		if (null!=item && !item.isEmpty() && null!=items && items.size()>0) {
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).equals(item)) {
					setSeletion(i - offset);
				}
			}
		}
		
	}
	
	
	public String getSeletedItem(){
		return items.get(selectedIndex);
	}
	
	public int getSeletedIndex(){
		return selectedIndex - offset;
	}
	
	@Override
	public void fling(int velocityY) {
		// Dividing the velocity by 3 shortens each fling.
		super.fling(velocityY / 3);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touch-up starts the polling that snaps to a row; the event is still passed to
		// ScrollView.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			scheduleScrollCheck();
		}
		return super.onTouchEvent(ev);
	}
	
	public interface OnWheelViewListener{
		void onItemSelected(int index,String item);
	}
	
	private int dpToPx(float dp) {
		// Adding 0.5 rounds to the nearest pixel instead of truncating.
		return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
	
	private int measureItemHeight(View view) {
		// An unconstrained width and a very large AT_MOST height make the row report its natural
		// wrap-content height.
		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = MeasureSpec.makeMeasureSpec((1<<29) -1, MeasureSpec.AT_MOST);
		view.measure(widthMeasureSpec, heightMeasureSpec);
		return view.getMeasuredHeight();
	}
}
