/*
 * Builds a dialog that rises from the bottom of the screen: a full-screen translucent mask behind
 * a vertical panel of tappable rows, followed by a separate button that shows the title text. The
 * Builder collects the items, listener and title. create() then hides the soft keyboard, makes the
 * window transparent and bottom-aligned, builds the mask and panel, and fills the panel.
 * buildContentView stores the mask and panel in Builder fields, which addItemViews and the
 * button's click handler use later, so content must be built before rows are added.
 */
package com.yy.bi.feedback.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.bi.feedback.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActionSheetDialog extends Dialog {

	public ActionSheetDialog(Context context) {
		super(context, android.R.style.Theme_Light_NoTitleBar);
	}

	/**
	 * Each create() call replaces maskView and sheetContainer. Click handlers read these fields
	 * when they fire, so a button from an earlier dialog animates views from the latest one.
	 */
	public static class Builder {
		private boolean cancelable = true;
		private Context context;
		private List<String> items = new ArrayList<>();
		private OnSheetItemClickListener itemClickListener;
		private CharSequence title;
		
		private LinearLayout sheetContainer;
		private View maskView;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * 设置条目布局
		 */
		public Builder setItems(String[] items) {
			// A null or empty array leaves the previous item list in place instead of clearing it.
			if (null == items || items.length == 0) {
				return this;
			}
			// Arrays.asList gives a fixed-size list backed by the caller's array, so later changes
			// to that array show up in dialogs created afterwards.
			this.items = Arrays.asList(items);

			return this;
		}

		public Builder setOnItemClickListener(OnSheetItemClickListener itemListener) {
			this.itemClickListener = itemListener;
			return this;
		}

		public Builder setTitle(@StringRes int titleId) {
			return setTitle(context.getText(titleId));
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public ActionSheetDialog create() {
			final ActionSheetDialog dialog = new ActionSheetDialog(context);
			
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if(imm.isActive()){
				// If the input method is active, the context must be an Activity because of this
				// cast; any other context throws ClassCastException here.
				View view = ((Activity)context).getCurrentFocus();
				if (view != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}

			if (dialog.getWindow() != null) {
				dialog.getWindow().setGravity(Gravity.BOTTOM);
				// A fully transparent window background means only the mask and panel are visible.
				Drawable draw = new ColorDrawable(0x00000000);
				dialog.getWindow().setBackgroundDrawable(draw);
			}

			dialog.setContentView(buildContentView(dialog));
			addItemViews(dialog, items);
			return dialog;
		}

		/**
		 * 构建总布局，包含遮罩和内容布局。
		 */
		private FrameLayout buildContentView(final Dialog dialog) {
			FrameLayout container = new FrameLayout(context);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.BOTTOM;
			container.setLayoutParams(params);
			maskView = new View(context);
			maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// A half-transparent black mask dims the screen behind the sheet.
			maskView.setBackgroundColor(0x88000000);
			maskView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// cancelable starts true and is not changed anywhere in the Builder, so a tap
					// on the mask closes the dialog at once, with no exit animation.
					if(cancelable) {
						dialog.dismiss();
					}
				}
			});
			// 8 dp of padding around the panel; at density 2.0 that is 16 px on each side.
			final int margin = dpToPx(8f);
			FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp1.gravity = Gravity.BOTTOM;
			sheetContainer = new LinearLayout(context);
			sheetContainer.setLayoutParams(lp1);
			sheetContainer.setOrientation(LinearLayout.VERTICAL);
			sheetContainer.setPadding(margin, margin, margin, margin);
			container.addView(maskView);
			container.addView(sheetContainer);
			maskView.startAnimation(fadeInAnimation());
			sheetContainer.startAnimation(slideInAnimation());
			return container;
		}

		private Animation slideInAnimation() {
			// The y offset runs from 1.0 to 0 of the panel's own height, so the panel starts just
			// below its resting place and slides up into it.
			TranslateAnimation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					0, Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0f);
			animation.setDuration(300);
			return animation;
		}

		private Animation slideOutAnimation() {
			TranslateAnimation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					0, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 1.0f);
			animation.setDuration(300);
			// fillAfter keeps the panel at its end point, off screen, until dismiss runs, so it
			// does not jump back into view when the animation ends.
			animation.setFillAfter(true);
			return animation;
		}

		private Animation fadeInAnimation() {
			AlphaAnimation animation = new AlphaAnimation(0, 1);
			animation.setDuration(300);
			return animation;
		}

		private Animation fadeOutAnimation() {
			AlphaAnimation animation = new AlphaAnimation(1, 0);
			animation.setDuration(300);
			// fillAfter keeps the mask fully transparent for the moment before the dialog is
			// dismissed.
			animation.setFillAfter(true);
			return animation;
		}

		/**
		 * 添加条目以及取消button
		 */
		private void addItemViews(final ActionSheetDialog dialog, List<String> items) {
			if (items != null && items.size() > 0) {
				final int size = items.size();
				for (int i = 0; i < size; i++) {
					// Position trace for three items: i=0 gives top with no divider, i=1 gives
					// middle with a divider, and i=2 gives bottom with a divider. A single item
					// gets 3 (single). A divider comes before every row except the first.
					int pos = 1;
					View v = null;
					if (size == 1) {
						pos = 3;
					} else if (i == 0) {
						pos = 0;
					} else if (i == size - 1) {
						pos = 2;
						v = createDivider();
					} else {
						v = createDivider();
					}
					if (v != null) {
						sheetContainer.addView(v);
					}
					sheetContainer.addView(createItemView(dialog, i, items.get(i), pos));
				}
			}
			// The title button is always added, even when there are no items.
			sheetContainer.addView(createCancelButton(dialog));
		}

		/**
		 * 创建条目View
		 * @param pos 0 top, 1 middle, 2 bottom, 3 single
		 */
		private TextView createItemView(final ActionSheetDialog dialog, final int which, String content, int pos) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(50f));
			TextView tv = new TextView(context);
			tv.setText(content);
			tv.setTextColor(0xFF0272FC);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						// which is the item's index in items. A row tap only calls the listener;
						// it does not dismiss the dialog.
						itemClickListener.onItemClick(dialog, which);
					}
				}
			});
			tv.setGravity(Gravity.CENTER);
			tv.setLayoutParams(lp);
			if (pos == 0) {
				tv.setBackgroundResource(R.drawable.fb_action_sheet_top_selector);
			} else if (pos == 1) {
				tv.setBackgroundResource(R.drawable.fb_action_sheet_middle_selector);
			} else if (pos == 2) {
				tv.setBackgroundResource(R.drawable.fb_action_sheet_bottom_selector);
			} else if (pos == 3) {
				tv.setBackgroundResource(R.drawable.fb_action_sheet_single_selector);
			}

			return tv;
		}
		private View createDivider(){
			// The cast in dpToPx drops the fraction, so at density 1.0 the 0.6 dp height becomes 0
			// px, and at 2.0 it becomes 1 px.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(0.6f));
			View v = new View(context);
			v.setLayoutParams(lp);
			v.setBackgroundColor(0xFFCCCCCC);
			return v;
		}

		/**
		 * 创建取消button
		 */
		private TextView createCancelButton(final ActionSheetDialog dialog) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(50f));
			lp.topMargin = dpToPx(8f);
			TextView tv = new TextView(context);
			tv.getPaint().setFakeBoldText(true);
			// The button's text is the builder's title; if no title was set, the button has no
			// text.
			tv.setText(title);
			tv.setTextColor(0xFF666666);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The panel slides out while the mask fades out. Both take 300 ms, and dismiss
					// runs when the panel's slide ends.
					Animation animation = slideOutAnimation();
					animation.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							dialog.dismiss();
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
					sheetContainer.startAnimation(animation);
					maskView.startAnimation(fadeOutAnimation());
				}
			});
			tv.setGravity(Gravity.CENTER);
			tv.setLayoutParams(lp);
			tv.setBackgroundResource(R.drawable.fb_action_sheet_single_selector);
			return tv;
		}

		private int dpToPx(float dp) {
			// The (int) cast drops the fraction rather than rounding it; for example, 50 dp at
			// density 1.5 gives 75 px.
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
		}
	}
	/** 条目点击回调 */
	public interface OnSheetItemClickListener {
		/**
		 * which is the zero-based index of the tapped item in the array passed to setItems.
		 */
		public void onItemClick(DialogInterface dialog, int which);
	}

}
