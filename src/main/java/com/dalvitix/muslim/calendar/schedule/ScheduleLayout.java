/*
 * Puts the month calendar above the day's schedule list and passes a date listener to every
 * MonthCalendarView among its children.
 */
package com.dalvitix.muslim.calendar.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalvitix.muslim.calendar.listener.CalendarDateListener;
import com.dalvitix.muslim.calendar.month.MonthCalendarView;

/**
 * The month calendar above the day's schedule list; hands the listener to its month calendar.
 */
public class ScheduleLayout extends LinearLayout {
    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCalendarClickListener(CalendarDateListener listener) {
        // Only direct children are searched, so a calendar nested deeper gets no listener, and
        // calling this before the children are added does nothing.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof MonthCalendarView) {
                ((MonthCalendarView) getChildAt(i)).setOnCalendarClickListener(listener);
            }
        }
    }
}
