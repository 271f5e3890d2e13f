package com.raldator.pregnancy.calendarview;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.pregnancy.view.CalendarConfig;
import app.pregnancy.view.CalendarDate;
import app.pregnancy.view.CalendarUtil;

/**
 * One month of the year view: its name over its days in rows of seven. Subclasses draw it;
 * config is set before the first setup.
 */
public abstract class YearView extends View {
    public CalendarConfig config;
    public int year;
    public int month;
    /** The 42 days of the month's grid; days of other months have isCurrentMonth false. */
    public List<CalendarDate> items = new ArrayList<>();
    public Paint monthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint dayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The size of one day cell. */
    public int itemWidth;
    public int itemHeight;

    public YearView(Context context) {
        super(context);
    }

    /** Shows the month, with the paints of the calendar's year-view attributes. */
    public void setup(int year, int month) {
        this.year = year;
        this.month = month;
        items = CalendarUtil.monthItems(year, month, config);
        monthTextPaint.setTextSize(config.yearViewMonthTextSize);
        monthTextPaint.setColor(config.yearViewMonthTextColor);
        dayTextPaint.setTextSize(config.yearViewDayTextSize);
        dayTextPaint.setColor(config.yearViewDayTextColor);
        dayTextPaint.setTextAlign(Paint.Align.CENTER);
        setBackgroundColor(config.yearViewBackgroundColor);
        invalidate();
    }

    /** Sizes the view to its place in the year grid and splits the room under the name into six rows of days. */
    public void measureSize(int width, int height) {
        getLayoutParams().width = width;
        getLayoutParams().height = height;
        itemWidth = (width - 2 * config.yearViewPadding) / 7;
        itemHeight = (height - monthViewTop()) / 6;
        requestLayout();
    }

    /** The height of the month's name with its margins. */
    public int monthViewTop() {
        return config.yearViewMonthMarginTop + config.yearViewMonthHeight + config.yearViewMonthMarginBottom;
    }
}
