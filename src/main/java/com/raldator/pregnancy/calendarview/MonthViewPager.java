package com.raldator.pregnancy.calendarview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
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
        setAdapter(new PageAdapter());
        setCurrentItem(positionOf(calendarConfig.selectedDate), false);
        addOnPageChangeListener(new MonthPageChangeListener(this));
    }

    int positionOf(CalendarDate date) {
        return 12 * (date.year - calendarConfig.minYear) + date.month - calendarConfig.minYearMonth;
    }

    /** Every page has six rows, so the pager keeps its height whatever the month. */
    public void updateTitle(int year, int month) {
    }

    public static void setUpdating(MonthViewPager pager, boolean updating) {
        pager.isUpdating = updating;
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 12 * (calendarConfig.maxYear - calendarConfig.minYear) + calendarConfig.maxYearMonth - calendarConfig.minYearMonth + 1;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            int month = calendarConfig.minYearMonth + position;
            MonthView view;
            try {
                view = (MonthView) calendarConfig.monthViewClass.getConstructor(Context.class).newInstance(getContext());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            view.setup(calendarView, CalendarUtil.monthItems(calendarConfig.minYear + (month - 1) / 12, (month - 1) % 12 + 1, calendarConfig));
            view.setTag(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
