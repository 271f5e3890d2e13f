package com.raldator.pregnancy.calendarview;

import app.pregnancy.view.MonthAdapter;

/**
 * The year view's item click delegate: MonthAdapter's click listener finds the year view through it.
 */
public class YearRecyclerItemListener implements MonthAdapter.CalendarDelegate {
    /**
     * This is null until assigned.
     */
    public YearRecyclerView yearRecyclerView;
}
