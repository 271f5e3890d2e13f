package app.pregnancy.view;

import com.raldator.pregnancy.calendarview.CalendarView;

/**
 * Answers a month picked in the year view of the calendar: MonthAdapter closes the year view
 * and pages this calendar to the month.
 */
public class CalendarYearSelectListener {
    /**
     * Null until assigned, and nothing in this class assigns it.
     */
    public CalendarView calendarView;
}
