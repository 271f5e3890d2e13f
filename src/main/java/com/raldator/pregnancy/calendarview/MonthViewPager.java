package com.raldator.pregnancy.calendarview;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import app.pregnancy.view.CalendarConfig;
import app.pregnancy.view.CalendarDate;
import app.pregnancy.view.CalendarUtil;
import app.pregnancy.view.MonthPageChangeListener;

/**
 * Pages of months, from the calendar's minimum month to its maximum; MonthPageChangeListener
 * handles a page change.
 */
public class MonthViewPager extends ViewPager {
    public CalendarConfig calendarConfig;
    public int previousPageHeight;
    public int currentPageHeight;
    public int nextPageHeight;
    /**
     * The week pager and week bar are copied once at setup, so CalendarView must have created them
     * first.
     */
    public WeekViewPager weekPager;
    public WeekBar weekBar;
    public CalendarLayout calendarLayout;
    /** Set while the calendar pages in code, so the page listener does not select another day. */
    public boolean isUpdating;
    CalendarView calendarView;

    public MonthViewPager(Context context) {
        super(context);
    }

    void setup(CalendarView calendarView) {
        this.calendarView = calendarView;
        this.calendarConfig = calendarView.config;
        this.weekPager = calendarView.weekPager;
        this.weekBar = calendarView.weekBar;
        // Page count example: minYearMonth 3 and maxYearMonth 2 of the next year give 12 + 2 - 3 +
        // 1 = 12 pages.
        setAdapter(new CalendarPageAdapter(calendarView, calendarConfig.monthViewClass, MonthView.class,
                () -> 12 * (calendarConfig.maxYear - calendarConfig.minYear) + calendarConfig.maxYearMonth - calendarConfig.minYearMonth + 1,
                position -> {
                    // This month is 1-based and may pass 12; for example, minYearMonth 11 at
                    // position 3 gives 14, which is year +1, month 2.
                    int month = calendarConfig.minYearMonth + position;
                    return CalendarUtil.monthItems(calendarConfig.minYear + (month - 1) / 12, (month - 1) % 12 + 1, calendarConfig);
                }));
        // The adapter must be set first, or there is no page to move to.
        setCurrentItem(positionOf(calendarConfig.selectedDate), false);
        // The listener is added after the first jump, so opening the pager does not act as a
        // swipe.
        addOnPageChangeListener(new MonthPageChangeListener(this));
    }

    int positionOf(CalendarDate date) {
        // This is the inverse of the page-to-month mapping; a date outside the range gives a
        // position ViewPager clamps to the first or last page.
        return 12 * (date.year - calendarConfig.minYear) + date.month - calendarConfig.minYearMonth;
    }

    /** Every page has six rows, so the pager keeps its height whatever the month. */
    public void updateTitle(int year, int month) {
    }

    public static void setUpdating(MonthViewPager pager, boolean updating) {
        pager.isUpdating = updating;
    }
}
