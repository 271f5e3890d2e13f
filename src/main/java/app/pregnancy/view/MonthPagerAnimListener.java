package app.pregnancy.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.raldator.pregnancy.calendarview.CalendarView;

/**
 * Ends the month pages' scale back when the year view closes: the pages are shown again.
 */
public class MonthPagerAnimListener extends AnimatorListenerAdapter {
    public CalendarView calendarView;

    public MonthPagerAnimListener(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        calendarView.monthPager.setVisibility(View.VISIBLE);
        calendarView.monthPager.clearAnimation();
    }
}
