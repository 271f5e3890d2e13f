package app.pregnancy.view;

import android.text.TextUtils;

import java.util.List;

/**
 * One day of the calendars, with its mark: dayType "0" for a period day, "1" for an ovulation day,
 * and the mark's colour. toString() ("20240305") is the key of the mark map.
 */
public class CalendarDate {
    public int year;
    public int month;
    public int day;
    public int week;
    /** Mark text; empty for an unmarked day. */
    public String dayType;
    public int dayColor;
    public List<?> schemes;
    /** The day is today. */
    public boolean isCurrentDay;
    /** The day belongs to the month shown (on the month grid) or to today's month (a page's first day). */
    public boolean isCurrentMonth;
    public boolean selected;

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String getText() {
        return dayType;
    }

    public boolean hasScheme() {
        // A null or empty schemes list together with empty text means the day is unmarked.
        return !TextUtils.isEmpty(dayType) || (schemes != null && schemes.size() != 0);
    }

    public boolean isSign() {
        return hasScheme();
    }

    /** Takes the mark of src; an empty mark text falls back to defText. */
    public void copyFrom(CalendarDate src, String defText) {
        dayType = TextUtils.isEmpty(src.dayType) ? defText : src.dayType;
        dayColor = src.dayColor;
        // The scheme list itself is shared with src, so later changes to it show in both dates.
        schemes = src.schemes;
    }

    public boolean isSameMonth(CalendarDate other) {
        return other != null && year == other.year && month == other.month;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDate)) {
            return false;
        }
        CalendarDate other = (CalendarDate) o;
        // Only the date counts: the mark, week and flags are ignored. A marked copy therefore
        // equals the plain day.
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        // Agrees with equals. For 2024-03-05 it gives 20240305, the same digits as toString().
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        // Month and day are padded to two digits and the year is not. Year 2024, month 3, day 5
        // gives "20240305".
        return year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
    }
}
