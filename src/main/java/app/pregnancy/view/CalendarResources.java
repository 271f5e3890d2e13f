package app.pregnancy.view;

/**
 * The calendar's lunar text tables. No pregnancy view draws lunar text, so the dates get none.
 */
public final class CalendarResources {
    public static String[] lunarFirstOfMonth;
    public static String[] traditionFestivals;
    public static String[] lunarStrings;
    public static String[] specialFestivals;
    public static String[] solarFestivals;

    /**
     * Both methods leave the date unchanged. The tables have no initial value here and stay null
     * until assigned.
     */
    public static void fillLunarInfo(CalendarDate date) {
    }

    public static void fillLunarText(CalendarDate date) {
    }
}
