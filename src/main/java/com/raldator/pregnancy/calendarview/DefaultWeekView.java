package com.raldator.pregnancy.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import app.pregnancy.view.CalendarDate;

/**
 * The week page used when the layout names none: day numbers, a dot on marked days and a filled
 * circle on the selected day.
 */
public class DefaultWeekView extends WeekView {

    public DefaultWeekView(Context context) {
        super(context);
    }

    @Override
    public boolean drawSelected(Canvas canvas, CalendarDate calendarDate, int x, boolean hasScheme) {
        // There is only one row, so the circle is centred at half the item height with no y
        // offset.
        canvas.drawCircle(x + itemWidth / 2f, itemHeight / 2f, Math.min(itemWidth, itemHeight) / 2f - 2, selectedPaint);
        // Returning true keeps the dot on a selected marked day.
        return true;
    }

    @Override
    public void drawScheme(Canvas canvas, CalendarDate calendarDate, int x) {
        canvas.drawCircle(x + itemWidth / 2f, itemHeight - 8, 4, schemePaint);
    }

    @Override
    public void drawDay(Canvas canvas, CalendarDate calendarDate, int x, boolean hasScheme, boolean isSelected) {
        // Unless selected, every day in the row uses normalTextPaint, with no other-month shade.
        canvas.drawText(String.valueOf(calendarDate.day), x + itemWidth / 2f, textBaseLine, isSelected ? highlightTextPaint : normalTextPaint);
    }
}
