package app.pregnancy.view;

import com.raldator.pregnancy.bean.HistogramBean;
import com.raldator.pregnancy.ui.PregnancyActivity;

/**
 * Day of a cycle counted from its start: the days from the start to the day, plus the given
 * number (1 makes the start day 1).
 */
public class DayCountUtils {
    /** Counted from the current cycle's start, the last period date. */
    public static int getDayDiff(PregnancyActivity activity, String day, int plus) {
        // Last period "2024-3-1", day "2024-3-5" and plus 1 give 5.
        return DateUtils.daysBetween(activity.lastPeriodDate, day) + plus;
    }

    /** Counted from the start of a recorded cycle. */
    public static int getHistoryDayDiff(HistogramBean bean, String day, int plus) {
        // getMonth() must hold a full year-month-day date, as daysBetween reads three parts.
        return DateUtils.daysBetween(bean.getMonth(), day) + plus;
    }
}
