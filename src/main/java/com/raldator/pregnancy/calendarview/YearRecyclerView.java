package com.raldator.pregnancy.calendarview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pregnancy.view.CalendarConfig;
import app.pregnancy.view.CalendarYearSelectListener;
import app.pregnancy.view.MonthItem;
import app.pregnancy.view.YearViewAdapter;

/**
 * The year view: the twelve months of one year, three to a row. A tapped month goes to the month
 * select listener, set by whoever opens the year view (nothing opens one yet).
 */
public class YearRecyclerView extends RecyclerView {
    public CalendarConfig config;
    public YearViewAdapter yearAdapter;
    public CalendarYearSelectListener monthSelectListener;

    public YearRecyclerView(Context context, CalendarConfig config, int year) {
        super(context);
        this.config = config;
        yearAdapter = new YearViewAdapter(context, config);
        yearAdapter.delegate = new YearRecyclerItemListener(this);
        for (int month = 1; month <= 12; month++) {
            yearAdapter.addItem(new MonthItem(year, month));
        }
        setLayoutManager(new GridLayoutManager(context, 3));
        setAdapter(yearAdapter);
    }

    public static CalendarYearSelectListener getMonthSelectListener(YearRecyclerView view) {
        return view.monthSelectListener;
    }

    /** Three columns and four rows of months share the view. */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        yearAdapter.itemWidth = MeasureSpec.getSize(widthSpec) / 3;
        yearAdapter.itemHeight = MeasureSpec.getSize(heightSpec) / 4;
    }
}
