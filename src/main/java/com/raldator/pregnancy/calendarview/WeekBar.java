package com.raldator.pregnancy.calendarview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pregnancy.view.CalendarConfig;

/**
 * The row of weekday names over the calendar, starting on the calendar's first weekday.
 */
public class WeekBar extends LinearLayout {
    /**
     * Index 0 is the first name shown when weekStartDay is 1.
     */
    private static final String[] NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    public WeekBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    void setup(CalendarConfig config) {
        setBackgroundColor(config.weekBackgroundColor);
        for (int i = 0; i < 7; i++) {
            TextView name = new TextView(getContext());
            // weekStartDay runs from 1 to 7; for example, 2 shows indices 1 to 6, then 0.
            name.setText(NAMES[(config.weekStartDay - 1 + i) % 7]);
            name.setGravity(Gravity.CENTER);
            // The size is taken as pixels, as the config gives it.
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.weekTextSize);
            name.setTextColor(config.weekTextColor);
            // Width 0 with weight 1 splits the bar into seven equal columns.
            addView(name, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /** The names do not change with the selected day. */
    public void refresh() {
    }
}
