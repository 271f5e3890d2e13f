package app.pregnancy.view;

/**
 * The calendar's heavenly-stem names, loaded once from resources.
 */
public final class WeekNames {
    /**
     * Null until assigned; nothing in this class fills it.
     */
    public static String[] names;
}
