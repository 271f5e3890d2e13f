package com.raldator.pregnancy.calendarview;

/**
 * A container that scrolls to the selected row of the month grid; the pregnancy calendars sit in
 * none, so MonthViewPager's calendarLayout stays null.
 */
public interface CalendarLayout {
    void scrollToIndex(int index);
}
