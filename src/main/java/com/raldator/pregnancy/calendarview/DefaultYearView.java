package com.raldator.pregnancy.calendarview;

import android.content.Context;
import android.view.View;

/**
 * The year view named when the layout names none; no pregnancy screen opens a year view.
 */
public class DefaultYearView extends View {
    public DefaultYearView(Context context) {
        super(context);
    }
}
