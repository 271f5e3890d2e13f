package app.pregnancy.view;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date arithmetic and the day lists of the month grid and the week strip.
 */
public final class CalendarUtil {
    /**
     * UTC has no daylight-saving shifts, so every day is exactly this many milliseconds long.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel for positive sizes. 10dp at density 2.625 is
        // 26.25, plus 0.5 gives 26.75, cut to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** One field of the date as a number, e.g. pattern "MM" gives the month. */
    public static int formatDate(String pattern, Date date) {
        // Locale.ROOT keeps ASCII digits for parseInt. A pattern that yields letters, such as
        // "MMM", throws NumberFormatException.
        return Integer.parseInt(new SimpleDateFormat(pattern, Locale.ROOT).format(date));
    }

    public static int daysInMonth(int year, int month) {
        Calendar calendar = utc(year, month, 1);
        // Leap years are handled: February 2024 gives 29.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Between the configured minimum and maximum day, both included. */
    public static boolean isInRange(CalendarDate date, CalendarConfig config) {
        long d = dayNumber(date);
        return d >= dayNumber(config.minYear, config.minYearMonth, config.minYearDay)
                && d <= dayNumber(config.maxYear, config.maxYearMonth, config.maxYearDay);
    }

    public static long dayNumber(int year, int month, int day) {
        // UTC midnight divides exactly, so day 0 is 1970-01-01 and earlier dates are negative
        // whole numbers.
        return utc(year, month, day).getTimeInMillis() / DAY;
    }

    public static long dayNumber(CalendarDate date) {
        return dayNumber(date.year, date.month, date.day);
    }

    public static CalendarDate fromDayNumber(long dayNumber) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(dayNumber * DAY);
        CalendarDate date = new CalendarDate();
        date.year = calendar.get(Calendar.YEAR);
        date.month = calendar.get(Calendar.MONTH) + 1;
        date.day = calendar.get(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK runs from 1 (Sunday), so week runs from 0 (Sunday) to 6 (Saturday).
        date.week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return date;
    }

    /** The first day of the week holding the date; weekStart is 1 Sunday, 2 Monday or 7 Saturday. */
    public static long weekStart(long dayNumber, int weekStart) {
        int dayOfWeek = utcDayOfWeek(dayNumber);
        // Adding 7 keeps the remainder non-negative. Tuesday 2024-03-05 has DAY_OF_WEEK 3; with
        // weekStart 2, (3-2+7)%7 is 1, giving Monday 03-04.
        return dayNumber - (dayOfWeek - weekStart + 7) % 7;
    }

    /** The 42 days of the month page: the month, with the days before and after it in its weeks. */
    public static List<CalendarDate> monthItems(int year, int month, CalendarConfig config) {
        long first = weekStart(dayNumber(year, month, 1), config.weekStartDay);
        // Six weeks of 7 days always fit a month: at most 6 leading days plus 31 days is 37, which
        // is 42 or less.
        List<CalendarDate> items = days(first, 42, config);
        for (CalendarDate date : items) {
            date.isCurrentMonth = date.year == year && date.month == month;
        }
        return items;
    }

    /** The 7 days of a week strip page. */
    public static List<CalendarDate> weekItems(long firstDay, CalendarConfig config) {
        List<CalendarDate> items = days(firstDay, 7, config);
        for (CalendarDate date : items) {
            // Every day of a week page counts as current, so none is shown as outside the month.
            date.isCurrentMonth = true;
        }
        return items;
    }

    private static List<CalendarDate> days(long first, int count, CalendarConfig config) {
        List<CalendarDate> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            CalendarDate date = fromDayNumber(first + i);
            // Compares the date only. A null todayDate gives false.
            date.isCurrentDay = date.equals(config.todayDate);
            items.add(date);
        }
        // The listener runs before the callers set isCurrentMonth, so it sees that flag as false
        // on every date.
        config.onListChanged(items);
        return items;
    }

    private static int utcDayOfWeek(long dayNumber) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(dayNumber * DAY);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    private static Calendar utc(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Clearing zeroes the time fields, so the result is exactly midnight and the current time
        // of day does not leak in.
        calendar.clear();
        // month is 1 to 12 here, while Calendar counts months from 0.
        calendar.set(year, month - 1, day);
        return calendar;
    }
}
