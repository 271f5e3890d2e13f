package com.raldator.pregnancy.calendarview;

import app.pregnancy.view.CalendarConfig;
import app.pregnancy.view.CalendarYearSelectListener;
import app.pregnancy.view.YearViewAdapter;

/**
 * The year view: its months and the listener told of a tapped month. No pregnancy screen opens one.
 */
public class YearRecyclerView {
    public CalendarConfig config;
    public YearViewAdapter yearAdapter;
    public CalendarYearSelectListener monthSelectListener;

    /**
     * Returns null until monthSelectListener has been assigned.
     */
    public static CalendarYearSelectListener getMonthSelectListener(YearRecyclerView view) {
        return view.monthSelectListener;
    }
}
