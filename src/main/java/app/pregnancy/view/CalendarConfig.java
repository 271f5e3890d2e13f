/*
 * Gathers the calendar view's settings from its XML attributes, with defaults, and keeps shared
 * state that the view reads and writes: the scheme map, listeners, selected dates and today's
 * date. The constructor fills the static string tables in CalendarResources and WeekNames on first
 * use, then reads every attribute, clamps the year range, builds today's date, derives monthOffset
 * and resolves the four view classes from their names. The scheme methods look up dates in schemes
 * by CalendarDate.toString() and copy the matching entry's marks onto calendar cells or the
 * selected date. The create methods return fresh CalendarDate objects for the range bounds and for
 * today.
 */
package app.pregnancy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.raldator.pregnancy.calendarview.CalendarView;
import com.raldator.pregnancy.calendarview.DefaultMonthView;
import com.raldator.pregnancy.calendarview.DefaultWeekView;
import com.raldator.pregnancy.calendarview.DefaultYearView;
import com.raldator.pregnancy.calendarview.WeekBar;
import com.raldator.pregnancy.ui.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CalendarConfig {


    public Map<String, CalendarDate> schemeEntries = new HashMap<>();

    /**
     * Keyed by CalendarDate.toString(). When null or empty, applyScheme and onListChanged change
     * nothing, and applySchemeToSelected clears the selected date's marks.
     */
    public Map<String, CalendarDate> schemes;
    public CalendarView.OnCalendarEventListener calendarEventListener;
    public String yearViewName;
    /** True while the year view stands in place of the month pages. */
    public boolean yearViewVisible;
    public String monthViewName;
    public String weekViewName;
    public String weekBarViewName;
    public String schemeText;
    public int calendarPadding;
    public int schemeTextColor;
    public int schemeLunarTextColor;
    public int schemeThemeColor;
    public int weekTextSize;
    public int weekTextColor;
    public int weekBarHeight;
    public int weekLineMargin;
    public boolean isWeekScrollable;
    public boolean isMonthScrollable;
    public boolean isYearScrollable;
    public int monthShowMode;
    public int weekStartDay;
    public int selectMode;//选择模式
    public int maxMultiSelectSize;
    public int minSelectRange;
    public int maxSelectRange;
    public int weekBackgroundColor;
    public int weekLineBackgroundColor;
    public int yearViewBackgroundColor;
    public CalendarView.OnYearListener yearListener;
    public CalendarView.OnLongClickListener longClickListener;
    public boolean hasSchemes;
    public CalendarView.OnCalendarClickListener interceptListener;
    public CalendarView.OnYearMonthChangeListener monthChangeListener;
    public int currentDayTextColor;
    public int currentDayLunarTextColor;
    public int selectedThemeColor;
    public int selectedTextColor;
    public int selectedLunarTextColor;
    public int currentMonthTextColor;
    public int otherMonthTextColor;
    public int currentMonthLunarTextColor;
    public int otherMonthLunarTextColor;
    public CalendarView.OnMonthChangeListener yearChangeListener;
    public int minYear;
    public int maxYear;
    public int minYearMonth;
    public int maxYearMonth;
    public int minYearDay;
    /**
     * Stays -1 unless set in XML, and in that case the constructor replaces it with the day count
     * of maxYearMonth in the final maxYear.
     */
    public int maxYearDay;
    public int dayTextSize;
    public int lunarTextSize;
    public int calendarHeight;
    public boolean matchParent;//是否使用matchParent
    public int yearViewMonthTextSize;//年视图月份标记文字大小
    public int yearViewDayTextSize;
    public int yearViewMonthTextColor;
    public int yearViewDayTextColor;
    public int yearViewSchemeColor;
    public int yearViewWeekTextColor;
    public int yearViewCurrentDayTextColor;
    public int yearViewSelectTextColor;
    public int yearViewWeekTextSize;
    public int yearViewMonthHeight;
    public int yearViewWeekHeight;
    public int yearViewPadding;
    public int yearViewMonthMarginTop;
    public int yearViewMonthMarginBottom;
    public CalendarDate todayDate;
    public int monthOffset;//月份偏移量

    /**
     * Read by applySchemeToSelected in both of its branches, so it must be set before that method
     * runs.
     */
    public CalendarDate selectedDate;
    public Class<?> weekBarClass;
    public Class<?> yearViewClass;
    public Class<?> monthViewClass;
    public Class<?> weekViewClass;
    public CalendarView.OnWeekSelectListener weekSelectListener;
    public CalendarView.OnWeekChangeListener weekChangeListener;
    public CalendarView.OnCalendarSelectListener calendarSelectListener;
    public CalendarView.OnDayDeselectListener dayDeselectListener;
    public CalendarView.OnMonthClickListener monthClickListener;
    public CalendarDate selectedStartDate;
    public CalendarDate selectedEndDate;
    public CalendarDate lastClickedDate;
    public boolean isCalendarEnabled;

    /**
     * Throws IllegalStateException when a named view class cannot be loaded; otherwise every field
     * below gets a value from attrs or from its default.
     */
    public CalendarConfig(Context context, @Nullable AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        // The static tables load only while CalendarResources.lunarFirstOfMonth is null, so the
        // first config built fills them for all later ones, and later constructions go straight to
        // the attributes.
        if (CalendarResources.lunarFirstOfMonth == null) {
            // WeekNames.names has its own null check, so it may already be filled even when the
            // lunar tables are not.
            if (WeekNames.names == null) {
                WeekNames.names = context.getResources().getStringArray(R.array.trunk_string_array);
                context.getResources().getStringArray(R.array.branch_string_array);
            }
            LunarDataLoader.load(context);
            CalendarResources.lunarFirstOfMonth = context.getResources().getStringArray(R.array.lunar_first_of_month);
            CalendarResources.traditionFestivals = context.getResources().getStringArray(R.array.tradition_festival);
            CalendarResources.lunarStrings = context.getResources().getStringArray(R.array.lunar_str);
            CalendarResources.specialFestivals = context.getResources().getStringArray(R.array.special_festivals);
            CalendarResources.solarFestivals = context.getResources().getStringArray(R.array.solar_festival);
        }
        // getDimension returns float pixels and the cast drops the fraction, so 12.7 becomes 12;
        // the getDimensionPixelSize reads below round instead.
        calendarPadding = (int) ta.getDimension(R.styleable.CalendarView_calendar_padding, 0);
        schemeTextColor = ta.getColor(R.styleable.CalendarView_scheme_text_color, Color.WHITE);
        schemeLunarTextColor = ta.getColor(R.styleable.CalendarView_scheme_lunar_text_color, 0xffe1e1e1);
        schemeThemeColor = ta.getColor(R.styleable.CalendarView_scheme_theme_color, 0x50CFCFCF);

        monthViewName = ta.getString(R.styleable.CalendarView_month_view);
        yearViewName = ta.getString(R.styleable.CalendarView_year_view);
        weekViewName = ta.getString(R.styleable.CalendarView_week_view);
        weekBarViewName = ta.getString(R.styleable.CalendarView_week_bar_view);
        // Defaults pass through CalendarUtil.dpToPx so they scale with screen density, while
        // values set in XML arrive already converted to pixels.
        weekTextSize = ta.getDimensionPixelSize(R.styleable.CalendarView_week_text_size, CalendarUtil.dpToPx(context, 12));
        weekBarHeight = (int) ta.getDimension(R.styleable.CalendarView_week_bar_height, CalendarUtil.dpToPx(context, 40));
        weekLineMargin = (int) ta.getDimension(R.styleable.CalendarView_week_line_margin, CalendarUtil.dpToPx(context, 0));
        schemeText = ta.getString(R.styleable.CalendarView_scheme_text);
        // A missing or empty scheme_text falls back to 记. This label is handed to copyFrom, and
        // onListChanged uses it as the dayType for a scheme whose own dayType is empty.
        if (TextUtils.isEmpty(schemeText)) {
            schemeText = "记";
        }
        isMonthScrollable = ta.getBoolean(R.styleable.CalendarView_month_view_scrollable, true);
        isWeekScrollable = ta.getBoolean(R.styleable.CalendarView_week_view_scrollable, true);
        isYearScrollable = ta.getBoolean(R.styleable.CalendarView_year_view_scrollable, true);
        monthShowMode = ta.getInt(R.styleable.CalendarView_month_view_show_mode,
                0);
        weekStartDay = ta.getInt(R.styleable.CalendarView_week_start_with,
                1);
        selectMode = ta.getInt(R.styleable.CalendarView_select_mode,
                0);
        maxMultiSelectSize = ta.getInt(R.styleable.CalendarView_max_multi_select_size, Integer.MAX_VALUE);
        minSelectRange = ta.getInt(R.styleable.CalendarView_min_select_range, -1);
        maxSelectRange = ta.getInt(R.styleable.CalendarView_max_select_range, -1);
        // If both limits are set and the minimum is larger, the maximum is raised to it, so min 5
        // and max 3 become 5 and 5. Otherwise any value of zero or below becomes -1: min 0 and max
        // 10 become -1 and 10, and min 4 with max -3 becomes 4 and -1.
        if (minSelectRange > maxSelectRange && maxSelectRange > 0) {
            //如果最小距离大于最大距离
            maxSelectRange = minSelectRange;
        } else {
            if (minSelectRange <= 0) {
                minSelectRange = -1;
            }
            if (maxSelectRange <= 0) {
                maxSelectRange = -1;
            }
        }
        weekBackgroundColor = ta.getColor(R.styleable.CalendarView_week_background, Color.WHITE);
        weekLineBackgroundColor = ta.getColor(R.styleable.CalendarView_week_line_background, 0);
        yearViewBackgroundColor = ta.getColor(R.styleable.CalendarView_year_view_background, Color.WHITE);
        // 周文字默认色
        weekTextColor = ta.getColor(R.styleable.CalendarView_week_text_color, 0xFFFF388B);
        currentDayTextColor = ta.getColor(R.styleable.CalendarView_current_day_text_color, 0xffff0000);
        currentDayLunarTextColor = ta.getColor(R.styleable.CalendarView_current_day_lunar_text_color, 0xffff0000);
        selectedThemeColor = ta.getColor(R.styleable.CalendarView_selected_theme_color, 0x50CFCFCF);
        selectedTextColor = ta.getColor(R.styleable.CalendarView_selected_text_color, 0xff111111);
        selectedLunarTextColor = ta.getColor(R.styleable.CalendarView_selected_lunar_text_color, 0xff111111);
        currentMonthTextColor = ta.getColor(R.styleable.CalendarView_current_month_text_color, 0xff111111);
        otherMonthTextColor = ta.getColor(R.styleable.CalendarView_other_month_text_color, 0xffe1e1e1);
        currentMonthLunarTextColor = ta.getColor(R.styleable.CalendarView_current_month_lunar_text_color, 0xffe1e1e1);
        otherMonthLunarTextColor = ta.getColor(R.styleable.CalendarView_other_month_lunar_text_color, 0xffe1e1e1);
        // The default span is 1971 to 2055. The clamp to 1900 and 2099 happens only after the
        // TypedArray is done, and maxYear may then be raised to today's year.
        minYear = ta.getInt(R.styleable.CalendarView_min_year, 1971);
        maxYear = ta.getInt(R.styleable.CalendarView_max_year, 2055);
        minYearMonth = ta.getInt(R.styleable.CalendarView_min_year_month, 1);
        maxYearMonth = ta.getInt(R.styleable.CalendarView_max_year_month, 12);
        minYearDay = ta.getInt(R.styleable.CalendarView_min_year_day, 1);
        maxYearDay = ta.getInt(R.styleable.CalendarView_max_year_day, -1);
        dayTextSize = ta.getDimensionPixelSize(R.styleable.CalendarView_day_text_size, CalendarUtil.dpToPx(context, 15));
        lunarTextSize = ta.getDimensionPixelSize(R.styleable.CalendarView_lunar_text_size, CalendarUtil.dpToPx(context, 10));
        // 日历行高默认高度
        calendarHeight = (int) ta.getDimension(R.styleable.CalendarView_calendar_height, context.getResources().getDimension(R.dimen.item_height_pregnancy));
        matchParent = ta.getBoolean(R.styleable.CalendarView_calendar_match_parent, false);

        yearViewMonthTextSize = ta.getDimensionPixelSize(R.styleable.CalendarView_year_view_month_text_size, CalendarUtil.dpToPx(context, 18));
        yearViewDayTextSize = ta.getDimensionPixelSize(R.styleable.CalendarView_year_view_day_text_size, CalendarUtil.dpToPx(context, 7));
        yearViewMonthTextColor = ta.getColor(R.styleable.CalendarView_year_view_month_text_color, 0xff111111);
        yearViewDayTextColor = ta.getColor(R.styleable.CalendarView_year_view_day_text_color, 0xff111111);
        // The default here is schemeThemeColor, so this read must stay after that field is set.
        // The same holds for yearViewCurrentDayTextColor, which defaults to currentDayTextColor.
        yearViewSchemeColor = ta.getColor(R.styleable.CalendarView_year_view_scheme_color, schemeThemeColor);
        yearViewWeekTextColor = ta.getColor(R.styleable.CalendarView_year_view_week_text_color, 0xff333333);
        yearViewCurrentDayTextColor = ta.getColor(R.styleable.CalendarView_year_view_current_day_text_color, currentDayTextColor);
        yearViewSelectTextColor = ta.getColor(R.styleable.CalendarView_year_view_select_text_color, 0xff333333);

        yearViewWeekTextSize = ta.getDimensionPixelSize(R.styleable.CalendarView_year_view_week_text_size, CalendarUtil.dpToPx(context, 8));
        yearViewMonthHeight = ta.getDimensionPixelSize(R.styleable.CalendarView_year_view_month_height, CalendarUtil.dpToPx(context, 32));
        yearViewWeekHeight = ta.getDimensionPixelSize(R.styleable.CalendarView_year_view_week_height, CalendarUtil.dpToPx(context, 0));
        yearViewPadding = ((int) ta.getDimension(R.styleable.CalendarView_year_view_padding, CalendarUtil.dpToPx(context, 6)));

        yearViewMonthMarginTop = ((int) ta.getDimension(R.styleable.CalendarView_year_view_month_margin_top, CalendarUtil.dpToPx(context, 4)));
        yearViewMonthMarginBottom = ((int) ta.getDimension(R.styleable.CalendarView_year_view_month_margin_bottom, CalendarUtil.dpToPx(context, 4)));

        // Years below 1900 are raised to 1900 and years above 2099 are lowered to 2099, so a
        // min_year of 1850 becomes 1900.
        if (minYear <= 1900) {
            minYear = 1900;
        }
        if (maxYear >= 2099) {
            maxYear = 2099;
        }
        // Every attribute read must come before this recycle, because the TypedArray is handed
        // back for reuse.
        ta.recycle();

        // Today's date comes from the device clock and is marked as today.
        todayDate = new CalendarDate();
        Date date = new Date();
        todayDate.year = CalendarUtil.formatDate("yyyy", date);
        todayDate.month = CalendarUtil.formatDate("MM", date);
        todayDate.day = CalendarUtil.formatDate("dd", date);
        todayDate.isCurrentDay = true;

        CalendarResources.fillLunarInfo(todayDate);

        // Keeps today inside the range: a max_year before today's year is replaced by today's
        // year. This runs after the 2099 clamp, so it takes precedence over it.
        if (maxYear < todayDate.year) {
            maxYear = todayDate.year;
        }
        // Runs after maxYear is final, so the day count uses the clamped or raised year; a
        // maxYearMonth of 12 gives 31.
        if (this.maxYearDay == -1) {
            this.maxYearDay = CalendarUtil.daysInMonth(this.maxYear, this.maxYearMonth);
        }
        // Counts whole months from the minimum year-month to today's month. With minYear 10 years
        // before today's year, minYearMonth 1 and today's month 5, the result is 10 * 12 + 5 - 1 =
        // 124.
        this.monthOffset = (this.todayDate.year - this.minYear) * 12 + todayDate.month - this.minYearMonth;
        try {
            // An empty name picks the built-in class. A name that Class.forName cannot load stops
            // the calendar here, with that name, instead of leaving the field null.
            this.weekBarClass = TextUtils.isEmpty(weekBarViewName) ? WeekBar.class :
                    Class.forName(weekBarViewName);

        } catch (Exception e) {
            throw new IllegalStateException(e);
        }


        try {
            this.yearViewClass = TextUtils.isEmpty(yearViewName) ? DefaultYearView.class :
                    Class.forName(yearViewName);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        // The month and week views follow the same name rule, falling back to DefaultMonthView and
        // DefaultWeekView.
        try {
            this.monthViewClass = TextUtils.isEmpty(monthViewName) ? DefaultMonthView.class :
                    Class.forName(monthViewName);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        try {
            this.weekViewClass = TextUtils.isEmpty(weekViewName) ? DefaultWeekView.class :
                    Class.forName(weekViewName);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Copies the stored scheme onto date through copyFrom with schemeText. A date with no entry
     * keeps the marks it already had, whereas onListChanged clears them.
     */
    public final void applyScheme(CalendarDate date) {
        if (date == null) {
            return;
        }
        if (schemes == null || schemes.size() == 0) {
            //原本就没有标记
            return;
        }
        String key = date.toString();
        if (schemes.containsKey(key)) {
            CalendarDate scheme = schemes.get(key);
            date.copyFrom(scheme, schemeText);
        }
    }

    //用于在更新时新的 schemes 时,更新所有 mItems
    public final void onListChanged(List<CalendarDate> items) {
        // With no schemes the method returns before the loop, so items keep their current marks
        // instead of being cleared.
        if (schemes == null || schemes.size() == 0) {
            //原本就没有标记
            return;
        }
        int count = items.size();
        CalendarDate item;
        for (int i = 0; i < count; i++) {
            item = items.get(i);
            // A matched item takes the entry's dayType (or schemeText when that is empty), its
            // dayColor and its schemes list. The list object is shared with the map entry, not
            // copied. An unmatched item is reset to an empty dayType, color 0 and null schemes.
            if (schemes.containsKey(item.toString())) {
                CalendarDate scheme = schemes.get(item.toString());
                item.dayType = TextUtils.isEmpty(scheme.dayType) ? schemeText : scheme.dayType;
                item.dayColor = scheme.dayColor;
                item.schemes = scheme.schemes;
            } else {
                item.dayType = "";
                item.dayColor = 0;
                item.schemes = null;
            }
        }
    }

    /**
     * When schemes exist, a match is copied onto selectedDate and a miss leaves it unchanged. When
     * there are no schemes at all, its marks are cleared.
     */
    public final void applySchemeToSelected() {
        if (schemes != null && schemes.size() > 0) {
            String schemeKey = selectedDate.toString();
            if (schemes.containsKey(schemeKey)) {
                CalendarDate calendar = schemes.get(schemeKey);
                selectedDate.copyFrom(calendar, schemeText);
            }
        } else {
            selectedDate.dayType = "";
            selectedDate.dayColor = 0;
            selectedDate.schemes = null;
        }
    }

    /**
     * Builds a new date from the upper bounds each call. It is marked as today only when
     * CalendarDate.equals matches today.
     */
    public final CalendarDate createMaxDate() {
        CalendarDate maxDate = new CalendarDate();
        maxDate.year = maxYear;
        maxDate.month = maxYearMonth;
        maxDate.day = maxYearDay;
        maxDate.isCurrentDay = maxDate.equals(todayDate);
        CalendarResources.fillLunarInfo(maxDate);
        return maxDate;
    }

    /**
     * Mirrors createMaxDate with the lower bounds. minYearDay defaults to 1, so this is the first
     * day of minYearMonth unless XML says otherwise.
     */
    public final CalendarDate createMinDate() {
        CalendarDate minDate = new CalendarDate();
        minDate.year = minYear;
        minDate.month = minYearMonth;
        minDate.day = minYearDay;
        minDate.isCurrentDay = minDate.equals(todayDate);
        CalendarResources.fillLunarInfo(minDate);
        return minDate;
    }

    public int getYearMonthMarginBottom() {
        return yearViewMonthMarginBottom;
    }

    /**
     * Returns a new object each call holding todayDate's year, week, month and day, so callers can
     * change it without touching todayDate. isCurrentDay is always true here.
     */
    public CalendarDate createTodayDate() {
        CalendarDate currentDate = new CalendarDate();
        currentDate.year = todayDate.year;
        currentDate.week = todayDate.week;
        currentDate.month = todayDate.month;
        currentDate.day = todayDate.day;
        currentDate.isCurrentDay = true;
        CalendarResources.fillLunarInfo(currentDate);
        return currentDate;
    }


    public int getWeekLineMargin() {
        return weekLineMargin;
    }
}
