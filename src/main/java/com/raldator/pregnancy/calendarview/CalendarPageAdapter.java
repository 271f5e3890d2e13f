/*
 * Supplies the calendar's month and week pages: each page is built by reflection from viewClass,
 * checked against kind, and filled with items(position). The page count is read from count each
 * time it is asked for. getItemPosition returns POSITION_NONE for every page, so
 * notifyDataSetChanged, as called by CalendarView.setRange, discards every page and builds it
 * again with fresh items.
 */
package com.raldator.pregnancy.calendarview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;
import java.util.function.IntFunction;
import java.util.function.IntSupplier;

import app.pregnancy.view.CalendarDate;

/**
 * The month and week pagers' adapter: page i is a new view of viewClass, cast to kind, showing
 * items(i); every page is rebuilt when the data set changes.
 */
class CalendarPageAdapter extends PagerAdapter {
    private final CalendarView calendarView;
    private final Class<?> viewClass;
    private final Class<? extends BaseMonthView> kind;
    /**
     * Evaluated on every getCount call, so a changed range is picked up on the next data set
     * change.
     */
    private final IntSupplier count;
    private final IntFunction<List<CalendarDate>> items;

    CalendarPageAdapter(CalendarView calendarView, Class<?> viewClass, Class<? extends BaseMonthView> kind,
                        IntSupplier count, IntFunction<List<CalendarDate>> items) {
        this.calendarView = calendarView;
        this.viewClass = viewClass;
        this.kind = kind;
        this.count = count;
        this.items = items;
    }

    @Override
    public int getCount() {
        return count.getAsInt();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BaseMonthView view;
        try {
            // viewClass needs a public constructor taking a Context; a failure there becomes an
            // IllegalStateException, and a view not of kind makes cast throw.
            view = kind.cast(viewClass.getConstructor(Context.class).newInstance(container.getContext()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The new page gets its days for this position from the items function before it is added
        // to the container.
        view.setup(calendarView, items.apply(position));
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
        // Marking every page as gone forces all pages to be rebuilt on each data set change,
        // instead of keeping stale days.
        return POSITION_NONE;
    }
}
