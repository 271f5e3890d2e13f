package app.pregnancy.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.raldator.pregnancy.calendarview.CalendarView;

/**
 * Ends the week bar's slide back when the year view closes: the bar stays shown.
 */
public class WeekBarAnimListener extends AnimatorListenerAdapter {
    public CalendarView calendarView;

    public WeekBarAnimListener(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        calendarView.weekBar.setVisibility(View.VISIBLE);
    }
}
