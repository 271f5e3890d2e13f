package com.raldator.pregnancy.calendarview;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import app.pregnancy.view.CalendarConfig;
import app.pregnancy.view.CalendarDate;
import app.pregnancy.view.CalendarUtil;

/**
 * Pages of weeks, from the week of the calendar's minimum day to that of its maximum. Swiping to
 * another week selects the same weekday there.
 */
public class WeekViewPager extends ViewPager {
    /** Set while the calendar pages in code, so the page listener does not select another day. */
    public boolean isUpdating;
    CalendarView calendarView;
    CalendarConfig config;

    public WeekViewPager(Context context) {
        super(context);
    }

    void setup(CalendarView calendarView) {
        this.calendarView = calendarView;
        this.config = calendarView.config;
        setAdapter(new CalendarPageAdapter(calendarView, config.weekViewClass, WeekView.class,
                () -> positionOf(config.createMaxDate()) + 1,
                position -> CalendarUtil.weekItems(firstDay() + 7L * position, config)));
        setCurrentItem(positionOf(config.selectedDate), false);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The flag is cleared so that only one skipped page event consumes it.
                if (getVisibility() != VISIBLE || isUpdating) {
                    isUpdating = false;
                    return;
                }
                List<CalendarDate> items = CalendarUtil.weekItems(firstDay() + 7L * position, config);
                long selected = CalendarUtil.dayNumber(config.selectedDate);
                // The selected day's offset in its own week, from 0 to 6, picks the same weekday
                // here; for example, the third day of its week gives index 2.
                CalendarDate item = items.get((int) (selected - CalendarUtil.weekStart(selected, config.weekStartDay)));
                CalendarDate date = CalendarUtil.fromDayNumber(CalendarUtil.dayNumber(item));
                // Page 0 starts on the week start before the minimum day, and the last page can
                // pass the maximum, so the day is clamped to the range.
                if (!CalendarUtil.isInRange(date, config)) {
                    date = CalendarUtil.dayNumber(date) < CalendarUtil.dayNumber(config.minYear, config.minYearMonth, config.minYearDay) ? config.createMinDate() : config.createMaxDate();
                }
                calendarView.select(date, false);
                if (config.weekChangeListener != null) {
                    config.weekChangeListener.onWeekChange(items);
                }
            }
        });
    }

    /** The first day of the first page. */
    private long firstDay() {
        // Every page starts here plus a multiple of 7, so positions stay whole weeks.
        return CalendarUtil.weekStart(CalendarUtil.dayNumber(config.minYear, config.minYearMonth, config.minYearDay), config.weekStartDay);
    }

    int positionOf(CalendarDate date) {
        // Integer division by 7: for example, a day 10 days after firstDay is on page 1.
        return (int) ((CalendarUtil.dayNumber(date) - firstDay()) / 7);
    }

    /** Pages to the week of the day, without selecting another day. */
    public void selectDate(CalendarDate date, boolean smoothScroll) {
        // ViewPager reports the page change during setCurrentItem, so the listener sees the flag
        // and skips the selection.
        isUpdating = true;
        setCurrentItem(positionOf(date), smoothScroll);
        // The flag is also cleared here because moving to the current page fires no event, which
        // would leave it set and swallow the next swipe.
        isUpdating = false;
        calendarView.refreshPages();
    }
}
