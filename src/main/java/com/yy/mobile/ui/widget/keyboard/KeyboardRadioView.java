/*
 * Keyboard panel showing a horizontally scrollable row of radio buttons, one per string passed to
 * setSelectList. init builds a 44dp bar pinned to the parent's bottom, holding a LinearLayout that
 * wraps the RadioGroup. Each button's click reports its index and text to the listener from
 * setOnItemClick. That listener is read at click time, so it can be set before or after the list.
 * Open and close hooks are empty.
 */
package com.yy.mobile.ui.widget.keyboard;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.yy.mobile.framework.R;
import com.yy.mobile.ui.util.DimenConverter;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 选择radio view
 */
public class KeyboardRadioView extends BaseKeyboardView {
    private HorizontalScrollView scrollView;
    private RadioGroup radioGroup;
    private RadioItemClickListener itemClickListener;

    public KeyboardRadioView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The bar spans the full width, is 44dp tall, and is anchored to the bottom of this
        // RelativeLayout.
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenConverter.dip2px(getContext(), 44));
        scrollParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        scrollView = new HorizontalScrollView(getContext());
        scrollView.setBackgroundColor(getResources().getColor(R.color.color_keyboard_select));
        // The scroll bar is hidden because the row is meant to be swiped, not dragged by a scroll
        // bar.
        scrollView.setHorizontalScrollBarEnabled(false);
        addView(scrollView, scrollParams);

        LinearLayout contentParent = new LinearLayout(getContext());
        contentParent.setOrientation(LinearLayout.HORIZONTAL);
        contentParent.setGravity(Gravity.CENTER_VERTICAL);
        radioGroup = new RadioGroup(getContext());
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        radioGroup.setGravity(Gravity.CENTER_VERTICAL);
        // The group wraps its content width and fills the bar height; the 12dp right margin leaves
        // space after the last button.
        LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        radioParams.rightMargin = DimenConverter.dip2px(getContext(), 12);
        contentParent.addView(radioGroup, radioParams);
        scrollView.addView(contentParent);
        // This view itself gets full-width, wrap-content params, so its height follows the 44dp
        // bar.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onKeyboardOpened(View rootView) {
    }

    @Override
    public void onKeyboardClosed() {
    }

    public void setSelectList(List<String> selectList) {
        // A null or empty list returns early and leaves any previous buttons in place rather than
        // clearing them.
        if (selectList == null || selectList.isEmpty()) {
            return;
        }

        // Old buttons are removed first, so repeated calls replace the row instead of appending to
        // it.
        radioGroup.removeAllViews();
        int size = selectList.size();
        for (int i = 0; i < size; ++i) {
            final String text = selectList.get(i);
            // Final copies of the loop values are captured by the click listener, so each button
            // reports its own position and text.
            final int index = i;
            RadioButton button = new RadioButton(getContext());
            button.setBackgroundResource(R.drawable.btn_input_select_selector);
            // Removes the radio circle, so only the selector background marks the state.
            button.setButtonDrawable(null);
            // On API 19 and below, the superclass's button drawable field is also cleared by
            // reflection. Any failure is only logged, and the button is still added.
            if (Build.VERSION.SDK_INT <= 19) {
                try {
                    Class<?> clazz = button.getClass().getSuperclass();
                    Field field = clazz.getDeclaredField("mButtonDrawable");
                    field.setAccessible(true);
                    field.set(button, null);
                } catch (Exception e) {
                    Log.e("KeyboardRadioView", "printStackTrace", e);
                }
            }

            button.setPadding(DimenConverter.dip2px(getContext(), 16), 0, DimenConverter.dip2px(getContext(), 16), 0);
            button.setTextSize(14);
            button.setGravity(Gravity.CENTER_VERTICAL);
            button.setText(text);
            // A click listener is used rather than the group's checked-change callback, so tapping
            // an already selected button still reports it.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(index, text);
                    }
                }
            });
            // Each button is 32dp tall with a 12dp left margin. With the group's 12dp right
            // margin, two buttons of widths w1 and w2 take 12+w1+12+w2+12 dp.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, DimenConverter.dip2px(getContext(), 32));
            params.setMargins(DimenConverter.dip2px(getContext(), 12), 0, 0, 0);
            radioGroup.addView(button, params);
        }
    }

    public void setOnItemClick(RadioItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    public interface RadioItemClickListener {
        void onClick(int index, String text);
    }
}
