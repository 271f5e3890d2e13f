package app.pregnancy.view;

import android.animation.AnimatorListenerAdapter;

import com.raldator.pregnancy.calendarview.CalendarView;

/**
 * Listens to the week bar's slide back when the year view closes.
 */
public class WeekBarAnimListener extends AnimatorListenerAdapter {
    /**
     * The calendar view is not stored; every animator callback keeps its empty default.
     */
    public WeekBarAnimListener(CalendarView calendarView) {
    }
}
