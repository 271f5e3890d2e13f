package com.raldator.pregnancy.calendarview;

import android.content.Context;

/**
 * The year view month used when the layout names none. No pregnancy screen opens a year view.
 */
public class DefaultYearView extends YearView {
    /**
     * Draws as YearView does and adds no behaviour of its own.
     */
    public DefaultYearView(Context context) {
        super(context);
    }
}
