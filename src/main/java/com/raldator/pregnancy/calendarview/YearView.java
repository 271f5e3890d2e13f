package com.raldator.pregnancy.calendarview;

import android.content.Context;
import android.view.View;

/**
 * One month of the year view.
 */
public class YearView extends View {
    public int year;
    public int month;

    public YearView(Context context) {
        super(context);
    }

    public void setup(int year, int month) {
        this.year = year;
        this.month = month;
    }

    /** Sizes the view to its place in the year grid. */
    public void measureSize(int width, int height) {
        // getLayoutParams is null until the view is in a parent, so call this only after it has
        // been added.
        getLayoutParams().width = width;
        getLayoutParams().height = height;
    }
}
