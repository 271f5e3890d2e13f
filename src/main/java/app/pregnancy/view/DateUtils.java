package app.pregnancy.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.raldator.pregnancy.bean.SymptomBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Date helpers and the shared state of the pregnancy screens. Dates are "year-month-day" strings;
 * they are read with or without leading zeros and written without them ("2024-3-5").
 */
public class DateUtils {
    public static Typeface typeface;
    /** Start of the calendars and the cycle length, as last set by the main screen. */
    public static String startDate;
    public static int cycleLength;
    /** Predicted period and ovulation days of the coming cycles. */
    public static List<String> dates = new ArrayList<>();
    public static List<String> ovulationDates = new ArrayList<>();
    /** All stored day records, as the calendar cells draw their symptom marks from them. */
    public static List<SymptomBean> symptomBeans = new ArrayList<>();
    /** English record label to Chinese text. */
    public static Map<String, String> translations = new HashMap<>();
    /**
     * The same form formatDate writes, with no leading zeros.
     */
    public static String datePattern = "yyyy-M-d";
    /**
     * Set once when the class loads and never refreshed, so it keeps the old day past midnight;
     * daysFromToday reads the clock on each call instead.
     */
    public static String today = formatDate(System.currentTimeMillis());

    private static long lastClickTime;

    /**
     * Parts are trimmed and leading zeros don't matter, so "2024-03-05" and "2024-3-5" give the
     * same day. Fewer than three parts throw ArrayIndexOutOfBoundsException, non-numbers
     * NumberFormatException.
     */
    private static long dayNumber(String date) {
        String[] parts = date.split("-");
        return CalendarUtil.dayNumber(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
    }

    private static String fromDayNumber(long dayNumber) {
        CalendarDate date = CalendarUtil.fromDayNumber(dayNumber);
        return date.year + "-" + date.month + "-" + date.day;
    }

    /** Days from start to end: positive when end is later. */
    public static int daysBetween(String start, String end) {
        // "2024-3-1" to "2024-3-5" gives 4; swapping them gives -4.
        return (int) (dayNumber(end) - dayNumber(start));
    }

    /** The same count as daysBetween: positive when the second date is later. */
    public static int compareDates(String start, String end) {
        return daysBetween(start, end);
    }

    /** Days from the date to today: positive for past days, negative for future ones. */
    public static int daysFromToday(String date) {
        // Reads the clock here rather than using today, which goes stale after midnight.
        return daysBetween(date, formatDate(System.currentTimeMillis()));
    }

    public static int daysSince(String date) {
        return daysFromToday(date);
    }

    public static String addDays(String date, int days) {
        return fromDayNumber(dayNumber(date) + days);
    }

    public static String getDateAfter(String date, int days) {
        return addDays(date, days);
    }

    /** Every day from start to end, both included; empty when end is before start. */
    public static List<String> getDateRange(String start, String end) {
        List<String> list = new ArrayList<>();
        // Both bounds are read once; end is included, so equal dates give one entry.
        for (long d = dayNumber(start), last = dayNumber(end); d <= last; d++) {
            list.add(fromDayNumber(d));
        }
        return list;
    }

    public static List<String> getDatesBetween(String start, String end) {
        return getDateRange(start, end);
    }

    /** The date at local midnight. */
    private static Calendar calendarOf(String date) {
        CalendarDate day = CalendarUtil.fromDayNumber(dayNumber(date));
        Calendar calendar = Calendar.getInstance();
        // Clears the time fields so the result is midnight rather than the current time of day.
        calendar.clear();
        // Calendar months count from 0, CalendarDate months from 1.
        calendar.set(day.year, day.month - 1, day.day);
        return calendar;
    }

    public static long toTimestamp(String date) {
        return calendarOf(date).getTimeInMillis();
    }

    public static String formatDate(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // Calendar months count from 0; nothing is padded, so March 5 gives "2024-3-5".
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** Header text of a day: its year and month. */
    public static String formatDate(String date) {
        // The day part is dropped: "2024-3-5" gives "2024年3月".
        return formatYearMonth(date);
    }

    /** The date written in the pattern. */
    public static String formatDate(String date, String pattern) {
        // Locale.ROOT keeps the digits the same whatever the device locale.
        return new SimpleDateFormat(pattern, Locale.ROOT).format(calendarOf(date).getTime());
    }

    /** "2024-3" or "2024-3-5" as "2024年3月". */
    public static String formatYearMonth(String yearMonth) {
        String[] parts = yearMonth.split("-");
        // Parts are not trimmed here, unlike in dayNumber, so spaces throw NumberFormatException;
        // "2024-03" still gives "2024年3月".
        return Integer.parseInt(parts[0]) + "年" + Integer.parseInt(parts[1]) + "月";
    }

    public static String formatMonthTitle(String yearMonth) {
        return formatYearMonth(yearMonth);
    }

    /** "2024-3-5" as "2024年3月5日". */
    public static String formatDisplay(String date) {
        return formatDate(date, "yyyy年M月d日");
    }

    /** Compares two "year-month" values: 0 the same month, 1 the first is later, 2 it is earlier. */
    public static int compareMonths(String first, String second) {
        String[] a = first.split("-");
        String[] b = second.split("-");
        // Counts months as year*12+month: "2024-1" against "2023-12" is 24289 - 24288 = 1, so the
        // result is 1. An earlier month gives 2, not a negative.
        int months = (Integer.parseInt(a[0]) * 12 + Integer.parseInt(a[1])) - (Integer.parseInt(b[0]) * 12 + Integer.parseInt(b[1]));
        return months == 0 ? 0 : months > 0 ? 1 : 2;
    }

    /** True when the last call that passed was less than the given milliseconds ago. */
    public static boolean isFastClick(int millis) {
        long now = System.currentTimeMillis();
        // A rejected call does not move lastClickTime, so the window runs from the last accepted
        // call. The time is shared by every caller.
        if (now - lastClickTime < millis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** Chance of pregnancy on a safe day, in percent. */
    public static int safePregnancy(String date) {
        // The date is not read; every safe day gets 5.
        return 5;
    }

    /** Chance of pregnancy on an ovulation day whose rate is given, in percent. */
    public static int ovulationPregnancy(String date, int rate) {
        // The date is not read; the rate passes through unchanged.
        return rate;
    }

    public static int pregnancyRate(String date, int rate) {
        return ovulationPregnancy(date, rate);
    }

    /** Sizes the top spacer of a page to the status bar, which the page draws under. */
    public static void adjustScreenView(Activity activity, View view) {
        // getIdentifier gives 0 when the resource is missing, and the spacer then gets height 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The view must already have layout params, that is, be inflated into a parent.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        view.setLayoutParams(params);
    }
}
