/*
 * Extends the platform NumberPicker, whereas the library's NumberPickerView is a View subclass
 * that draws its own wheel.
 */
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * Stand-in for NumberPickerView (not served), over the platform NumberPicker. Its range may start
 * below 0, which the platform's may not: values are kept shifted by the minimum. Set the minimum
 * before the maximum and the value.
 */
public class NumberPickerView extends NumberPicker {
    private int min;

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setMinValue(int minValue) {
        min = minValue;
        super.setMinValue(0);
    }

    @Override
    public void setMaxValue(int maxValue) {
        super.setMaxValue(maxValue - min);
    }

    @Override
    public void setValue(int value) {
        super.setValue(value - min);
    }

    @Override
    public int getValue() {
        return super.getValue() + min;
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        super.setOnValueChangedListener((picker, oldVal, newVal) -> listener.onValueChange(this, oldVal + min, newVal + min));
    }
}
