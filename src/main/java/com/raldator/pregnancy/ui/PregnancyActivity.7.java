package com.raldator.pregnancy.ui;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldator.pregnancy.R;
import com.raldator.pregnancy.bean.CardItem;
import com.raldator.pregnancy.bean.HistogramBean;
import com.raldator.pregnancy.calendarview.CalendarView;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import app.core.common.util.CalendarDate;
import app.core.common.util.DateUtils;
import app.core.common.util.PreferenceUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class PregnancyActivity extends BFYBaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener, CalendarView.OnCalendarClickListener {
    public TextView cycleInfoText;
    public TextView hintText;
    public ImageView addButton2;
    public TextView titleText;
    public ImageView arrowImage;
    public Button btnRecordPeriod;
    public Button addButton;
    public Button btnRecordOvulation;
    public CalendarView logCalendar;

    public List<String> periodDates = new ArrayList<>();

    public List<String> ovulationDates = new ArrayList<>();
    public CalendarView calendarView;

    public int cycleLength;//周期长度
    public String lastPeriodDate = "";//上次来月经的时间
    public String selectedDate = "";//首个周期记录的月份，没有记录时为上次来月经的时间

    public int periodLength;//经期长度
    public int nowPeriodLength;//本次的经期长度
    public ImageView backImage;

    /**
     * 刷新经期和排卵日的日历显示
     */
    public final void refreshSchemeDates(int year, int month) {
        //经期
        periodDates.clear();
        //排卵日
        ovulationDates.clear();
        List<HistogramBean> periodHistogramBeans = LitePal.findAll(HistogramBean.class);//查询所有完善的周期日历
        if (periodHistogramBeans.size() != 0) {
            for (int i = 0; i < periodHistogramBeans.size(); i++) {
                // A stored period covers its start month date through start plus period - 1. For
                // example, a 5-day period starting on the 1st marks the 1st through the 5th.
                periodDates.addAll(DateUtils.getDateRange(periodHistogramBeans.get(i).getMonth(), DateUtils.addDays(periodHistogramBeans.get(i).getMonth(), periodHistogramBeans.get(i).getPeriod() - 1)));//经期
                if (periodHistogramBeans.get(i).getOvulationFirstDay() != null && !"".equals(periodHistogramBeans.get(i).getOvulationFirstDay())) {
                    // cycleNum 4 is given a fixed 10-day ovulation window. cycleNum 3 is given a
                    // window of cycle - period - 9 days, which is the same length rule used by the
                    // projection loops below.
                    if (periodHistogramBeans.get(i).getCycleNum() == 4) {
                        ovulationDates.addAll(DateUtils.getDateRange(periodHistogramBeans.get(i).getOvulationFirstDay(), DateUtils.addDays(periodHistogramBeans.get(i).getOvulationFirstDay(), 9)));//排卵日
                    } else if (periodHistogramBeans.get(i).getCycleNum() == 3) {
                        // The end offset is length minus one because getDateRange appears to
                        // include both end dates. For example, cycle 25 and period 5 give 25-5-9-1
                        // = 10, so the window runs from the first day to the first day plus 10.
                        ovulationDates.addAll(DateUtils.getDateRange(periodHistogramBeans.get(i).getOvulationFirstDay(), DateUtils.addDays(periodHistogramBeans.get(i).getOvulationFirstDay(), periodHistogramBeans.get(i).getCycle() - periodHistogramBeans.get(i).getPeriod() - 9 - 1)));//排卵日
                    }
                }
            }
        }
        Map<String, CalendarDate> map = new HashMap<>();
        if (periodDates.size() != 0) {
            for (int i = 0; i < periodDates.size(); i++) {
                String[] arr = periodDates.get(i).split("-");
                int schemeYear = Integer.parseInt(arr[0]);
                int schemeMonth = Integer.parseInt(arr[1]);
                int schemeDay = Integer.parseInt(arr[2]);
                // The map key is the toString of an equivalent CalendarDate, so a later put for
                // the same day replaces an earlier one. Ovulation entries are added after period
                // entries and therefore win on overlapping days.
                map.put(getSchemeCalendar(schemeYear, schemeMonth, schemeDay, 0xFFFF388B, "0", false).toString(),
                        getSchemeCalendar(schemeYear, schemeMonth, schemeDay, 0xFFFF388B, "0", false));
            }
        }
        if (ovulationDates.size() != 0) {
            for (int i = 0; i < ovulationDates.size(); i++) {
                String[] arr = ovulationDates.get(i).split("-");
                int schemeYear = Integer.parseInt(arr[0]);
                int schemeMonth = Integer.parseInt(arr[1]);
                int schemeDay = Integer.parseInt(arr[2]);
                map.put(getSchemeCalendar(schemeYear, schemeMonth, schemeDay, 0xFF25DD8A, "1", false).toString(),
                        getSchemeCalendar(schemeYear, schemeMonth, schemeDay, 0xFF25DD8A, "1", false));
            }
        }
        //根据设置的上次经期推算的经期日历和排卵日
        List<String> datesLog = new ArrayList<>();//经期日历
        List<String> datesOfOvulationLog = new ArrayList<>();//排卵日
        datesLog.clear();
        datesOfOvulationLog.clear();
        //推算到所显示月份之后约两个月为止的经期
        for (int i = 0; i < Math.abs(DateUtils.daysBetween(PreferenceUtils.getString("lastDate", null), DateUtils.addDays(year + "-" + month + "-31", 62)) / cycleLength); i++) {
            String startDate = "";//单个经期的开始日期
            String endDate = "";//单个经期的结束日期
            // Only the first projected cycle uses nowPeriodLength, the length of the current
            // period. Later cycles use the usual periodLength. Both are read from preferences with
            // a default of 0, and a 0 gives an end date one day before the start.
            if (i == 0) {
                startDate = DateUtils.addDays(PreferenceUtils.getString("lastDate", null), cycleLength * i);
                endDate = DateUtils.addDays(startDate, PreferenceUtils.getInt("nowPeriodLength", 0) - 1);
            } else {
                startDate = DateUtils.addDays(PreferenceUtils.getString("lastDate", null), cycleLength * i);
                endDate = DateUtils.addDays(startDate, PreferenceUtils.getInt("periodLength", 0) - 1);
            }
            datesLog.addAll(DateUtils.getDateRange(startDate, endDate));
        }
        Calendar calendarNow = Calendar.getInstance();
        //推算同一时间段内的排卵日期
        for (int i = 0; i < Math.abs(DateUtils.daysBetween(PreferenceUtils.getString("lastDate", null), DateUtils.addDays(year + "-" + month + "-31", 62))) / cycleLength; i++) {
            if (i == 0) {
                Log.e("1904", "gap: " + (cycleLength - nowPeriodLength));
                int gap = cycleLength - nowPeriodLength;
                // When 9 < gap <= 19, the ovulation window starts the day after the current period
                // ends and lasts gap - 9 days, so it ends 9 days before the next period.
                if (gap > 9 && gap <= 19) {
                    String startDate = DateUtils.addDays(PreferenceUtils.getString("lastDate", null), cycleLength * i + nowPeriodLength);
                    String endDate = DateUtils.addDays(startDate, cycleLength - nowPeriodLength - 9 - 1);
                    datesOfOvulationLog.addAll(DateUtils.getDateRange(startDate, endDate));
                } else if (cycleLength - nowPeriodLength > 19) {
                    // This expression reduces to cycleLength - 19. For example, a 30-day cycle
                    // gives a 10-day window starting 11 days after the period start, which again
                    // ends 9 days before the next period.
                    int startTime = cycleLength - periodLength + periodLength - 19;
                    String startDate = DateUtils.addDays(PreferenceUtils.getString("lastDate", null), cycleLength * i + startTime);
                    String endDate = DateUtils.addDays(startDate, 9);
                    datesOfOvulationLog.addAll(DateUtils.getDateRange(startDate, endDate));
                }
            } else {
                Log.e("1904", "gap: " + (cycleLength - nowPeriodLength));
                // Later cycles measure the gap against periodLength, but the log line above still
                // prints the gap based on nowPeriodLength.
                int gap = cycleLength - periodLength;
                if (gap > 9 && gap <= 19) {
                    String startDate = DateUtils.addDays(PreferenceUtils.getString("lastDate", null), cycleLength * i + periodLength);
                    String endDate = DateUtils.addDays(startDate, cycleLength - periodLength - 9 - 1);
                    datesOfOvulationLog.addAll(DateUtils.getDateRange(startDate, endDate));
                } else if (cycleLength - periodLength > 19) {
                    int startTime = cycleLength - periodLength + periodLength - 19;
                    String startDate = DateUtils.addDays(PreferenceUtils.getString("lastDate", null), cycleLength * i + startTime);
                    String endDate = DateUtils.addDays(startDate, 9);
                    datesOfOvulationLog.addAll(DateUtils.getDateRange(startDate, endDate));
                }
            }

        }

        if (datesLog.size() != 0) {
            for (int i = 0; i < datesLog.size(); i++) {
                String date = datesLog.get(i);
                String[] arr = date.split("-");
                int schemeYear = Integer.parseInt(arr[0]);
                int schemeMonth = Integer.parseInt(arr[1]);
                int schemeDay = Integer.parseInt(arr[2]);
                // Both branches put the same entry, so the current-month check has no effect on
                // the result.
                if (calendarNow.get(Calendar.MONTH) + 1 == schemeMonth) {
                    map.put(getSchemeCalendar(schemeYear, schemeMonth, schemeDay, 0xFFFF388B, "0", false).toString(),
                            getSchemeCalendar(schemeYear, schemeMonth, schemeDay, 0xFFFF388B, "0", false));
                } else {
                    map.put(getSchemeCalendar(schemeYear, schemeMonth, schemeDay, 0xFFFF388B, "0", false).toString(),
                            getSchemeCalendar(schemeYear, schemeMonth, schemeDay, 0xFFFF388B, "0", false));
                }
            }
        }
        Log.e("1902", "datesLog: " + datesLog.size() + " ,datesOfOvulationLog: " + datesOfOvulationLog.size());
        if (datesOfOvulationLog.size() != 0) {
            for (int i = 0; i < datesOfOvulationLog.size(); i++) {
                String date = datesOfOvulationLog.get(i);
                String[] arr = date.split("-");
                int schemeYear = Integer.parseInt(arr[0]);
                int schemeMonth = Integer.parseInt(arr[1]);
                int schemeDay = Integer.parseInt(arr[2]);
                map.put(getSchemeCalendar(schemeYear, schemeMonth, schemeDay, 0xFF25DD8A, "1", false).toString(),
                        getSchemeCalendar(schemeYear, schemeMonth, schemeDay, 0xFF25DD8A, "1", false));
            }

        }
        // The same map drives both calendars, so the log calendar and the main calendar always
        // show identical marks.
        logCalendar.setSchemeDate(map);
        calendarView.setSchemeDate(map);
    }

    /**
     * 按排卵期内的第几天填充受孕几率
     *
     * @param date     日期
     * @param cardItem 要填充的卡片
     * @param cycle    周期长度
     * @param period   经期长度
     * @param i        排卵期内的第几天
     */
    public final void fillCardPregnancy(String date, CardItem cardItem, int cycle, int period,
                                        int i) {
        // The switch key is the number of fertile-window days, cycle minus period minus 9. For
        // example, a 28-day cycle with a 5-day period gives 14, which matches no case, so the card
        // is left unchanged. Only keys 1 to 10 set a rate.
        switch (cycle - period - 9) {//周期长-经期长-9=排卵期天数
            case 1:
                cardItem.setPregnancy(DateUtils.pregnancyRate(date, 17 * 5));
                break;
            case 2:
                if (i == 1) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 17 * 5));
                } else {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 15 * 5));
                }
                break;
            case 3:
                if (i == 1) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 17 * 5));
                } else if (i == 2) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 15 * 5));
                } else {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 12 * 5));
                }
                break;
            case 4:
                if (i == 1) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 17 * 5));
                } else if (i == 2) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 15 * 5));
                } else if (i == 3) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 12 * 5));
                } else {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 9 * 5));
                }
                break;
            case 5:
                if (i == 1) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 17 * 5));
                } else if (i == 2) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 15 * 5));
                } else if (i == 3) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 12 * 5));
                } else if (i == 4) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 9 * 5));
                } else {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 6 * 5));
                }
                break;
            case 6:
                if (i == 1) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 15 * 5));
                } else if (i == 2) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 17 * 5));
                } else if (i == 3) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 15 * 5));
                } else if (i == 4) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 12 * 5));
                } else if (i == 5) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 9 * 5));
                } else {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 6 * 5));
                }
                break;
            case 7:
                if (i == 1) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 6 * 5));
                } else if (i == 2) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 15 * 5));
                } else if (i == 3) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 17 * 5));
                } else if (i == 4) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 15 * 5));
                } else if (i == 5) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 12 * 5));
                } else if (i == 6) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 9 * 5));
                } else {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 6 * 5));
                }
                break;
            case 8:
                if (i == 1) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 6 * 5));
                } else if (i == 2) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 52));
                } else if (i == 3) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 15 * 5));
                } else if (i == 4) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 17 * 5));
                } else if (i == 5) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 15 * 5));
                } else if (i == 6) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 12 * 5));
                } else if (i == 7) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 9 * 5));
                } else {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 6 * 5));
                }
                break;
            case 9:
                if (i == 1) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 6 * 5));
                } else if (i == 2) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 9 * 5));
                } else if (i == 3) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 12 * 5));
                } else if (i == 4) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 15 * 5));
                } else if (i == 5) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 17 * 5));
                } else if (i == 6) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 15 * 5));
                } else if (i == 7) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 12 * 5));
                } else if (i == 8) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 9 * 5));
                } else {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 6 * 5));
                }
                break;
            case 10:
                if (i == 1) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 6 * 5));
                } else if (i == 2) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 41));
                } else if (i == 3) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 52));
                } else if (i == 4) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 63));
                } else if (i == 5) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 15 * 5));
                } else if (i == 6) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 17 * 5));
                } else if (i == 7) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 15 * 5));
                } else if (i == 8) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 12 * 5));
                } else if (i == 9) {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 9 * 5));
                } else {
                    cardItem.setPregnancy(DateUtils.pregnancyRate(date, 6 * 5));
                }
                break;
        }

    }

    /**
     * 刷新周期状态
     */
    public final void refreshCycleState() {
        hintText.setVisibility(View.GONE);
        cycleLength = PreferenceUtils.getInt("cycleLength", 0);//周期长度
        lastPeriodDate = PreferenceUtils.getString("lastDate", null);//上次来月经的时间
        List<HistogramBean> histogramBeans = LitePal.findAll(HistogramBean.class);//查询所有完善的周期日历
        if (histogramBeans.size() != 0) {
            // The first stored cycle record, if any, decides selectedDate. Otherwise it falls back
            // to the last period date from preferences.
            selectedDate = histogramBeans.get(0).getMonth();
        } else {
            selectedDate = lastPeriodDate;
        }

        periodLength = PreferenceUtils.getInt("periodLength", 0);
        nowPeriodLength = PreferenceUtils.getInt("nowPeriodLength", 0);
        int days = DateUtils.daysSince(lastPeriodDate);
        // days % cycleLength + 1 maps the days since the last period onto the range
        // 1..cycleLength. For example, 30 days with a 28-day cycle gives day 3 of the cycle. A
        // cycleLength of 0 throws ArithmeticException.
        int nowDate = days % cycleLength + 1;//格式化到1~周期总长
        int gap = cycleLength - nowPeriodLength;//周期长与经期之间的时间差
        // The three branches split on the gap between cycle length and current period length.
        // Above 19, the cycle has normal days, then the ovulation window, then normal days. From
        // 10 to 19, it has the ovulation window, then normal days. At 9 or below, it has normal
        // days only.
        if (gap > 19) {
            if (nowPeriodLength - nowDate >= 0) {//判断月经状态
                addButton2.setImageResource(R.mipmap.icon_add_period_pny);
                cycleInfoText.setTextColor(getResources().getColor(R.color.date_red_pregnancy));
                arrowImage.setImageResource(R.mipmap.icon_logs_bottom_logo_pny);
                // The third argument selects the status: 0 is period, 1 is ovulation window, 2 is
                // normal, and 3 is the ovulation day itself, as used throughout this method.
                showStatusText(nowDate, nowDate, 0);
                btnRecordPeriod.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);
                btnRecordOvulation.setVisibility(View.GONE);
            } else {
                // The first normal stretch after the period lasts gap - 19 days. For example,
                // cycle 35 and period 5 give gap 30, so days 6 to 16 of the cycle show as normal.
                if ((nowDate - nowPeriodLength) <= (gap - 19)) {
                    addButton2.setImageResource(R.mipmap.icon_add_normal_adapter_pny);
                    cycleInfoText.setTextColor(getResources().getColor(R.color.logs_normal_pny));
                    arrowImage.setImageResource(R.mipmap.icon_logs_bottom_logo_normal_pny);
                    showStatusText(nowDate - nowPeriodLength, nowDate, 2);
                    btnRecordPeriod.setVisibility(View.VISIBLE);
                    addButton.setVisibility(View.GONE);
                    btnRecordOvulation.setVisibility(View.GONE);
                } else if ((nowDate - nowPeriodLength) <= (gap - 9)) {
                    addButton2.setImageResource(R.mipmap.icon_add_ovulation_adapter_pny);
                    cycleInfoText.setTextColor(getResources().getColor(R.color.home_text_ovulation_pny));
                    arrowImage.setImageResource(R.mipmap.icon_logs_bottom_logo_ovulation_pny);
                    if (matchesCycleDay(cycleLength, nowPeriodLength, nowDate - nowPeriodLength - (cycleLength - nowPeriodLength - 19))) {
                        showStatusText(nowDate - nowPeriodLength - (cycleLength - nowPeriodLength - 19), nowDate, 3);
                    } else {
                        showStatusText(nowDate - nowPeriodLength - (cycleLength - nowPeriodLength - 19), nowDate, 1);
                    }
                    btnRecordPeriod.setVisibility(View.VISIBLE);
                    addButton.setVisibility(View.GONE);
                    btnRecordOvulation.setVisibility(View.GONE);
                } else {
                    addButton2.setImageResource(R.mipmap.icon_add_normal_adapter_pny);
                    cycleInfoText.setTextColor(getResources().getColor(R.color.logs_normal_pny));
                    arrowImage.setImageResource(R.mipmap.icon_logs_bottom_logo_normal_pny);
                    // Subtracting a further 10 turns the position into a day count within the
                    // normal stretch that follows the 10-day window.
                    showStatusText(nowDate - nowPeriodLength - (cycleLength - nowPeriodLength - 19) - 10, nowDate, 2);
                    btnRecordPeriod.setVisibility(View.GONE);
                    addButton.setVisibility(View.VISIBLE);
                    btnRecordOvulation.setVisibility(View.GONE);
                }
            }
        } else if (gap > 9 && gap <= 19) {
            if (nowPeriodLength - nowDate >= 0) {//判断月经状态
                addButton2.setImageResource(R.mipmap.icon_add_period_pny);
                cycleInfoText.setTextColor(getResources().getColor(R.color.date_red_pregnancy));
                arrowImage.setImageResource(R.mipmap.icon_logs_bottom_logo_pny);
                showStatusText(nowDate, nowDate, 0);
                btnRecordPeriod.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);
                btnRecordOvulation.setVisibility(View.GONE);
            } else {
                // In this band the window starts right after the period, so the position within
                // the window is simply nowDate - nowPeriodLength.
                if ((nowDate - nowPeriodLength) <= (gap - 9)) {
                    addButton2.setImageResource(R.mipmap.icon_add_ovulation_adapter_pny);
                    cycleInfoText.setTextColor(getResources().getColor(R.color.home_text_ovulation_pny));
                    arrowImage.setImageResource(R.mipmap.icon_logs_bottom_logo_ovulation_pny);
                    if (matchesCycleDay(cycleLength, nowPeriodLength, nowDate - nowPeriodLength)) {
                        showStatusText(nowDate - nowPeriodLength, nowDate, 3);
                    } else {
                        showStatusText(nowDate - nowPeriodLength, nowDate, 1);
                    }
                    btnRecordPeriod.setVisibility(View.VISIBLE);
                    addButton.setVisibility(View.GONE);
                    btnRecordOvulation.setVisibility(View.GONE);
                } else {
                    addButton2.setImageResource(R.mipmap.icon_add_normal_adapter_pny);
                    cycleInfoText.setTextColor(getResources().getColor(R.color.logs_normal_pny));
                    arrowImage.setImageResource(R.mipmap.icon_logs_bottom_logo_normal_pny);
                    // The normal days are counted from the end of the window, which is gap - 9
                    // days after the period ends.
                    showStatusText(nowDate - nowPeriodLength - (cycleLength - nowPeriodLength - 9), nowDate, 2);
                    btnRecordPeriod.setVisibility(View.GONE);
                    addButton.setVisibility(View.VISIBLE);
                    btnRecordOvulation.setVisibility(View.GONE);
                }
            }
        } else if (cycleLength - nowPeriodLength <= 9) {
            if (nowPeriodLength - nowDate >= 0) {//判断月经状态
                addButton2.setImageResource(R.mipmap.icon_add_period_pny);
                cycleInfoText.setTextColor(getResources().getColor(R.color.date_red_pregnancy));
                arrowImage.setImageResource(R.mipmap.icon_logs_bottom_logo_pny);
                showStatusText(nowDate, nowDate, 0);
                btnRecordPeriod.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);
                btnRecordOvulation.setVisibility(View.GONE);
            } else {
                addButton2.setImageResource(R.mipmap.icon_add_normal_adapter_pny);
                cycleInfoText.setTextColor(getResources().getColor(R.color.logs_normal_pny));
                arrowImage.setImageResource(R.mipmap.icon_logs_bottom_logo_normal_pny);
                showStatusText(nowDate - nowPeriodLength, nowDate, 2);
                btnRecordPeriod.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
                btnRecordOvulation.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 生成带标记的日历日期
     *
     * @param year  年
     * @param month 月
     * @param day   日
     * @return 日历日期
     */
    public final CalendarDate getSchemeCalendar(int year, int month, int day, int color,
                                                String text, boolean selection) {
        // selection sets the selected flag as given. Callers in this class always pass false.
        CalendarDate calendar1 = new CalendarDate();
        calendar1.year = year;
        calendar1.month = month;
        calendar1.day = day;
        calendar1.schemeColor = color;
        calendar1.schemeText = text;
        calendar1.selected = selection;
        return calendar1;
    }

    @Override
    public void onYearChange(int year) {

    }

    @Override
    public void onCalendarSelect(CalendarDate calendar1, boolean isClick) {
    }

    /**
     * 判断排卵期内的某一天是否为排卵日
     */
    public final boolean matchesCycleDay(int cycleLength1, int periodLength1, int i) {
        // For windows longer than 10 days' spacing, that is gap > 19, the ovulation day is always
        // day 6 of the 10-day window.
        if ((cycleLength1 - periodLength1) > 19) {
            return i == 6;
        } else if ((cycleLength1 - periodLength1) <= 19 && (cycleLength1 - periodLength1) > 9) {
            // The key is the window length, 1 to 10. Windows of 1 to 5 days mark day 1, and longer
            // windows move the mark so it sits 5 days before the window ends. For example, length
            // 8 marks day 4. Any other length falls through to false.
            switch (cycleLength1 - periodLength1 - 9) {
                case 1:
                    return true;
                case 2:
                    return i == 1;
                case 3:
                    return i == 1;
                case 4:
                    return i == 1;
                case 5:
                    return i == 1;
                case 6:
                    return i == 2;
                case 7:
                    return i == 3;
                case 8:
                    return i == 4;
                case 9:
                    return i == 5;
                case 10:
                    return i == 6;
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public boolean onCalendarIntercept(CalendarDate calendar1) {
        return false;
    }

    @Override
    public void onCalendarOutOfRange(CalendarDate calendar1) {

    }

    @Override
    public void onCalendarSelectMulti(CalendarDate calendar1, boolean isClick) {
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {

    }
}
