/*
 * One page of a calendar pager: it holds that page's days in rows of seven and the paints taken
 * from the calendar's config. setup must run before the page draws or takes taps; it sets the
 * paints, computes the cell height and baseline, and finds the selected day. A tap is mapped from
 * its x and y to a cell index in items, then either intercepted, reported as out of range, or
 * passed to CalendarView.select. refresh lets the config update the items and finds the selection
 * again after marks or the selected day change.
 */
package com.raldator.pregnancy.calendarview;

import android.content.Context;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import app.pregnancy.view.CalendarConfig;
import app.pregnancy.view.CalendarDate;
import app.pregnancy.view.CalendarUtil;
import app.pregnancy.view.DateUtils;

/**
 * One page of a calendar pager: its days in rows of seven, the paints set from the calendar's
 * attributes, and the tap that selects a day.
 */
public abstract class BaseMonthView extends View {
    public CalendarView calendarView;
    public CalendarConfig config;
    /**
     * Filled row by row, seven per row; index = row * 7 + column.
     */
    public List<CalendarDate> items = new ArrayList<>();
    /** Index of the selected day in items, -1 when the selected day is on another page. */
    public int selectedIndex = -1;
    public Paint selectedPaint = new Paint();
    public Paint schemePaint = new Paint();
    public Paint highlightTextPaint = new Paint();
    public Paint secondaryTextPaint = new Paint();
    public Paint normalTextPaint = new Paint();
    public Paint otherMonthTextPaint = new Paint();
    /**
     * Zero until onSizeChanged runs; onTouchEvent ignores taps while it is zero.
     */
    public int itemWidth;
    public int itemHeight;
    public float textBaseLine;
    private float downX;
    private float downY;

    public BaseMonthView(Context context) {
        super(context);
    }

    /**
     * Called by the pager adapter right after the view is built, before it is attached, so every
     * paint and the height are ready before the first draw.
     */
    void setup(CalendarView calendarView, List<CalendarDate> items) {
        this.calendarView = calendarView;
        this.config = calendarView.config;
        this.items = items;
        // The four text paints share anti-aliasing, centering and the day text size; the secondary
        // paint's size is overridden below.
        for (Paint paint : new Paint[]{highlightTextPaint, secondaryTextPaint, normalTextPaint, otherMonthTextPaint}) {
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(config.dayTextSize);
        }
        normalTextPaint.setColor(config.currentMonthTextColor);
        otherMonthTextPaint.setColor(config.otherMonthTextColor);
        highlightTextPaint.setColor(config.selectedTextColor);
        secondaryTextPaint.setColor(config.currentMonthLunarTextColor);
        secondaryTextPaint.setTextSize(config.lunarTextSize);
        selectedPaint.setAntiAlias(true);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(config.selectedThemeColor);
        schemePaint.setAntiAlias(true);
        schemePaint.setStyle(Paint.Style.FILL);
        schemePaint.setColor(config.schemeThemeColor);
        // Runs after the paints are set, so the initTextSize hook sees configured paints.
        updateItemHeight();
        selectedIndex = indexOf(config.selectedDate);
    }

    void updateItemHeight() {
        itemHeight = config.calendarHeight;
        Paint.FontMetrics metrics = normalTextPaint.getFontMetrics();
        // Centers the text in the cell; for example itemHeight 60, descent 5 and bottom - top 30
        // give 30 - 5 + 15 = 40.
        textBaseLine = itemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        initTextSize();
        requestLayout();
        invalidate();
    }

    /** Takes the current marks and selection. */
    void refresh() {
        config.onListChanged(items);
        // indexOf uses CalendarDate.equals, so a selected day on another page gives -1.
        selectedIndex = indexOf(config.selectedDate);
        invalidate();
    }

    public int indexOf(CalendarDate date) {
        return items.indexOf(date);
    }

    /** Called when the cell size is set; subclasses adjust their paints here. */
    public void initTextSize() {
    }

    /** A day before the calendar's not-selectable date. */
    public boolean isCrossedOut(CalendarDate date) {
        // The date string is built without zero padding, as in "2024-3-5", the same form as
        // notSelectDate.
        return calendarView.notSelectDate != null
                && DateUtils.daysBetween(calendarView.notSelectDate, date.year + "-" + date.month + "-" + date.day) < 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Padding on both sides is removed before splitting into seven columns: w 740 and padding
        // 20 give 700 / 7 = 100; integer division drops any remainder.
        itemWidth = (w - 2 * config.calendarPadding) / 7;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            // Movement under the touch slop counts as a tap, so a swipe between pages does not
            // select a day.
            if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop && itemWidth > 0) {
                // Example: padding 20, itemWidth 100 and x 250 give column (250 - 20) / 100 = 2;
                // with itemHeight 60 and y 130 the row is 2, so the index is 2 * 7 + 2 = 16.
                int column = (int) ((event.getX() - config.calendarPadding) / itemWidth);
                int index = (int) (event.getY() / itemHeight) * 7 + column;
                // Taps in the side padding or past the last item of a partly filled row are
                // dropped.
                if (column >= 0 && column < 7 && index >= 0 && index < items.size()) {
                    onDayClick(items.get(index));
                }
            }
        }
        // Returning true for every event keeps the up event coming after the down was taken.
        return true;
    }

    private void onDayClick(CalendarDate item) {
        // A fresh copy is made because moveTo sets isCurrentDay on the date and stores it as the
        // selected day; the page's own item stays unchanged.
        CalendarDate date = new CalendarDate();
        date.year = item.year;
        date.month = item.month;
        date.day = item.day;
        // An interceptor that claims the day gets it with isClick true, and normal selection is
        // skipped.
        if (config.interceptListener != null && config.interceptListener.onCalendarIntercept(date)) {
            config.interceptListener.onCalendarSelect(date, true);
            return;
        }
        // Days outside the config's range, or before notSelectDate, are only reported to the
        // select listener, never selected.
        if (!CalendarUtil.isInRange(date, config) || isCrossedOut(date)) {
            if (config.calendarSelectListener != null) {
                config.calendarSelectListener.onCalendarOutOfRange(date);
            }
            return;
        }
        calendarView.select(date, true);
    }
}
