package app.pregnancy.view;

/**
 * One month of the year view.
 */
public class MonthItem {
    public int year;
    /**
     * Both start at 0 until the year view's list sets them.
     */
    public int month;
}
