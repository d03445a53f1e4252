/*
 * Draws one month on a canvas and turns touches into date choices. The month field is always held
 * at day 1 and selectedDay is kept apart from it, so onDraw and dayAt can share lead() to place
 * the 1st. A GestureDetector maps a tap to a day through dayAt and maps a horizontal fling to
 * turnMonth. Every change redraws the view through invalidate and then tells the listener, if one
 * is set.
 */
package com.dalvitix.muslim.calendar.month;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dalvitix.muslim.calendar.listener.CalendarDateListener;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * One month as a grid of seven columns under the weekday names. A tap on a day selects it, a
 * sideways fling turns the month (keeping the day of the month where it exists), and goToToday
 * comes back to today; each tells the listener.
 */
public class MonthCalendarView extends View {
    /**
     * One header row of weekday names plus six rows of weeks, enough for any month.
     */
    private static final int ROWS = 7;
    /**
     * Always kept at day 1 of the month shown, so adding months never overflows into the next
     * month.
     */
    private final Calendar month = new GregorianCalendar();
    /**
     * Day of the month highlighted in the month shown, from 1 up to that month's length.
     */
    private int selectedDay;
    private CalendarDateListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Indexed by Calendar day constants, 1 to 7; element 0 is not used.
     */
    private final String[] weekdays = DateFormatSymbols.getInstance().getShortWeekdays();
    private final GestureDetector gestures;

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        selectedDay = month.get(Calendar.DAY_OF_MONTH);
        month.set(Calendar.DAY_OF_MONTH, 1);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector go on to see the tap or fling
                // that follows.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int day = dayAt(e.getX(), e.getY());
                // dayAt returns 0 for the header row and for blank cells, and such taps are
                // ignored.
                if (day > 0) {
                    selectedDay = day;
                    invalidate();
                    if (listener != null) {
                        listener.onDateSelected(month.get(Calendar.YEAR), month.get(Calendar.MONTH), day);
                    }
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    // A leftward fling, with negative velocityX, moves to the next month; a
                    // rightward fling moves to the previous one. Mostly vertical flings are
                    // ignored.
                    turnMonth(velocityX < 0 ? 1 : -1);
                }
                return true;
            }
        });
    }

    public void setOnCalendarClickListener(CalendarDateListener listener) {
        this.listener = listener;
    }

    public void goToToday() {
        Calendar today = new GregorianCalendar();
        // Setting day 1 keeps the month-at-day-1 invariant, while today's date goes into
        // selectedDay.
        month.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1);
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
        invalidate();
        if (listener != null) {
            listener.onDateSelected(month.get(Calendar.YEAR), month.get(Calendar.MONTH), selectedDay);
        }
    }

    private void turnMonth(int by) {
        month.add(Calendar.MONTH, by);
        // Example: day 31 selected in January, fling forward, and February has 28 days, so the
        // selection becomes 28.
        selectedDay = Math.min(selectedDay, month.getActualMaximum(Calendar.DAY_OF_MONTH));
        invalidate();
        if (listener != null) {
            listener.onMonthChanged(month.get(Calendar.YEAR), month.get(Calendar.MONTH), selectedDay);
        }
    }

    /** Empty cells before the 1st, counted from the week's first day. */
    private int lead() {
        // Example: the 1st is a Wednesday (4) and weeks start on Sunday (1), so (4 - 1 + 7) % 7
        // gives 3 empty cells.
        return (month.get(Calendar.DAY_OF_WEEK) - month.getFirstDayOfWeek() + 7) % 7;
    }

    private int dayAt(float x, float y) {
        int col = (int) (x * 7 / getWidth());
        // The minus one skips the header row, so a touch in the header gives row -1.
        int row = (int) (y * ROWS / getHeight()) - 1;
        // Example: a 700 by 700 view with lead 3 and a touch at (250, 150) gives col 2 and row 0,
        // so day is 0 + 2 - 3 + 1 = 0, a blank cell, and 0 is returned.
        int day = row * 7 + col - lead() + 1;
        return row >= 0 && day >= 1 && day <= month.getActualMaximum(Calendar.DAY_OF_MONTH) ? day : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f;
        float cellH = getHeight() / (float) ROWS;
        // Centres the text vertically within a cell, because ascent is negative and descent is
        // positive.
        float baseline = cellH / 2 - (paint.descent() + paint.ascent()) / 2;
        Calendar today = new GregorianCalendar();
        // Today is only highlighted when the month shown is the current month.
        boolean thisMonth = today.get(Calendar.YEAR) == month.get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == month.get(Calendar.MONTH);
        paint.setColor(Color.GRAY);
        for (int col = 0; col < 7; col++) {
            // Rotates the weekday names so column 0 is the locale's first day. With Monday (2)
            // first, column 0 gives index 2 and column 6 gives (1 + 6) % 7 + 1 = 1, Sunday.
            canvas.drawText(weekdays[(month.getFirstDayOfWeek() - 1 + col) % 7 + 1], (col + 0.5f) * cellW, baseline, paint);
        }
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            int cell = lead() + day - 1;
            float cx = (cell % 7 + 0.5f) * cellW;
            // Week rows begin below the header, hence the plus one.
            float top = (cell / 7 + 1) * cellH;
            if (day == selectedDay) {
                paint.setColor(0xFF1B7A43);
                canvas.drawCircle(cx, top + cellH / 2, Math.min(cellW, cellH) * 0.4f, paint);
                // White text so the number shows on the filled circle; the paint color is set
                // again for every day.
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(thisMonth && day == today.get(Calendar.DAY_OF_MONTH) ? 0xFF1B7A43 : 0xFF222222);
            }
            canvas.drawText(String.valueOf(day), cx, top + baseline, paint);
        }
    }
}
