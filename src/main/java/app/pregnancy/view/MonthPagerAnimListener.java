package app.pregnancy.view;

import android.animation.AnimatorListenerAdapter;

import com.raldator.pregnancy.calendarview.CalendarView;

/**
 * Listens to the month pages' scale back when the year view closes.
 */
public class MonthPagerAnimListener extends AnimatorListenerAdapter {
    /**
     * The calendar view is not stored; every animator callback keeps its empty default.
     */
    public MonthPagerAnimListener(CalendarView calendarView) {
    }
}
