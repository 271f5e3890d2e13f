/*
 * Reacts to paging in a MonthViewPager. While a page is dragged it blends the pager's height
 * between page heights. When a page is selected, it turns the page index into a date, clamps it to
 * the configured range, fills in lunar text and notifies the month-change listener. Unless the
 * week pager is visible, it then picks the selected and last-clicked dates by selectMode,
 * refreshes the week bar and the month page, syncs the week pager and title, and clears the
 * pager's updating flag. All state it reads and writes lives on the pager and its shared
 * CalendarConfig.
 */
package app.pregnancy.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.raldator.pregnancy.calendarview.BaseMonthView;
import com.raldator.pregnancy.calendarview.MonthViewPager;

import java.util.Calendar;

/**
 * 月份viewpager的翻页监听，联动weekBar和周视图pager
 */
public class MonthPageChangeListener implements ViewPager.OnPageChangeListener {

    public final MonthViewPager pager;


    public MonthPageChangeListener(MonthViewPager pager) {
        this.pager = pager;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pager.calendarConfig.monthShowMode == 0) {//月模式不需要高度的动画,所以返回
            return;
        }
        // For example, a current height of 300, a next height of 360 and an offset of 0.5 give
        // 330; when position is below the current item, the previous and current heights are
        // blended instead.
        int h;
        //计算动画过渡
        if (position < pager.getCurrentItem()) {
            h = (int) (pager.previousPageHeight * (1 - positionOffset) + pager.currentPageHeight * positionOffset);
        } else {
            h = (int) (pager.currentPageHeight * (1 - positionOffset) + pager.nextPageHeight * positionOffset);
        }

        //更新控件高度
        ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
        layoutParams.height = h;
        // Assigning the params again makes the new height apply, and this runs on every scroll
        // frame.
        pager.setLayoutParams(layoutParams);
    }

    @Override
    public void onPageSelected(int position) {
        CalendarConfig config = pager.calendarConfig;
        CalendarDate calendarDate = new CalendarDate();
        // Page 0 is month minYearMonth of minYear; for example, minYear 2020, minYearMonth 11 and
        // position 3 give month 14, which is year 2021, month 2.
        int month = config.minYearMonth + position;
        calendarDate.year = config.minYear + (month - 1) / 12;
        calendarDate.month = (month - 1) % 12 + 1;
        calendarDate.day = 1;
        //校正月份
        if (!CalendarUtil.isInRange(calendarDate, config)) {
            // Both timestamps come from the same Calendar instance, so their time-of-day fields
            // match and only the date decides; a date before the start becomes the min date, and
            // anything else becomes the max date.
            Calendar calendar = Calendar.getInstance();
            calendar.set(config.minYear, config.minYearMonth - 1, config.minYearDay);
            long minTimestamp = calendar.getTimeInMillis();//起始时间戳
            calendar.set(calendarDate.year, calendarDate.month - 1, calendarDate.day);
            long selectTimestamp = calendar.getTimeInMillis();//选择时间戳
            boolean isBefore = selectTimestamp < minTimestamp;
            calendarDate = isBefore ? config.createMinDate() : config.createMaxDate();
        }

        // True when the page shows today's month, not when it is the pager's current page.
        calendarDate.isCurrentMonth = calendarDate.year == config.todayDate.year &&
                calendarDate.month == config.todayDate.month;
        calendarDate.isCurrentDay = calendarDate.equals(config.todayDate);//绑定选中状态
        //给农历赋值
        CalendarResources.fillLunarText(calendarDate);
        //更新最后点击的Date
        if (pager.getVisibility() == View.VISIBLE) {
            pager.calendarConfig.lastClickedDate = calendarDate;
        }
        //滚动回调
        if (null != pager.calendarConfig.monthChangeListener) {
            pager.calendarConfig.monthChangeListener.onYearMonthChange(calendarDate.year, calendarDate.month);
        }

        //周视图可见时只更新标题
        if (pager.weekPager.getVisibility() == View.VISIBLE) {
            // Returning here skips the selection, scheme, week bar refresh and isUpdating reset
            // below.
            pager.updateTitle(calendarDate.year, calendarDate.month);
            return;
        }
        if (config.selectMode == 0) {
            if (!calendarDate.isCurrentMonth) { //  如果不是切换到的当前月
                config.selectedDate = calendarDate; //  就选择本月的1日
            } else {
                //如果是切换到当前月，查看今天的日期是不是在范围内
                if (CalendarUtil.isInRange(config.todayDate, config)) {
                    //如果在就选择今天
                    config.selectedDate = config.createTodayDate();
                } else if (CalendarUtil.isInRange(calendarDate, config)) {
                    //如果不在，本月的1日在范围内就选择它
                    config.selectedDate = calendarDate;
                } else if (config.createMinDate().isSameMonth(calendarDate)) {
                    //否则看最小日期是不是和当前月一个月份，是就选择最小日期
                    config.selectedDate = config.createMinDate();
                } else {
                    config.selectedDate = config.createMaxDate();
                }
            }
            // lastClickedDate follows the new selection, so the month page below highlights it.
            config.lastClickedDate = config.selectedDate;
        } else {
            // In other modes the selection stays put. The start-date check compares against the
            // previous lastClickedDate, while the selectedDate check compares against this page's
            // month.
            if (config.selectedStartDate != null && config.selectedStartDate.isSameMonth(config.lastClickedDate))
                config.lastClickedDate = config.selectedStartDate;
            else if (calendarDate.isSameMonth(pager.calendarConfig.selectedDate))
                config.lastClickedDate = config.selectedDate;
        }

        // Runs in every mode before any listener is told.
        config.applySchemeToSelected();
        // While isUpdating is true, the refresh and the select callback are skipped; the flag is
        // cleared at the end of this method.
        if (!pager.isUpdating && config.selectMode == 0) {
            pager.weekBar.refresh();
            //执行外部回调
            if (null != config.calendarSelectListener) {
                config.calendarSelectListener.onCalendarSelectMulti(config.selectedDate, false);
            }
        }
        //更新position显示
        BaseMonthView currentView = pager.findViewWithTag(position);
        if (currentView != null) {
            //挑选当前日期在这个月中所在的索引
            int index = currentView.indexOf(config.lastClickedDate);

            if (config.selectMode == 0)
                currentView.selectedIndex = index;

            if (index >= 0 && null != pager.calendarLayout) {
                pager.calendarLayout.scrollToIndex(index);
            }
            currentView.invalidate();
        }

        //更新周pager
        pager.weekPager.selectDate(pager.calendarConfig.lastClickedDate, false);
        pager.updateTitle(calendarDate.year, calendarDate.month);
        MonthViewPager.setUpdating(pager, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
