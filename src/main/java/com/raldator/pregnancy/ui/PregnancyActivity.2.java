package com.raldator.pregnancy.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.raldator.pregnancy.bean.HistogramBean;
import com.raldator.pregnancy.bean.MoodListBean;
import com.raldator.pregnancy.bean.SymptomBean;
import com.raldator.pregnancy.calendarview.CalendarView;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import base.app.pregnancy.util.CardPagerAdapter;
import base.app.pregnancy.util.CalendarDate;
import base.app.pregnancy.util.DateUtils;
import base.app.pregnancy.util.DayCountUtils;
import base.app.pregnancy.util.MoodCallback;
import base.app.pregnancy.util.MoodListAdapter;
import base.app.pregnancy.util.PreferenceUtils;
import base.app.pregnancy.util.SymptomsAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

import per.goweii.anylayer.AnyLayer;

public class PregnancyActivity extends BFYBaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener, CalendarView.OnCalendarClickListener {
    public int cycleLength;
    public int periodLength;
    public int nowPeriodLength;
    public MoodListAdapter iconAdapter;
    public MoodListAdapter moodDialog;
    public SymptomsAdapter calendarHelper;
    public CardPagerAdapter cycleHelper;
    public AnyLayer dialogLayer;
    public TextView summaryText;
    public ImageView backImage;
    public TextView titleText;
    public CalendarView calendarView;
    public SlidingUpPanelLayout slidingPanel;
    public RelativeLayout calendarHeaderLayout;
    public CalendarView logCalendar;
    public TextView dateText;
    public Button btnRecordOvulation;
    public ImageView addButton2;
    public TextView cycleText;
    public TextView dateHintText;
    public TextView emptyText;
    public RelativeLayout contentLayout;
    public RecyclerView moodRecycler;
    public RecyclerView moodListSecondRecycler;
    public ViewPager viewPager;
    public TextView infoText;
    public ConstraintLayout bottomLayout;
    public TextView cycleInfoText;
    public TextView hintText;
    public ImageView arrowImage2;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public String todayDate = "";
    public int cycleNum = 0;
    public List<String> periodDates = new ArrayList<>();
    public List<String> ovulationDates = new ArrayList<>();
    public String currentYearMonth = "";
    public String lastPeriodDate = "";
    public String selectedDate = "";
    public List<MoodListBean> moodBeans = new ArrayList<>();
    public List<MoodListBean> extraIcons = new ArrayList<>();
    public List<MoodListBean> detailItems = new ArrayList<>();
    public long lastClickTime = 0L;
    public boolean dialogShowing = false;

    public final void initCalendars() {
        cycleLength = PreferenceUtils.getInt("cycleLength", 0);
        lastPeriodDate = PreferenceUtils.getString("lastDate", null);
        List<HistogramBean> hiListSize = LitePal.findAll(HistogramBean.class);
        // When history exists, its first record's month is the calendar start. Otherwise the
        // stored last period date is used. Both calendars are then blocked from selecting that
        // date.
        if (hiListSize.size() !=0){
            selectedDate = hiListSize.get(0).getMonth();
            DateUtils.startDate=selectedDate;
        }else {
            selectedDate = lastPeriodDate;
            DateUtils.startDate=selectedDate;
        }
        DateUtils.cycleLength=cycleLength;
        periodLength = PreferenceUtils.getInt("periodLength", 0);
        nowPeriodLength = PreferenceUtils.getInt("nowPeriodLength", 0);

        // cycleNum buckets the gap between cycle length and current period length: above 19 gives
        // 4, 10 to 19 gives 3, 9 or less gives 2. With a 28-day cycle and a 5-day period the gap
        // is 23, so cycleNum is 4. The same thresholds decide which ovulation formula is used
        // further down.
        if (cycleLength-nowPeriodLength>19){
            cycleNum = 4;
        }else if (cycleLength-nowPeriodLength>9&&cycleLength-nowPeriodLength<=19){
            cycleNum=3;
        }else if (cycleLength-nowPeriodLength<=9){
            cycleNum = 2;
        }
        Calendar calendar = Calendar.getInstance();
        // The month is made 1-based by adding 1 and is not zero-padded, for example "-3" rather
        // than "-03". Strings built this way are compared with equals elsewhere, so every date
        // string must use the same format.
        currentYearMonth = calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1);
        logCalendar.setOnCalendarSelectListener(this);
        logCalendar.setNotSelectDate(selectedDate);
        calendarView.setNotSelectDate(selectedDate);
        calendarView.setOnMonthChangeListener(new CalendarView.OnYearMonthChangeListener() {
            @Override
            public void onYearMonthChange(int year, int month) {
                String currentYearMonth = year + "-" + month;
                getDateText(PregnancyActivity.this).setText(DateUtils.formatMonthTitle(currentYearMonth));
            }
        });
        calendarView.setOnWeekChangeListener(new CalendarView.OnWeekChangeListener() {
            @Override
            public void onWeekChange(List<CalendarDate> weekCalendars) {
                Log.e("1904", "weekCalendars: "+weekCalendars.size());
                Log.e("1904", "selectDate: "+getTodayDate(PregnancyActivity.this));
                // The string for today is built without padding. It only equals the selected date
                // when both use the same unpadded format.
                String today = calendar.get(calendar.YEAR)+"-"+(calendar.get(calendar.MONTH)+1)+"-"+calendar.get(calendar.DAY_OF_MONTH);
                Log.e("1904", "today: "+today);
                List<String> weekDaysSize = new ArrayList<>();
                boolean isWeekSelection=false;
                for (int i=0;i<weekCalendars.size();i++){
                    String day = weekCalendars.get(i).year+"-"+weekCalendars.get(i).month+"-"+weekCalendars.get(i).day;
                    weekDaysSize.add(day);
                    if (day.equals(today)){
                        // The date label replaces the cycle label only when the displayed week
                        // contains today and today is also the selected date.
                        if (today.equals(getTodayDate(PregnancyActivity.this))){
                            isWeekSelection=true;
                        }
                    }
                }
                if (isWeekSelection){
                    getCycleText(PregnancyActivity.this).setVisibility(View.GONE);
                    getDateText(PregnancyActivity.this).setVisibility(View.VISIBLE);
                }else {
                    getCycleText(PregnancyActivity.this).setVisibility(View.VISIBLE);
                }
                // The week is extended by the 7 days that follow it. Cards are appended only for
                // days later than the last stored timestamp, so repeated week changes do not add
                // duplicate cards. Both the week and the timestamp list must be non-empty.
                String afterLastDay = DateUtils.addDays(weekDaysSize.get(weekDaysSize.size()-1),1);//拿到最后一天的后一天
                String afterLast7Days=DateUtils.addDays(weekDaysSize.get(weekDaysSize.size()-1),7);//最后一天往后7天
                weekDaysSize.addAll(DateUtils.getDateRange(afterLastDay,afterLast7Days));
                Log.e("1904", "weekDaysSize: "+weekDaysSize.size() );
                for (int i=0;i<weekDaysSize.size();i++){
                    if (DateUtils.toTimestamp(weekDaysSize.get(i))>getTimestamps(PregnancyActivity.this).get(getTimestamps(PregnancyActivity.this).size()-1)) {
                        getMoodAdapter(PregnancyActivity.this).addItem(getCardItem(PregnancyActivity.this, weekDaysSize.get(i)));
                        getMoodAdapter(PregnancyActivity.this).notifyDataSetChanged();
                    }
                }
                Log.e("1904", "dateTimeStampSize: "+getTimestamps(PregnancyActivity.this).size());
            }
        });
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {

            @Override
            public void onCalendarOutOfRange(CalendarDate calendarDate) {

            }

            @Override
            public void onCalendarSelectMulti(CalendarDate calendarDate, boolean isClick) {
                String day = calendarDate.year+"-"+calendarDate.month+"-"+calendarDate.day;
                // Dates after the max date are ignored entirely.
                if (DateUtils.compareDates(getMaxDate(PregnancyActivity.this),day)>=0){//没有超出日期
                    setSelectedMonth(PregnancyActivity.this, day);
                    int isTime = DateUtils.compareDates(calendar.get(calendar.YEAR)+"-"+(calendar.get(calendar.MONTH)+1)+"-"+calendar.get(calendar.DAY_OF_MONTH),getTodayDate(PregnancyActivity.this));

                    if (isTime==0){//今天
                        getCycleText(PregnancyActivity.this).setVisibility(View.GONE);
                        getDateText(PregnancyActivity.this).setVisibility(View.VISIBLE);
                    }else {
                        getCycleText(PregnancyActivity.this).setVisibility(View.VISIBLE);
                    }
                    if ("0".equals(calendarDate.scheme)){
                        getBottomLayout(PregnancyActivity.this).setBackgroundResource(R.mipmap.btn_home_period_pregnancy);
                    }else if ("1".equals(calendarDate.scheme)){
                        getBottomLayout(PregnancyActivity.this).setBackgroundResource(R.mipmap.btn_home_ovulation_pny);
                    }else {
                        getBottomLayout(PregnancyActivity.this).setBackgroundResource(R.mipmap.btn_home_normal_pny);
                    }
                    int index=0;
                    // The pager jumps to the last timestamp equal to the selected date. When
                    // nothing matches, it falls back to page 0.
                    for (int i=0;i<getTimestamps(PregnancyActivity.this).size();i++){
                        if (DateUtils.toTimestamp(getTodayDate(PregnancyActivity.this))==getTimestamps(PregnancyActivity.this).get(i)){
                            index=i;
                        }
                    }
                    getViewPager(PregnancyActivity.this).setCurrentItem(index);
                    String afterLastDay = DateUtils.addDays(getTodayDate(PregnancyActivity.this),7);
                    List<String> weekDates = new ArrayList<>();
                    // New cards start the day after the last existing card and run up to selected
                    // date + 7, inclusive.
                    String day1=DateUtils.addDays(DateUtils.formatDate(getTimestamps(PregnancyActivity.this).get(getTimestamps(PregnancyActivity.this).size()-1)),1);
                    Log.e("1904", "day: "+day1 );

                    weekDates.addAll(DateUtils.getDateRange(day1,afterLastDay));
                    for (int i=0;i<weekDates.size();i++){
                        if (DateUtils.toTimestamp(weekDates.get(i))>getTimestamps(PregnancyActivity.this).get(getTimestamps(PregnancyActivity.this).size()-1)) {
                            getMoodAdapter(PregnancyActivity.this).addItem(getCardItem(PregnancyActivity.this, weekDates.get(i)));
                            getMoodAdapter(PregnancyActivity.this).notifyDataSetChanged();
                        }
                    }
                    Log.e("1904", "dateTimeStampSize: "+getTimestamps(PregnancyActivity.this).size());
                }
            }
        });
        logCalendar.setOnYearChangeListener(PregnancyActivity.this);
        logCalendar.setOnCalendarInterceptListener(this);
        logCalendar.setOnMonthChangeListener(new CalendarView.OnYearMonthChangeListener() {
            @Override
            public void onYearMonthChange(int year, int month) {
                Log.e("1903", "year: "+year+" , month: "+month);
                String currentYearMonth = year + "-" + month;
                getSummaryText(PregnancyActivity.this).setText(DateUtils.formatYearMonth(currentYearMonth));
                String today = calendar.get(calendar.YEAR)+"-"+(calendar.get(calendar.MONTH)+1)+"-"+calendar.get(calendar.DAY_OF_MONTH);
                if (DateUtils.compareMonths(currentYearMonth,getPendingDate(PregnancyActivity.this))==0){
                    if (getTodayDate(PregnancyActivity.this).equals(today)) {
                        refreshHeader(PregnancyActivity.this);
                    }
                    handleDayClick(PregnancyActivity.this, year, month);
                }else if (DateUtils.compareMonths(currentYearMonth,getPendingDate(PregnancyActivity.this))==1){
                    handleDayClick(PregnancyActivity.this, year, month);
                    getRecordLayout(PregnancyActivity.this).setVisibility(View.GONE);
                    getContentLayout(PregnancyActivity.this).setVisibility(View.GONE);
                    getDateHintText(PregnancyActivity.this).setVisibility(View.GONE);
                    getForecastButton(PregnancyActivity.this).setVisibility(View.VISIBLE);
                }else if (DateUtils.compareMonths(currentYearMonth,getPendingDate(PregnancyActivity.this))==2){
                    getRecordLayout(PregnancyActivity.this).setVisibility(View.GONE);
                    getContentLayout(PregnancyActivity.this).setVisibility(View.GONE);
                    getDateHintText(PregnancyActivity.this).setVisibility(View.GONE);
                    getForecastButton(PregnancyActivity.this).setVisibility(View.VISIBLE);
                }

            }

        });
        logCalendar.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {

            @Override
            public void onCalendarOutOfRange(CalendarDate calendarDate) {

            }

            @Override
            public void onCalendarSelectMulti(CalendarDate calendarDate, boolean isClick) {
                Log.e("1904", "text: "+calendarDate.getText());
                Log.e("1904", "isSign: "+calendarDate.isSign());
                String day = calendarDate.getYear()+"-"+calendarDate.getMonth()+"-"+calendarDate.getDay();
                if (DateUtils.compareDates(getMaxDate(PregnancyActivity.this),day)>=0) {
                    long currentClickTime = System.currentTimeMillis();
                    // A second tap on the already-selected date within 500 ms opens the record
                    // screen. lastClickTime is only updated after this check, so the order of
                    // these steps matters.
                    long intervalTime = Math.abs(currentClickTime - getLastClickTime(PregnancyActivity.this));
                    // 500ms内再次点击同一天
                    if (getTodayDate(PregnancyActivity.this).equals(day) && intervalTime < 500 && isClick) {
                        int isTime = DateUtils.compareDates(calendar.get(calendar.YEAR)+"-"+(calendar.get(calendar.MONTH)+1)+"-"+calendar.get(calendar.DAY_OF_MONTH),getTodayDate(PregnancyActivity.this));
                        // Only dates on or before today can be recorded.
                        if (isTime<=0){
                            List<SymptomBean> symptomBeans = LitePal.where("date=?", getTodayDate(PregnancyActivity.this)).find(SymptomBean.class);
                            if (symptomBeans == null || symptomBeans.size() == 0) {
                                // The paused flag blocks a second launch until it is cleared
                                // again.
                                if(isPaused(PregnancyActivity.this)){
                                    return;
                                }
                                setPaused(PregnancyActivity.this, true);
                                Intent intent = new Intent(PregnancyActivity.this, PregnancyRecordActivity.class);
                                intent.putExtra("selectDate", getTodayDate(PregnancyActivity.this));
                                // For dates on or after the last period date, isPeriod is true
                                // when the day offset is below getCycleIndex.
                                if (DateUtils.compareDates(getLastPeriodDate(PregnancyActivity.this),getTodayDate(PregnancyActivity.this))>=0){
                                    if (DateUtils.compareDates(getLastPeriodDate(PregnancyActivity.this),getTodayDate(PregnancyActivity.this))<getCycleIndex(PregnancyActivity.this)){
                                        intent.putExtra("isPeriod",true);
                                    }else {
                                        intent.putExtra("isPeriod",false);
                                    }
                                }else {
                                    // Earlier dates use the nearest recorded cycle. The lookup
                                    // must return at least one row, or get(0) throws.
                                    List<HistogramBean> monthList = LitePal.where("month=?", getClosestMonth(PregnancyActivity.this)).find(HistogramBean.class);
                                    HistogramBean histogramBean = monthList.get(0);
                                    if (DateUtils.compareDates(histogramBean.getMonth(),getTodayDate(PregnancyActivity.this))<histogramBean.getPeriod()){
                                        intent.putExtra("isPeriod",true);
                                    }else {
                                        intent.putExtra("isPeriod",false);
                                    }

                                }
                                // When a record already exists, the calendar is reloaded instead.
                                // This is skipped while the mood layer is showing.
                                startActivityForResult(intent, 0);

                            } else {
                                if ((getMoodLayer(PregnancyActivity.this) != null)) {
                                    if (!getMoodLayer(PregnancyActivity.this).isShow()) {
                                        reloadCalendar(PregnancyActivity.this);
                                    }
                                } else {
                                    reloadCalendar(PregnancyActivity.this);
                                }
                            }
                        }
                    }
                    setLastClickTime(PregnancyActivity.this, System.currentTimeMillis());
                    setSelectedMonth(PregnancyActivity.this, day);
                    String afterLastDay = DateUtils.addDays(getTodayDate(PregnancyActivity.this),7);
                    List<String> weekDates = new ArrayList<>();
                    String day1=DateUtils.addDays(DateUtils.formatDate(getTimestamps(PregnancyActivity.this).get(getTimestamps(PregnancyActivity.this).size()-1)),1);
                    Log.e("1904", "afterLastDay: "+day1 );

                    weekDates.addAll(DateUtils.getDateRange(day1,afterLastDay));
                    for (int i=0;i<weekDates.size();i++){
                        if (DateUtils.toTimestamp(weekDates.get(i))>getTimestamps(PregnancyActivity.this).get(getTimestamps(PregnancyActivity.this).size()-1)) {
                            getMoodAdapter(PregnancyActivity.this).addItem(getCardItem(PregnancyActivity.this, weekDates.get(i)));
                            getMoodAdapter(PregnancyActivity.this).notifyDataSetChanged();
                        }
                    }
                    // The week calendar is moved to the selected date. The date must split into
                    // three numeric parts.
                    getCalendarView(PregnancyActivity.this).scrollToCalendar(Integer.parseInt(getTodayDate(PregnancyActivity.this).split("-")[0]),Integer.parseInt(getTodayDate(PregnancyActivity.this).split("-")[1]),Integer.parseInt(getTodayDate(PregnancyActivity.this).split("-")[2]));
                    // There are three cases: the day is within the predicted current cycle (last
                    // period date + cycle length); it is on or after the last period date; or it
                    // belongs to a recorded past cycle.
                    if (DateUtils.compareDates(DateUtils.addDays(getLastPeriodDate(PregnancyActivity.this), getCycleDayIndex(PregnancyActivity.this)),day)>=0){
                        if ("0".equals(calendarDate.getText())) {
                            getPrevImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_add_period_pny);
                            getTodayText(PregnancyActivity.this).setTextColor(getResources().getColor(R.color.date_red_pregnancy));
                            getNextImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_logs_bottom_logo_pny);
                            // For a period day, both the start index and the end index are the
                            // day's position within the cycle, taken modulo the cycle length.
                            applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this),DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this),0);
                            getContentLayout(PregnancyActivity.this).setVisibility(View.VISIBLE);
                            getDateHintText(PregnancyActivity.this).setVisibility(View.GONE);
                            getForecastButton(PregnancyActivity.this).setVisibility(View.GONE);
                        } else if ("1".equals(calendarDate.getText())) {
                            getPrevImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_add_ovulation_adapter_pny);
                            getTodayText(PregnancyActivity.this).setTextColor(getResources().getColor(R.color.home_text_ovulation_pny));
                            getNextImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_logs_bottom_logo_ovulation_pny);
                            if (getCycleDayIndex(PregnancyActivity.this) - getPeriodIndex(PregnancyActivity.this) > 19) {
                                // The ovulation offset reduces to dayInCycle - (cycle - 19). For a
                                // 28-day cycle, day 12 gives 12 - 9 = 3. The last argument is 3
                                // when checkDateSelected matches and 1 otherwise.
                                if (checkDateSelected(PregnancyActivity.this, getCycleDayIndex(PregnancyActivity.this),getPeriodIndex(PregnancyActivity.this),DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this)-getPeriodIndex(PregnancyActivity.this)-(getCycleDayIndex(PregnancyActivity.this)-getPeriodIndex(PregnancyActivity.this)-19))) {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this) - getPeriodIndex(PregnancyActivity.this) - (getCycleDayIndex(PregnancyActivity.this) - getPeriodIndex(PregnancyActivity.this) - 19), DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this), 3);
                                } else {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this) - getPeriodIndex(PregnancyActivity.this) - (getCycleDayIndex(PregnancyActivity.this) - getPeriodIndex(PregnancyActivity.this) - 19), DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this), 1);
                                }
                            } else if ((getCycleDayIndex(PregnancyActivity.this) - getCycleIndex(PregnancyActivity.this) > 9)&&(getCycleDayIndex(PregnancyActivity.this) - getCycleIndex(PregnancyActivity.this) <= 19)) {
                                if (checkDateSelected(PregnancyActivity.this, getCycleDayIndex(PregnancyActivity.this), getPeriodIndex(PregnancyActivity.this), DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this) - getPeriodIndex(PregnancyActivity.this))) {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this) - getPeriodIndex(PregnancyActivity.this), DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this), 3);
                                } else {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this) - getPeriodIndex(PregnancyActivity.this), DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this), 1);
                                }
                            }
                            getContentLayout(PregnancyActivity.this).setVisibility(View.VISIBLE);
                            getDateHintText(PregnancyActivity.this).setVisibility(View.GONE);
                            getForecastButton(PregnancyActivity.this).setVisibility(View.GONE);
                        } else {
                            getPrevImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_add_normal_adapter_pny);
                            getTodayText(PregnancyActivity.this).setTextColor(getResources().getColor(R.color.logs_normal_pny));
                            getNextImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_logs_bottom_logo_normal_pny);
                            if (getCycleDayIndex(PregnancyActivity.this) - getPeriodIndex(PregnancyActivity.this) > 19) {
                                // A remainder of 0 means the last day of the cycle, so the full
                                // cycle length is passed instead of 0.
                                if (DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this) == 0) {
                                    applyDateSelection(PregnancyActivity.this, getCycleDayIndex(PregnancyActivity.this) - getPeriodIndex(PregnancyActivity.this) - (getCycleDayIndex(PregnancyActivity.this) - getPeriodIndex(PregnancyActivity.this) - 19)-10,getCycleDayIndex(PregnancyActivity.this) , 2);
                                    getContentLayout(PregnancyActivity.this).setVisibility(View.GONE);
                                    getDateHintText(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                    getForecastButton(PregnancyActivity.this).setVisibility(View.GONE);
                                } else {
                                    // Normal days before the ovulation window show the content
                                    // layout. Days after it show the date hint instead.
                                    if ((DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this)-getPeriodIndex(PregnancyActivity.this))<=(getCycleDayIndex(PregnancyActivity.this) - getPeriodIndex(PregnancyActivity.this)-19)){
                                        applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this) - getPeriodIndex(PregnancyActivity.this), DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this),2);
                                        getContentLayout(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                        getDateHintText(PregnancyActivity.this).setVisibility(View.GONE);
                                        getForecastButton(PregnancyActivity.this).setVisibility(View.GONE);
                                    }else {
                                        applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this) - getPeriodIndex(PregnancyActivity.this) - (getCycleDayIndex(PregnancyActivity.this) - getPeriodIndex(PregnancyActivity.this)-19)-10, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this),2);
                                        getContentLayout(PregnancyActivity.this).setVisibility(View.GONE);
                                        getDateHintText(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                        getForecastButton(PregnancyActivity.this).setVisibility(View.GONE);
                                    }
                                }
                            } else if ((getCycleDayIndex(PregnancyActivity.this) - getPeriodIndex(PregnancyActivity.this) > 9)&&(getCycleDayIndex(PregnancyActivity.this) - getPeriodIndex(PregnancyActivity.this) <= 19)) {
                                if (DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this) == 0) {
                                    getCycleDayIndex(PregnancyActivity.this);
                                    getPeriodIndex(PregnancyActivity.this);
                                    getCycleDayIndex(PregnancyActivity.this);
                                    getPeriodIndex(PregnancyActivity.this);
                                    applyDateSelection(PregnancyActivity.this, getCycleDayIndex(PregnancyActivity.this) - getPeriodIndex(PregnancyActivity.this) - (getCycleDayIndex(PregnancyActivity.this) - getPeriodIndex(PregnancyActivity.this) - 9), getCycleDayIndex(PregnancyActivity.this), 2);

                                } else {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this) - getPeriodIndex(PregnancyActivity.this)  - (getCycleDayIndex(PregnancyActivity.this) - getPeriodIndex(PregnancyActivity.this) - 9), getCycleDayIndex(PregnancyActivity.this), 2);

                                }
                                getContentLayout(PregnancyActivity.this).setVisibility(View.GONE);
                                getDateHintText(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                getForecastButton(PregnancyActivity.this).setVisibility(View.GONE);
                            } else {
                                if (DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this) == 0) {
                                    applyDateSelection(PregnancyActivity.this, getCycleDayIndex(PregnancyActivity.this) - getPeriodIndex(PregnancyActivity.this), getCycleDayIndex(PregnancyActivity.this), 2);

                                } else {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this) - getPeriodIndex(PregnancyActivity.this), DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this), 2);

                                }
                                getContentLayout(PregnancyActivity.this).setVisibility(View.GONE);
                                getDateHintText(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                getForecastButton(PregnancyActivity.this).setVisibility(View.GONE);
                            }
                        }
                        // daysFromToday >= 0 means today or a past day, which can show records.
                        // Negative values are future days.
                        if (DateUtils.daysFromToday(day)>=0) {
                            getHintText(PregnancyActivity.this).setVisibility(View.GONE);
                            // Symptom rows are looked up by the selected date. Only the first row
                            // is used.
                            List<SymptomBean> todaySymptoms = LitePal.where("date=?", getTodayDate(PregnancyActivity.this)).find(SymptomBean.class);
                            if (todaySymptoms != null && todaySymptoms.size() != 0) {
                                Log.e("1904", "size: " + todaySymptoms.size());
                                getPrevImage(PregnancyActivity.this).setVisibility(View.GONE);
                                updateMoodIcons(PregnancyActivity.this, todaySymptoms.get(0));

                                getCenterButton(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                LinearLayoutManager manager = new LinearLayoutManager(PregnancyActivity.this);
                                manager.setOrientation(RecyclerView.HORIZONTAL);
                                getMoodRecycler(PregnancyActivity.this).setLayoutManager(manager);
                                setIconAdapter(PregnancyActivity.this, new MoodListAdapter(PregnancyActivity.this, getMoodBeans(PregnancyActivity.this), new MoodCallback() {
                                    @Override
                                    public void onDismiss() {
                                    }

                                    @Override
                                    public void onShowDialog() {
                                        if (getMoodLayer(PregnancyActivity.this) != null) {
                                            if (!getMoodLayer(PregnancyActivity.this).isShow()) {
                                                reloadCalendar(PregnancyActivity.this);
                                            }
                                        } else {
                                            reloadCalendar(PregnancyActivity.this);
                                        }
                                    }
                                }));
                                getMoodRecycler(PregnancyActivity.this).setAdapter(getSymptomDialog(PregnancyActivity.this));
                                if (getSavedMoods(PregnancyActivity.this).size() != 0) {
                                    getSymptomRecycler(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                    LinearLayoutManager manager2 = new LinearLayoutManager(PregnancyActivity.this);
                                    manager2.setOrientation(RecyclerView.HORIZONTAL);
                                    getSymptomRecycler(PregnancyActivity.this).setLayoutManager(manager2);
                                    setOverflowAdapter(PregnancyActivity.this, new MoodListAdapter(PregnancyActivity.this, getSavedMoods(PregnancyActivity.this), new MoodCallback() {
                                        @Override
                                        public void onDismiss() {
                                        }

                                        @Override
                                        public void onShowDialog() {
                                            if (getMoodLayer(PregnancyActivity.this) != null) {
                                                if (!getMoodLayer(PregnancyActivity.this).isShow()) {
                                                    reloadCalendar(PregnancyActivity.this);
                                                }
                                            } else {
                                                reloadCalendar(PregnancyActivity.this);
                                            }
                                        }
                                    }));
                                    getSymptomRecycler(PregnancyActivity.this).setAdapter(getMoodDialog(PregnancyActivity.this));
                                } else {
                                    getSymptomRecycler(PregnancyActivity.this).setVisibility(View.GONE);
                                }
                            } else {//没有选中和保存的症状
                                getPrevImage(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                getCenterButton(PregnancyActivity.this).setVisibility(View.GONE);
                                getSymptomRecycler(PregnancyActivity.this).setVisibility(View.GONE);
                            }
                        }else {//未来日期
                            getHintText(PregnancyActivity.this).setVisibility(View.VISIBLE);
                            getPrevImage(PregnancyActivity.this).setVisibility(View.GONE);
                            getCenterButton(PregnancyActivity.this).setVisibility(View.GONE);
                            getSymptomRecycler(PregnancyActivity.this).setVisibility(View.GONE);
                        }
                        Log.e("1904", "selectGapDay: "+DateUtils.daysFromToday(day));
                        if (DateUtils.daysFromToday(day)==0){
                            refreshHeader(PregnancyActivity.this);
                        }
                        // Future days hide the record area and show the forecast button.
                        if (DateUtils.daysFromToday(day)<0){
                            getContentLayout(PregnancyActivity.this).setVisibility(View.GONE);
                            getDateHintText(PregnancyActivity.this).setVisibility(View.GONE);
                            getForecastButton(PregnancyActivity.this).setVisibility(View.VISIBLE);
                            getRecordLayout(PregnancyActivity.this).setVisibility(View.GONE);
                        }else {
                            getRecordLayout(PregnancyActivity.this).setVisibility(View.VISIBLE);
                        }

                    }else if (DateUtils.compareDates(getLastPeriodDate(PregnancyActivity.this),day)>=0){
                        if ("0".equals(calendarDate.getText())){
                            getPrevImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_add_period_pny);
                            getTodayText(PregnancyActivity.this).setTextColor(getResources().getColor(R.color.date_red_pregnancy));
                            getNextImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_logs_bottom_logo_pny);
                            applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this),DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this),0);
                            getContentLayout(PregnancyActivity.this).setVisibility(View.VISIBLE);
                            getDateHintText(PregnancyActivity.this).setVisibility(View.GONE);
                            getForecastButton(PregnancyActivity.this).setVisibility(View.GONE);
                        }else if ("1".equals(calendarDate.getText())){
                            getPrevImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_add_ovulation_adapter_pny);
                            getTodayText(PregnancyActivity.this).setTextColor(getResources().getColor(R.color.home_text_ovulation_pny));
                            getNextImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_logs_bottom_logo_ovulation_pny);
                            if (getPagerIndex(PregnancyActivity.this)==4){
                                if (checkDateSelected(PregnancyActivity.this, getCycleDayIndex(PregnancyActivity.this),getCycleIndex(PregnancyActivity.this),DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this)-getCycleIndex(PregnancyActivity.this)-(getCycleDayIndex(PregnancyActivity.this)-getCycleIndex(PregnancyActivity.this)-19))) {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this) - getCycleIndex(PregnancyActivity.this) - (getCycleDayIndex(PregnancyActivity.this) - getCycleIndex(PregnancyActivity.this) - 19), DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this), 3);
                                } else {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this) - getCycleIndex(PregnancyActivity.this) - (getCycleDayIndex(PregnancyActivity.this) - getCycleIndex(PregnancyActivity.this) - 19), DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this), 1);
                                }
                            }else if (getPagerIndex(PregnancyActivity.this)==3){
                                if (checkDateSelected(PregnancyActivity.this, getCycleDayIndex(PregnancyActivity.this),getCycleIndex(PregnancyActivity.this),DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this)-getCycleIndex(PregnancyActivity.this))) {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this) - getCycleIndex(PregnancyActivity.this) , DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this), 3);
                                } else {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this) - getCycleIndex(PregnancyActivity.this), DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this), 1);
                                }
                            }
                            getContentLayout(PregnancyActivity.this).setVisibility(View.VISIBLE);
                            getDateHintText(PregnancyActivity.this).setVisibility(View.GONE);
                            getForecastButton(PregnancyActivity.this).setVisibility(View.GONE);
                        }else {
                            getPrevImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_add_normal_adapter_pny);
                            getTodayText(PregnancyActivity.this).setTextColor(getResources().getColor(R.color.logs_normal_pny));
                            getNextImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_logs_bottom_logo_normal_pny);
                            if (getPagerIndex(PregnancyActivity.this)==4){
                                if (DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this) == 0) {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) -getCycleIndex(PregnancyActivity.this)-(getCycleDayIndex(PregnancyActivity.this)-getCycleIndex(PregnancyActivity.this)-19)-10,getCycleDayIndex(PregnancyActivity.this) , 2);
                                    getContentLayout(PregnancyActivity.this).setVisibility(View.GONE);
                                    getDateHintText(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                    getForecastButton(PregnancyActivity.this).setVisibility(View.GONE);
                                } else {
                                    if ((DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this)-getCycleIndex(PregnancyActivity.this))<=(getCycleDayIndex(PregnancyActivity.this) - getCycleIndex(PregnancyActivity.this)-19)){
                                        applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this) - getCycleIndex(PregnancyActivity.this), DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this),2);
                                        getContentLayout(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                        getDateHintText(PregnancyActivity.this).setVisibility(View.GONE);
                                        getForecastButton(PregnancyActivity.this).setVisibility(View.GONE);
                                    }else {
                                        applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this) - getCycleIndex(PregnancyActivity.this) - (getCycleDayIndex(PregnancyActivity.this) - getCycleIndex(PregnancyActivity.this)-19)-10, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this),2);
                                        getContentLayout(PregnancyActivity.this).setVisibility(View.GONE);
                                        getDateHintText(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                        getForecastButton(PregnancyActivity.this).setVisibility(View.GONE);
                                    }
                                }
                            }else if (getPagerIndex(PregnancyActivity.this)==3){
                                if (DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this) == 0) {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) -getCycleIndex(PregnancyActivity.this)-(getCycleDayIndex(PregnancyActivity.this)-getCycleIndex(PregnancyActivity.this)-9),getCycleDayIndex(PregnancyActivity.this) , 2);

                                } else {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this)-getCycleIndex(PregnancyActivity.this) - (getCycleDayIndex(PregnancyActivity.this) - getCycleIndex(PregnancyActivity.this)-9), DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this) ,2);
                                }
                                getContentLayout(PregnancyActivity.this).setVisibility(View.GONE);
                                getDateHintText(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                getForecastButton(PregnancyActivity.this).setVisibility(View.GONE);
                            }else {
                                if (DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this) == 0) {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) -getCycleIndex(PregnancyActivity.this), getCycleDayIndex(PregnancyActivity.this), 2);
                                } else {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this)-getCycleIndex(PregnancyActivity.this), DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleDayIndex(PregnancyActivity.this) , 2);
                                }
                                getContentLayout(PregnancyActivity.this).setVisibility(View.GONE);
                                getDateHintText(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                getForecastButton(PregnancyActivity.this).setVisibility(View.GONE);
                            }
                        }
                        if (DateUtils.daysFromToday(day)>=0) {
                            getHintText(PregnancyActivity.this).setVisibility(View.GONE);
                            refreshCycleInfo(PregnancyActivity.this);
                            List<SymptomBean> todaySymptoms = LitePal.where("date=?", getTodayDate(PregnancyActivity.this)).find(SymptomBean.class);
                            if (todaySymptoms != null && todaySymptoms.size() != 0) {
                                Log.e("1904", "size: " + todaySymptoms.size());
                                getPrevImage(PregnancyActivity.this).setVisibility(View.GONE);
                                updateMoodIcons(PregnancyActivity.this, todaySymptoms.get(0));
                                getCenterButton(PregnancyActivity.this).setVisibility(View.VISIBLE);

                                LinearLayoutManager manager = new LinearLayoutManager(PregnancyActivity.this);
                                manager.setOrientation(RecyclerView.HORIZONTAL);
                                getMoodRecycler(PregnancyActivity.this).setLayoutManager(manager);
                                setIconAdapter(PregnancyActivity.this, new MoodListAdapter(PregnancyActivity.this, getMoodBeans(PregnancyActivity.this), new MoodCallback() {
                                    @Override
                                    public void onDismiss() {
                                    }

                                    @Override
                                    public void onShowDialog() {
                                        if (getMoodLayer(PregnancyActivity.this) != null) {
                                            if (!getMoodLayer(PregnancyActivity.this).isShow()) {
                                                reloadCalendar(PregnancyActivity.this);
                                            }
                                        } else {
                                            reloadCalendar(PregnancyActivity.this);
                                        }

                                    }
                                }));
                                getMoodRecycler(PregnancyActivity.this).setAdapter(getSymptomDialog(PregnancyActivity.this));
                                if (getSavedMoods(PregnancyActivity.this).size() != 0) {
                                    getSymptomRecycler(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                    LinearLayoutManager manager2 = new LinearLayoutManager(PregnancyActivity.this);
                                    manager2.setOrientation(RecyclerView.HORIZONTAL);
                                    getSymptomRecycler(PregnancyActivity.this).setLayoutManager(manager2);
                                    setOverflowAdapter(PregnancyActivity.this, new MoodListAdapter(PregnancyActivity.this, getSavedMoods(PregnancyActivity.this), new MoodCallback() {
                                        @Override
                                        public void onDismiss() {
                                        }

                                        @Override
                                        public void onShowDialog() {
                                            if (getMoodLayer(PregnancyActivity.this) != null) {
                                                if (!getMoodLayer(PregnancyActivity.this).isShow()) {
                                                    reloadCalendar(PregnancyActivity.this);
                                                }
                                            } else {
                                                reloadCalendar(PregnancyActivity.this);
                                            }
                                        }
                                    }));
                                    getSymptomRecycler(PregnancyActivity.this).setAdapter(getMoodDialog(PregnancyActivity.this));
                                } else {
                                    getSymptomRecycler(PregnancyActivity.this).setVisibility(View.GONE);
                                }
                            } else {//没有选中和保存的症状
                                getPrevImage(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                getCenterButton(PregnancyActivity.this).setVisibility(View.GONE);
                                getSymptomRecycler(PregnancyActivity.this).setVisibility(View.GONE);
                            }
                        }else {//未来日期
                            getHintText(PregnancyActivity.this).setVisibility(View.VISIBLE);
                            getPrevImage(PregnancyActivity.this).setVisibility(View.GONE);
                            getCenterButton(PregnancyActivity.this).setVisibility(View.GONE);
                            getSymptomRecycler(PregnancyActivity.this).setVisibility(View.GONE);
                        }
                        Log.e("1904", "selectGapDay: "+DateUtils.daysFromToday(day));
                        // Unlike the first branch, a non-today day here also makes the record
                        // layout visible.
                        if (DateUtils.daysFromToday(day)==0){
                            refreshHeader(PregnancyActivity.this);
                        }else {
                            getRecordLayout(PregnancyActivity.this).setVisibility(View.VISIBLE);
                        }
                        if (DateUtils.daysFromToday(day)<0){
                            getContentLayout(PregnancyActivity.this).setVisibility(View.GONE);
                            getDateHintText(PregnancyActivity.this).setVisibility(View.GONE);
                            getForecastButton(PregnancyActivity.this).setVisibility(View.VISIBLE);
                            getRecordLayout(PregnancyActivity.this).setVisibility(View.GONE);
                        }else if (DateUtils.daysFromToday(day)>0){
                            getRecordLayout(PregnancyActivity.this).setVisibility(View.VISIBLE);
                        }
                    }else {
                        // The nearest recorded cycle must exist, or get(0) throws. Day positions
                        // here come from that record's start, cycle and period.
                        List<HistogramBean> mhis = LitePal.where("month=?", getClosestMonth(PregnancyActivity.this)).find(HistogramBean.class);
                        HistogramBean histogramBean = mhis.get(0);
                        Log.e("1904", "----====: "+mhis.size());
                        if ("0".equals(calendarDate.getText())){
                            getPrevImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_add_period_pny);
                            getTodayText(PregnancyActivity.this).setTextColor(getResources().getColor(R.color.date_red_pregnancy));
                            getNextImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_logs_bottom_logo_pny);
                            applyDateSelection(PregnancyActivity.this, DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle(),DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle(),0);
                            getContentLayout(PregnancyActivity.this).setVisibility(View.VISIBLE);
                            getDateHintText(PregnancyActivity.this).setVisibility(View.GONE);
                            getForecastButton(PregnancyActivity.this).setVisibility(View.GONE);
                        }else if ("1".equals(calendarDate.getText())){
                            getPrevImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_add_ovulation_adapter_pny);
                            getTodayText(PregnancyActivity.this).setTextColor(getResources().getColor(R.color.home_text_ovulation_pny));
                            getNextImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_logs_bottom_logo_ovulation_pny);
                            // For recorded cycles, the stored cycleNum selects the formula.
                            // cycleNum 2 leaves ovulation days without an index update.
                            if (histogramBean.getCycleNum()==4){
                                if (checkDateSelected(PregnancyActivity.this, histogramBean.getCycle(),histogramBean.getPeriod(),DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle()-histogramBean.getPeriod()-(histogramBean.getCycle()-histogramBean.getPeriod()-19))) {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle() - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19), DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle(), 3);
                                } else {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle() - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19), DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle(), 1);
                                }
                            }else  if (histogramBean.getCycleNum()==3){
                                if (checkDateSelected(PregnancyActivity.this, histogramBean.getCycle(), histogramBean.getPeriod(), DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle() - histogramBean.getPeriod())) {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle() - histogramBean.getPeriod() , DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) %histogramBean.getCycle(), 3);
                                } else {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle() - histogramBean.getPeriod(), DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle(), 1);
                                }
                            }
                            getContentLayout(PregnancyActivity.this).setVisibility(View.VISIBLE);
                            getDateHintText(PregnancyActivity.this).setVisibility(View.GONE);
                            getForecastButton(PregnancyActivity.this).setVisibility(View.GONE);
                        }else {
                            getPrevImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_add_normal_adapter_pny);
                            getTodayText(PregnancyActivity.this).setTextColor(getResources().getColor(R.color.logs_normal_pny));
                            getNextImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_logs_bottom_logo_normal_pny);
                            if (histogramBean.getCycleNum()==4){
                                if (DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle() == 0) {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) -histogramBean.getPeriod()-(histogramBean.getCycle()-histogramBean.getPeriod()-19)-10,histogramBean.getCycle() , 2);
                                    getContentLayout(PregnancyActivity.this).setVisibility(View.GONE);
                                    getDateHintText(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                    getForecastButton(PregnancyActivity.this).setVisibility(View.GONE);
                                } else {
                                    if ((DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle()-histogramBean.getPeriod())<=(histogramBean.getCycle() - histogramBean.getPeriod()-19)){
                                        applyDateSelection(PregnancyActivity.this, DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle() - histogramBean.getPeriod(), DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle(),2);
                                        getContentLayout(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                        getDateHintText(PregnancyActivity.this).setVisibility(View.GONE);
                                        getForecastButton(PregnancyActivity.this).setVisibility(View.GONE);
                                    }else {
                                        applyDateSelection(PregnancyActivity.this, DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle() - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod()-19)-10, DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle(),2);
                                        getContentLayout(PregnancyActivity.this).setVisibility(View.GONE);
                                        getDateHintText(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                        getForecastButton(PregnancyActivity.this).setVisibility(View.GONE);
                                    }
                                }
                            }else if (histogramBean.getCycleNum()==3){
                                if (DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle() == 0) {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) -histogramBean.getPeriod()-(histogramBean.getCycle()-histogramBean.getPeriod()-9),histogramBean.getCycle() , 2);

                                } else {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle()-histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod()-9), DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle() ,2);
                                }
                                getContentLayout(PregnancyActivity.this).setVisibility(View.GONE);
                                getDateHintText(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                getForecastButton(PregnancyActivity.this).setVisibility(View.GONE);

                            }else {
                                if (DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle() == 0) {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) -histogramBean.getPeriod(), histogramBean.getCycle(), 2);
                                } else {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle()-histogramBean.getPeriod(), DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle() , 2);
                                }
                                getContentLayout(PregnancyActivity.this).setVisibility(View.GONE);
                                getDateHintText(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                getForecastButton(PregnancyActivity.this).setVisibility(View.GONE);
                            }
                        }

                        if (DateUtils.daysFromToday(day)>=0) {
                            getHintText(PregnancyActivity.this).setVisibility(View.GONE);
                            refreshCycleInfo(PregnancyActivity.this);
                            List<SymptomBean> todaySymptoms = LitePal.where("date=?", getTodayDate(PregnancyActivity.this)).find(SymptomBean.class);
                            if (todaySymptoms != null && todaySymptoms.size() != 0) {
                                Log.e("1904", "size: " + todaySymptoms.size());
                                getPrevImage(PregnancyActivity.this).setVisibility(View.GONE);
                                updateMoodIcons(PregnancyActivity.this, todaySymptoms.get(0));
                                getCenterButton(PregnancyActivity.this).setVisibility(View.VISIBLE);

                                LinearLayoutManager manager = new LinearLayoutManager(PregnancyActivity.this);
                                manager.setOrientation(RecyclerView.HORIZONTAL);
                                getMoodRecycler(PregnancyActivity.this).setLayoutManager(manager);
                                setIconAdapter(PregnancyActivity.this, new MoodListAdapter(PregnancyActivity.this, getMoodBeans(PregnancyActivity.this), new MoodCallback() {
                                    @Override
                                    public void onDismiss() {
                                    }

                                    @Override
                                    public void onShowDialog() {
                                        if (getMoodLayer(PregnancyActivity.this) != null) {
                                            if (!getMoodLayer(PregnancyActivity.this).isShow()) {
                                                reloadCalendar(PregnancyActivity.this);
                                            }
                                        } else {
                                            reloadCalendar(PregnancyActivity.this);
                                        }

                                    }
                                }));
                                getMoodRecycler(PregnancyActivity.this).setAdapter(getSymptomDialog(PregnancyActivity.this));
                                if (getSavedMoods(PregnancyActivity.this).size() != 0) {
                                    getSymptomRecycler(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                    LinearLayoutManager manager2 = new LinearLayoutManager(PregnancyActivity.this);
                                    manager2.setOrientation(RecyclerView.HORIZONTAL);
                                    getSymptomRecycler(PregnancyActivity.this).setLayoutManager(manager2);
                                    setOverflowAdapter(PregnancyActivity.this, new MoodListAdapter(PregnancyActivity.this, getSavedMoods(PregnancyActivity.this), new MoodCallback() {
                                        @Override
                                        public void onDismiss() {
                                        }

                                        @Override
                                        public void onShowDialog() {
                                            if (getMoodLayer(PregnancyActivity.this) != null) {
                                                if (!getMoodLayer(PregnancyActivity.this).isShow()) {
                                                    reloadCalendar(PregnancyActivity.this);
                                                }
                                            } else {
                                                reloadCalendar(PregnancyActivity.this);
                                            }
                                        }
                                    }));
                                    getSymptomRecycler(PregnancyActivity.this).setAdapter(getMoodDialog(PregnancyActivity.this));
                                } else {
                                    getSymptomRecycler(PregnancyActivity.this).setVisibility(View.GONE);
                                }
                            } else {//没有选中和保存的症状
                                getPrevImage(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                getCenterButton(PregnancyActivity.this).setVisibility(View.GONE);
                                getSymptomRecycler(PregnancyActivity.this).setVisibility(View.GONE);
                            }
                        }else {//未来日期
                            getHintText(PregnancyActivity.this).setVisibility(View.VISIBLE);
                            getPrevImage(PregnancyActivity.this).setVisibility(View.GONE);
                            getCenterButton(PregnancyActivity.this).setVisibility(View.GONE);
                            getSymptomRecycler(PregnancyActivity.this).setVisibility(View.GONE);
                        }
                        Log.e("1904", "selectGapDay: "+DateUtils.daysFromToday(day));
                        if (DateUtils.daysFromToday(day)==0){
                            refreshHeader(PregnancyActivity.this);
                        }else {
                            getRecordLayout(PregnancyActivity.this).setVisibility(View.VISIBLE);
                        }
                        if (DateUtils.daysFromToday(day)<0){
                            getContentLayout(PregnancyActivity.this).setVisibility(View.GONE);
                            getDateHintText(PregnancyActivity.this).setVisibility(View.GONE);
                            getForecastButton(PregnancyActivity.this).setVisibility(View.VISIBLE);
                            getRecordLayout(PregnancyActivity.this).setVisibility(View.GONE);
                        }else if (DateUtils.daysFromToday(day)>0){
                            getRecordLayout(PregnancyActivity.this).setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        });
        // The first display uses today's stored symptoms. With none, only the add button shows.
        List<SymptomBean> todaySymptoms = LitePal.where("date=?", todayDate).find(SymptomBean.class);
        if (todaySymptoms != null && todaySymptoms.size() != 0) {
            Log.e("1904", "size: " + todaySymptoms.size());
            addButton2.setVisibility(View.GONE);
            fillMoodIcons(todaySymptoms.get(0)); // 初始化图标显示

            contentLayout.setVisibility(View.VISIBLE);
            //设置Recycle显示横向排列
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(RecyclerView.HORIZONTAL);
            moodRecycler.setLayoutManager(manager);
            iconAdapter = new MoodListAdapter(this, moodBeans, new MoodCallback() {
                @Override
                public void onDismiss() {
                }

                @Override
                public void onShowDialog() {
                    if (getMoodLayer(PregnancyActivity.this) != null) {
                        if (!getMoodLayer(PregnancyActivity.this).isShow()) {
                            reloadCalendar(PregnancyActivity.this);
                        }
                    } else {
                        reloadCalendar(PregnancyActivity.this);
                    }

                }
            });
            moodRecycler.setAdapter(iconAdapter);
            if (extraIcons.size() !=0){
                moodListSecondRecycler.setVisibility(View.VISIBLE);
                LinearLayoutManager manager2 = new LinearLayoutManager(this);
                manager2.setOrientation(RecyclerView.HORIZONTAL);
                moodListSecondRecycler.setLayoutManager(manager2);
                moodDialog = new MoodListAdapter(this, extraIcons, new MoodCallback() {
                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public void onShowDialog() {
                        if (getMoodLayer(PregnancyActivity.this) != null) {
                            if (!getMoodLayer(PregnancyActivity.this).isShow()) {
                                reloadCalendar(PregnancyActivity.this);
                            }
                        } else {
                            reloadCalendar(PregnancyActivity.this);
                        }
                    }
                });
                moodListSecondRecycler.setAdapter(moodDialog);
            }else {
                moodListSecondRecycler.setVisibility(View.GONE);
            }
        } else {
            addButton2.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            moodListSecondRecycler.setVisibility(View.GONE);

        }

        // The header falls back to the calendar's current year and month when no date is selected.
        if (!TextUtils.isEmpty(todayDate)){
            emptyText.setText(todayDate.split("-")[0]+"年"+todayDate.split("-")[1]+"月");
        }else {
            emptyText.setText(DateUtils.formatYearMonth(logCalendar.getCurYear() + "-" + logCalendar.getCurMonth()));
        }
            // The shared prediction lists are cleared first, so each call rebuilds them instead of
            // appending to the old ones.
            DateUtils.dates.clear();
            DateUtils.ovulationDates.clear();
            Log.e("1903", "dateSize: "+DateUtils.dates.size());
            // The number of predicted cycles is the absolute day distance to 124 days ahead,
            // divided by cycleLength. A 28-day cycle gives 124 / 28 = 4 cycles. cycleLength must
            // be non-zero, or this integer division throws ArithmeticException.
            for (int i=0;i<Math.abs(DateUtils.daysFromToday(DateUtils.addDays(dateFormat.format(new Date()),124)))/cycleLength;i++){
                String startDate,endDate;
                // Only the first predicted cycle uses nowPeriodLength; later cycles use
                // periodLength. The end date is inclusive, hence the -1: a 5-day period covers
                // start through start + 4.
                if (i==0){
                    startDate= DateUtils.addDays(PreferenceUtils.getString("lastDate", null),cycleLength*i);
                    endDate = DateUtils.addDays(startDate,PreferenceUtils.getInt("nowPeriodLength", 0)-1);
                }else {
                    startDate= DateUtils.addDays(PreferenceUtils.getString("lastDate", null),cycleLength*i);
                    endDate = DateUtils.addDays(startDate,PreferenceUtils.getInt("periodLength", 0)-1);
                }
                DateUtils.dates.addAll(DateUtils.getDateRange(startDate,endDate));
            }
                // The ovulation loop uses the same cycle count as the period loop, so both
                // predictions cover the same cycles.
                for(int i=0;i<Math.abs(DateUtils.daysFromToday(DateUtils.addDays(dateFormat.format(new Date()),124)))/cycleLength;i++){
                    String ovulationStartDate,ovulationEndDate;
                    if (i==0){
                        // When the gap is 10 to 19 days, the window starts the day after the
                        // period and lasts gap - 9 days. Cycle 22 with period 5 gives gap 17, so 8
                        // days at offsets 5 to 12. When the gap is 9 or less, no ovulation days
                        // are added.
                        if (cycleLength-nowPeriodLength>9&&cycleLength-nowPeriodLength<=19){
                            ovulationStartDate=DateUtils.addDays(PreferenceUtils.getString("lastDate",null),nowPeriodLength+cycleLength*i);
                            ovulationEndDate=DateUtils.addDays(ovulationStartDate,cycleLength-nowPeriodLength-9-1);
                            DateUtils.ovulationDates.addAll(DateUtils.getDateRange(ovulationStartDate,ovulationEndDate));
                        }else if (cycleLength-nowPeriodLength>19){
                            // When the gap is above 19, periodLength cancels out, so the start
                            // offset is cycleLength * i + cycleLength - 19. The window is
                            // inclusive and 10 days long, ending at start + 9. A 28-day cycle
                            // gives offsets 9 to 18 of each cycle.
                            ovulationStartDate=DateUtils.addDays(PreferenceUtils.getString("lastDate",null),cycleLength*i+(cycleLength-periodLength-19+periodLength));
                            ovulationEndDate=DateUtils.addDays(ovulationStartDate,9);
                            DateUtils.ovulationDates.addAll(DateUtils.getDateRange(ovulationStartDate,ovulationEndDate));
                        }
                    }else {
                        // Later cycles apply the same two rules, but with periodLength in place of
                        // nowPeriodLength.
                        if (cycleLength-periodLength>9&&cycleLength-periodLength<=19){
                            ovulationStartDate=DateUtils.addDays(PreferenceUtils.getString("lastDate",null),periodLength+cycleLength*i);
                            ovulationEndDate=DateUtils.addDays(ovulationStartDate,cycleLength-periodLength-9-1);
                            DateUtils.ovulationDates.addAll(DateUtils.getDateRange(ovulationStartDate,ovulationEndDate));
                        }else if (cycleLength-periodLength>19){
                            ovulationStartDate=DateUtils.addDays(PreferenceUtils.getString("lastDate",null),cycleLength*i+(cycleLength-periodLength-19+periodLength));
                            ovulationEndDate=DateUtils.addDays(ovulationStartDate,9);
                            DateUtils.ovulationDates.addAll(DateUtils.getDateRange(ovulationStartDate,ovulationEndDate));
                        }
                    }
                }
        periodDates.clear();
        ovulationDates.clear();
        Log.e("1904", "hiListSize: "+hiListSize.size());
        if ( hiListSize.size()!=0){
            for (int i=0;i<hiListSize.size();i++){
                // Each recorded cycle marks period days from its month date through month + period
                // - 1, inclusive.
                periodDates.addAll(DateUtils.getDateRange(hiListSize.get(i).getMonth(),DateUtils.addDays(hiListSize.get(i).getMonth(),hiListSize.get(i).getPeriod()-1)));
                // Ovulation days are drawn only when a first ovulation day was stored. A 10-day
                // window is used for cycleNum 4, and a window of cycle - period - 9 days for
                // cycleNum 3. No ovulation days are drawn for other cycleNum values.
                if (hiListSize.get(i).getOvulationFirstDay()!=null&&!"".equals(hiListSize.get(i).getOvulationFirstDay())){
                    if (hiListSize.get(i).getCycleNum()==4){
                        ovulationDates.addAll(DateUtils.getDateRange(hiListSize.get(i).getOvulationFirstDay(),DateUtils.addDays(hiListSize.get(i).getOvulationFirstDay(),9)));
                    }else if (hiListSize.get(i).getCycleNum()==3){
                        ovulationDates.addAll(DateUtils.getDateRange(hiListSize.get(i).getOvulationFirstDay(),DateUtils.addDays(hiListSize.get(i).getOvulationFirstDay(),(hiListSize.get(i).getCycle()-hiListSize.get(i).getPeriod()-9)-1)));
                    }
                }

            }
        }


        // Keys come from CalendarDate.toString(), and a later put replaces an earlier entry with
        // the same key. The fill order is therefore significant: recorded period, recorded
        // ovulation, predicted period, then predicted ovulation, which is written last.
        Map<String, CalendarDate> map = new HashMap<>();
        if (periodDates.size()!=0){
            for (int i = 0; i < periodDates.size(); i++) {
                int year = Integer.parseInt(periodDates.get(i).split("-")[0]);
                int month = Integer.parseInt(periodDates.get(i).split("-")[1]);
                int day = Integer.parseInt(periodDates.get(i).split("-")[2]);
                // Scheme "0" marks period days and "1" marks ovulation days. The select handlers
                // branch on these exact strings, so the two must stay in sync.
                map.put(getSchemeCalendar(year, month, day, 0xFFFF388B, "0", false).toString(),
                        getSchemeCalendar(year, month, day, 0xFFFF388B, "0", false));
            }
        }

        if (ovulationDates.size() !=0){
            for (int i = 0; i < ovulationDates.size(); i++) {
                int year = Integer.parseInt(ovulationDates.get(i).split("-")[0]);
                int month = Integer.parseInt(ovulationDates.get(i).split("-")[1]);
                int day = Integer.parseInt(ovulationDates.get(i).split("-")[2]);
                map.put(getSchemeCalendar(year, month, day,  0xFF25DD8A, "1", false).toString(),
                        getSchemeCalendar(year, month, day, 0xFF25DD8A, "1", false));
            }
        }

        if(DateUtils.dates.size()!=0) {
            for (int i = 0; i < DateUtils.dates.size(); i++) {
                int year = Integer.parseInt(DateUtils.dates.get(i).split("-")[0]);
                int month = Integer.parseInt(DateUtils.dates.get(i).split("-")[1]);
                int day = Integer.parseInt(DateUtils.dates.get(i).split("-")[2]);
                if ((calendar.get(Calendar.MONTH)+1)==month){
                    map.put(getSchemeCalendar(year, month, day, 0xFFFF388B, "0", false).toString(),
                            getSchemeCalendar(year, month, day, 0xFFFF388B, "0", false));
                }else {
                    map.put(getSchemeCalendar(year, month, day, 0xFFFF388B, "0", false).toString(),
                            getSchemeCalendar(year, month, day, 0xFFFF388B, "0", false));
                }

            }
        }
        Log.e("1902", "datesOfOvulation: "+DateUtils.ovulationDates.size()+" ,dates: "+DateUtils.dates.size());
        if(DateUtils.ovulationDates.size()!=0){
            for (int i = 0; i < DateUtils.ovulationDates.size(); i++) {
                int year = Integer.parseInt(DateUtils.ovulationDates.get(i).split("-")[0]);
                int month = Integer.parseInt(DateUtils.ovulationDates.get(i).split("-")[1]);
                int day = Integer.parseInt(DateUtils.ovulationDates.get(i).split("-")[2]);
                map.put(getSchemeCalendar(year, month, day, 0xFF25DD8A, "1", false).toString(),
                        getSchemeCalendar(year, month, day, 0xFF25DD8A, "1", false));
            }
        }
        logCalendar.setSchemeDate(map);
        calendarView.setSchemeDate(map);

        // This pass clears out symptom records with nothing entered, unless the date falls inside
        // a period. delete == true means the record is a period day and must be kept, even though
        // the name suggests the opposite.
        DateUtils.symptomBeans=LitePal.findAll(SymptomBean.class);
        Log.e("1904", "PregnancyUtil.symptomBeans: "+DateUtils.symptomBeans.size());
        if (DateUtils.symptomBeans!=null&&DateUtils.symptomBeans.size()>0){
            for (int i=0;i<DateUtils.symptomBeans.size();i++){
                boolean delete=false;
                SymptomBean symptomBean = DateUtils.symptomBeans.get(i);
                // A date on or after lastPeriodDate counts as a period day when its offset is
                // below nowPeriodLength. With nowPeriodLength 5, offsets 0 to 4 are kept and
                // offset 5 or later may be removed.
                if (DateUtils.compareDates(lastPeriodDate,symptomBean.getDate())>=0){
                    if (DateUtils.compareDates(lastPeriodDate,symptomBean.getDate())>=nowPeriodLength){
                        delete=false;
                    }else {
                        delete=true;
                    }
                }else {
                    // Earlier dates are checked against the nearest recorded cycle. When no record
                    // matches, the date is treated as a non-period day, so an empty record there
                    // is removed.
                    List<HistogramBean> closestUpdateHistogramBean = LitePal.where("month=?", findNearestMonth(symptomBean.getDate())).find(HistogramBean.class);
                    if (closestUpdateHistogramBean.size()==0){
                        delete=false;
                    }else {
                        HistogramBean histogramBean = closestUpdateHistogramBean.get(0);
                        if (DateUtils.compareDates(findNearestMonth(symptomBean.getDate()), symptomBean.getDate())>=histogramBean.getPeriod()) {
                            delete=false;
                        }else {
                            delete=true;
                        }
                    }
                }

                // Every text field must be exactly "" and both lists must be null or empty before
                // a record is deleted. The deletion is by date, so all records for that date go at
                // once.
                if (!delete&&symptomBean.getLeucorrhea().equals("")&&symptomBean.getMood().equals("")&&symptomBean.getSex().equals("")
                        &&symptomBean.getNotes().equals("")&&(symptomBean.getSymptoms()==null||symptomBean.getSymptoms().size()==0)&&(symptomBean.getMedicines()==null||symptomBean.getMedicines().size()==0)){
                    LitePal.deleteAll(SymptomBean.class,"date=?",symptomBean.getDate());
                }

            }
        }
        // The list is reloaded so the static copy no longer holds the rows just deleted.
        DateUtils.symptomBeans=LitePal.findAll(SymptomBean.class);
    }
}
