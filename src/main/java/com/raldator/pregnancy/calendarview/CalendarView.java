package com.raldator.pregnancy.calendarview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Map;

import app.pregnancy.view.CalendarConfig;
import app.pregnancy.view.CalendarDate;
import app.pregnancy.view.CalendarUtil;

/**
 * The calendar: a week bar over either a month grid (pages of months) or, when only a week view
 * is named in the layout, a one-row week strip (pages of weeks). The hidden pager follows the
 * shown one, so both always stand on the selected day.
 */
public class CalendarView extends LinearLayout {
    public CalendarConfig config;
    public WeekBar weekBar;
    public MonthViewPager monthPager;
    public WeekViewPager weekPager;
    /** The year view, shown in place of the week bar and month pages; no pregnancy screen opens one, so it stays null. */
    public View yearLayout;
    /** Days before this one ("2024-3-5") cannot be picked; null lets every day in range be picked. */
    public String notSelectDate;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        config = new CalendarConfig(context, attrs);
        // Selection starts on today, with the last clicked day matching it.
        config.selectedDate = config.createTodayDate();
        config.lastClickedDate = config.selectedDate;
        try {
            // weekBarClass needs a public constructor taking a Context; without one this throws
            // IllegalStateException.
            weekBar = (WeekBar) config.weekBarClass.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        weekBar.setup(config);
        addView(weekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.weekBarHeight));
        monthPager = new MonthViewPager(context);
        weekPager = new WeekViewPager(context);
        // The month pager is six rows high and the week pager one row; setCalendarItemHeight keeps
        // the same ratio.
        addView(monthPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6 * config.calendarHeight));
        addView(weekPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.calendarHeight));
        // Week only when a week view is named and no month view is.
        boolean weekOnly = !TextUtils.isEmpty(config.weekViewName) && TextUtils.isEmpty(config.monthViewName);
        monthPager.setVisibility(weekOnly ? GONE : VISIBLE);
        weekPager.setVisibility(weekOnly ? VISIBLE : GONE);
        weekPager.setup(this);
        monthPager.setup(this);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        config.calendarSelectListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarClickListener listener) {
        config.interceptListener = listener;
    }

    public void setOnYearChangeListener(OnMonthChangeListener listener) {
        config.yearChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnYearMonthChangeListener listener) {
        config.monthChangeListener = listener;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        config.weekChangeListener = listener;
    }

    public void setNotSelectDate(String date) {
        notSelectDate = date;
        // Refreshes so crossed-out days are redrawn at once.
        refreshPages();
    }

    /** Marks the days of the map (keyed by CalendarDate.toString()) on every page. */
    public void setSchemeDate(Map<String, CalendarDate> schemes) {
        config.schemes = schemes;
        config.applySchemeToSelected();
        refreshPages();
    }

    /** Limits both pagers to the given days; the selected day stays unless it falls outside. */
    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        config.minYear = minYear;
        config.minYearMonth = minYearMonth;
        config.minYearDay = minYearDay;
        // A maximum year before the current year is raised to it; the maximum month and day stay
        // as given.
        config.maxYear = Math.max(maxYear, config.todayDate.year);
        config.maxYearMonth = maxYearMonth;
        config.maxYearDay = maxYearDay;
        if (!CalendarUtil.isInRange(config.selectedDate, config)) {
            // A selected day outside the new range falls back to today.
            config.selectedDate = config.createTodayDate();
        }
        CalendarDate selected = config.selectedDate;
        // Set before the rebuild so page listeners do not select another day; moveTo clears both
        // flags.
        monthPager.isUpdating = true;
        weekPager.isUpdating = true;
        monthPager.getAdapter().notifyDataSetChanged();
        weekPager.getAdapter().notifyDataSetChanged();
        moveTo(selected);
    }

    public void setCalendarItemHeight(int height) {
        config.calendarHeight = height;
        monthPager.getLayoutParams().height = 6 * height;
        weekPager.getLayoutParams().height = height;
        for (ViewGroup pager : new ViewGroup[]{monthPager, weekPager}) {
            // Every child of both pagers is a BaseMonthView made by the page adapter.
            for (int i = 0; i < pager.getChildCount(); i++) {
                ((BaseMonthView) pager.getChildAt(i)).updateItemHeight();
            }
        }
        requestLayout();
    }

    /** Pages to the day, selects it and tells the select listener; days out of range are ignored. */
    public void scrollToCalendar(int year, int month, int day) {
        CalendarDate date = new CalendarDate();
        date.year = year;
        date.month = month;
        date.day = day;
        // Out-of-range days are dropped here without an out-of-range call, unlike taps.
        if (!CalendarUtil.isInRange(date, config)) {
            return;
        }
        // The interceptor sees isClick false here, true for taps.
        if (config.interceptListener != null && config.interceptListener.onCalendarIntercept(date)) {
            config.interceptListener.onCalendarSelect(date, false);
            return;
        }
        select(date, false);
    }

    public void scrollToCurrent() {
        // Does nothing when today lies outside the range.
        scrollToCalendar(config.todayDate.year, config.todayDate.month, config.todayDate.day);
    }

    public int getCurYear() {
        return config.todayDate.year;
    }

    public int getCurMonth() {
        return config.todayDate.month;
    }

    /** Selects the day (tapped, or scrolled to) and tells the select listener once. */
    void select(CalendarDate date, boolean isClick) {
        moveTo(date);
        if (config.calendarSelectListener != null) {
            // Reports config.selectedDate, which moveTo has just set to this day.
            config.calendarSelectListener.onCalendarSelectMulti(config.selectedDate, isClick);
        }
    }

    /**
     * Pages both pagers to the day without their page listeners selecting another day, then makes
     * it the selected day. The month page listener still reports the month change.
     */
    private void moveTo(CalendarDate date) {
        // Sets the flag on the given object itself, which then becomes the selected day.
        date.isCurrentDay = date.equals(config.todayDate);
        monthPager.isUpdating = true;
        // isUpdating stays true only while paging, so the page change does not select a different
        // day.
        monthPager.setCurrentItem(monthPager.positionOf(date), false);
        monthPager.isUpdating = false;
        weekPager.isUpdating = true;
        weekPager.setCurrentItem(weekPager.positionOf(date), false);
        weekPager.isUpdating = false;
        // Set after both pagers have moved and before refreshPages, which reads it to find each
        // page's selected index.
        config.selectedDate = date;
        config.lastClickedDate = date;
        config.applySchemeToSelected();
        refreshPages();
    }

    void refreshPages() {
        for (ViewGroup pager : new ViewGroup[]{monthPager, weekPager}) {
            for (int i = 0; i < pager.getChildCount(); i++) {
                ((BaseMonthView) pager.getChildAt(i)).refresh();
            }
        }
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(CalendarDate calendarDate);

        void onCalendarSelectMulti(CalendarDate calendarDate, boolean isClick);
    }

    /** Asked before a day is selected; a true answer hands the day to onCalendarSelect instead. */
    public interface OnCalendarClickListener {
        boolean onCalendarIntercept(CalendarDate calendarDate);

        void onCalendarSelect(CalendarDate calendarDate, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onYearChange(int year);
    }

    public interface OnYearMonthChangeListener {
        void onYearMonthChange(int year, int month);
    }

    public interface OnWeekChangeListener {
        void onWeekChange(List<CalendarDate> weekCalendars);
    }

    public interface OnCalendarEventListener {
    }

    /** Told when the year view opens (false) or closes (true). */
    public interface OnYearListener {
        void onYearViewChange(boolean isClose);
    }

    public interface OnLongClickListener {
    }

    public interface OnWeekSelectListener {
    }

    public interface OnDayDeselectListener {
    }

    public interface OnMonthClickListener {
    }
}
