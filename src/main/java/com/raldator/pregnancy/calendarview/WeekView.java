package com.raldator.pregnancy.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import app.pregnancy.view.CalendarDate;

/**
 * A week page: one row of seven days, drawn cell by cell through the hooks.
 */
public abstract class WeekView extends BaseMonthView {

    public WeekView(Context context) {
        super(context);
    }

    /** Draws the selected day's background; returns whether its mark is drawn as well. */
    public abstract boolean drawSelected(Canvas canvas, CalendarDate calendarDate, int x, boolean hasScheme);

    /** Draws the mark of a marked day. */
    public abstract void drawScheme(Canvas canvas, CalendarDate calendarDate, int x);

    /**
     * Draws the day number; it runs last for every cell, so it lies over the background and mark.
     */
    public abstract void drawDay(Canvas canvas, CalendarDate calendarDate, int x, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < items.size(); i++) {
            CalendarDate calendarDate = items.get(i);
            // The row has a single y, so only the column offset and calendarPadding move the cell.
            int x = i * itemWidth + config.calendarPadding;
            boolean isSelected = i == selectedIndex;
            boolean hasScheme = calendarDate.hasScheme();
            if (hasScheme) {
                boolean drawMark = false;
                if (isSelected) {
                    // The selected background comes before the mark and the number so that they
                    // show on top.
                    drawMark = drawSelected(canvas, calendarDate, x, true);
                }
                // A selected marked day keeps its mark only if drawSelected returns true.
                if (drawMark || !isSelected) {
                    // The shared paint is recoloured per cell; a dayColor of 0 means the theme
                    // colour.
                    schemePaint.setColor(calendarDate.dayColor != 0 ? calendarDate.dayColor : config.schemeThemeColor);
                    drawScheme(canvas, calendarDate, x);
                }
            } else if (isSelected) {
                drawSelected(canvas, calendarDate, x, false);
            }
            drawDay(canvas, calendarDate, x, hasScheme, isSelected);
        }
    }
}
