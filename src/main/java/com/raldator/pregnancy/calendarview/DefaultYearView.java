package com.raldator.pregnancy.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.pregnancy.view.CalendarDate;

/**
 * The year view month used when the layout names none: the month's name and its day numbers,
 * today's in the current-day colour. No pregnancy screen opens a year view.
 */
public class DefaultYearView extends YearView {
    public DefaultYearView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics monthMetrics = monthTextPaint.getFontMetrics();
        canvas.drawText(month + "月", config.yearViewPadding,
                config.yearViewMonthMarginTop + (config.yearViewMonthHeight - monthMetrics.ascent - monthMetrics.descent) / 2, monthTextPaint);
        Paint.FontMetrics dayMetrics = dayTextPaint.getFontMetrics();
        int top = monthViewTop();
        for (int i = 0; i < items.size(); i++) {
            CalendarDate date = items.get(i);
            if (!date.isCurrentMonth) {
                continue;
            }
            dayTextPaint.setColor(date.isCurrentDay ? config.yearViewCurrentDayTextColor : config.yearViewDayTextColor);
            canvas.drawText(String.valueOf(date.day), config.yearViewPadding + (i % 7) * itemWidth + itemWidth / 2f,
                    top + (i / 7) * itemHeight + (itemHeight - dayMetrics.ascent - dayMetrics.descent) / 2, dayTextPaint);
        }
    }
}
