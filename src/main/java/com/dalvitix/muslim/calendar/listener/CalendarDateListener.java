/*
 * onDateSelected follows a tap or goToToday, and onMonthChanged follows a fling, with the day
 * clamped to the new month's length.
 */
package com.dalvitix.muslim.calendar.listener;

/**
 * Told when the user picks a day or turns the month; month is zero-based, as in Calendar.
 */
public interface CalendarDateListener {
    void onDateSelected(int year, int month, int day);

    void onMonthChanged(int year, int month, int day);
}
