/*
 * Drives a cycle-tracking screen. It reads the cycle length, the default and current period
 * lengths and the last period start from PreferenceUtils, and reads stored past cycles
 * (HistogramBean) and daily records (SymptomBean) from LitePal. From these it marks period and
 * ovulation days on two CalendarViews, builds one card per day in a ViewPager, and writes status
 * lines for the selected day. initBaseView calls initViews, bindClickListeners, init (which rolls
 * the last period start forward), initTranslations, refreshCycleState, initCalendars and
 * initViewPager in that order; later data changes repeat initCalendars and initViewPager. The
 * field todayDate begins as the real date, but each calendar selection overwrites it, so most
 * handlers act on the selected day. configureDatabase must run before any LitePal query, and
 * startActivity makes sure it does.
 */
package com.raldator.pregnancy.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.raldator.pregnancy.bean.CardItem;
import com.raldator.pregnancy.bean.HistogramBean;
import com.raldator.pregnancy.bean.MoodListBean;
import com.raldator.pregnancy.bean.SymptomBean;
import com.raldator.pregnancy.calendarview.CalendarView;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.pregnancy.view.CardPageTransformer;
import app.pregnancy.view.DateUtils;
import app.pregnancy.view.CardPagerAdapter;
import app.pregnancy.view.MoodListAdapter;
import app.pregnancy.view.SymptomsAdapter;
import app.pregnancy.view.PreferenceUtils;
import app.pregnancy.view.CalendarUtil;
import app.pregnancy.view.CalendarDate;
import app.pregnancy.view.DayCountUtils;
import app.pregnancy.view.MoodCallback;
import app.pregnancy.view.MoodDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class PregnancyActivity extends BFYBaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener, CalendarView.OnCalendarClickListener {

    /**
     * Exposed as getPeriodEndButton. Its click shortens the current period (nowPeriodLength). For
     * days before the last period start, it rewrites the stored cycle through updateCurrentCycle
     * instead.
     */
    public Button btnRecordPeriod;
    /**
     * Exposed as getBackToTodayButton. It is shown when the log calendar displays a later month or
     * a future day, and its click scrolls the log calendar back to the date captured in
     * bindClickListeners.
     */
    public Button btnBackToToday;
    /**
     * Exposed as getNextImage. Its image follows the phase of the shown day (period, ovulation or
     * other) and is set in refreshCycleState and in the log calendar's selection handler.
     */
    public ImageView arrowImage;
    /**
     * Tapping it collapses the sliding panel; expandButton opens it.
     */
    public ImageView arrowImage2;
    /**
     * Expands the sliding panel when tapped. onPanelSlide sets its alpha to 1 minus the slide
     * offset, so it fades out as the panel opens.
     */
    public TextView expandButton;
    /**
     * Status line written by showStatusText. Its text is also read back: showAddSymptomsLayer
     * picks the dialog icon from it, and cleanupRecords keeps a record's flow only while it
     * contains 姨妈. The wording in showStatusText and those two checks must therefore change
     * together.
     */
    public TextView cycleInfoText;
    /**
     * Exposed as getTodayLink. refreshCycleState hides it, the selection handlers show it for days
     * other than today, and its click scrolls the log calendar to the date captured in
     * bindClickListeners.
     */
    public TextView hintText;
    /**
     * Exposed as getHintText. It is visible only when the selected day lies in the future, where
     * the add icon and record rows are hidden.
     */
    public TextView dateHintText;
    /**
     * Month calendar inside the sliding panel. Its selection handler in initCalendars drives the
     * status text, the buttons, the record area and the other calendar.
     */
    public CalendarView logCalendar;
    /**
     * Shows one card per day starting at selectedDate; page i corresponds to timestamps.get(i).
     */
    public ViewPager viewPager;
    /**
     * Record area of the selected day, holding both icon rows; tapping it opens the add-symptoms
     * layer.
     */
    public RelativeLayout contentLayout;

    /**
     * Second status line, written by showStatusText with the cycle day and a pregnancy-chance
     * label.
     */
    public TextView infoText;
    /**
     * First icon row, bound to moodBeans through iconAdapter.
     */
    public RecyclerView moodRecycler;
    /**
     * Calendar on the main view. Its week changes and selections extend the pager and move it to
     * the chosen day, and the log calendar and the pager move it in turn.
     */
    public CalendarView calendarView;
    /**
     * Shows today's formatted date at start and the month title when calendarView changes month;
     * the selection handlers show it when cycleText is hidden.
     */
    public TextView dateText;
    /**
     * Shown when the selected day is not today; tapping it scrolls both calendars back to the date
     * captured in bindClickListeners.
     */
    public TextView cycleText;
    /**
     * Second icon row, bound to extraIcons through overflowAdapter. It is shown only when
     * fillMoodIcons moved icons there.
     */
    public RecyclerView moodListSecondRecycler;
    /**
     * Header of the sliding panel. Its alpha equals the slide offset, so it is invisible while the
     * panel is collapsed.
     */
    public RelativeLayout calendarHeaderLayout;
    /**
     * Made visible only when SecurityVerify.securityPackageName rejects the package name together
     * with the "security" extra.
     */
    public TextView titleText;
    /**
     * Sliding panel holding logCalendar. The back key collapses it before it lets the activity
     * finish.
     */
    public SlidingUpPanelLayout slidingPanel;

    /**
     * Produces zero-padded year-month-day strings. It is used only to build today's date for the
     * projection in initCalendars; todayDate and the day strings built from calendar fields have
     * no padding.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Backs the vertical list in the add-symptoms layer with detailItems; onActivityResult
     * notifies it after a record changes.
     */
    public SymptomsAdapter symptomsAdapter;
    /**
     * Adapter of the first icon row. A selection that rebuilds the row replaces it with a new
     * instance.
     */
    public MoodListAdapter iconAdapter;

    /**
     * Exposed as getPeriodStartButton. Its click closes the current cycle and starts a new one on
     * the selected day. For days before the last period start, it rewrites stored cycles through
     * recordPeriodStart instead.
     */
    public Button addButton;
    /**
     * Exposed as getPrevImage. It is shown only when the selected day has no record, its image
     * follows the day's phase, and its click opens the record screen.
     */
    public ImageView addButton2;// 新增
    /**
     * Opens PregnancyStateActivity; the shared click block stops a second tap from starting it
     * twice.
     */
    public ImageView backImage;
    public ImageView stateImage;
    /**
     * Exposed as getBottomLayout. Its background follows the type code of the day picked on
     * calendarView.
     */
    public ConstraintLayout bottomLayout;
    /**
     * Exposed as getSummaryText. It holds the year and month shown by the log calendar.
     */
    public TextView emptyText;

    public List<String> labelList = new ArrayList<>();
    public List<String> selectedLabelList = new ArrayList<>();

    /**
     * First-row icons built by fillMoodIcons: at most four record icons, followed by the add icon.
     */
    public List<MoodListBean> moodBeans = new ArrayList<>();

    /**
     * Record icons that did not fit into moodBeans once it held four.
     */
    public List<MoodListBean> extraIcons = new ArrayList<>();
    /**
     * Days per cycle, from the "cycleLength" preference. init, initCalendars, refreshSchemeDates,
     * refreshCycleState and buildCardItem use it as a divisor or modulus, so it must be positive
     * before they run.
     */
    public int cycleLength;
    /**
     * Default period length from "periodLength". It applies to every cycle after the current one.
     */
    public int periodLength;
    /**
     * Start of the current cycle, from the "lastDate" preference. Days from here up to one cycle
     * later use nowPeriodLength; earlier days use stored HistogramBean rows.
     */
    public String lastPeriodDate = "";
    /**
     * Real year and month as "year-month", set by initCalendars and by the back-to-today handlers.
     * The log calendar's month listener compares shown months with it.
     */
    public String currentYearMonth = "";

    /**
     * Earliest day the screen covers: the month of the first stored cycle, or lastPeriodDate when
     * no cycle is stored. Selections before it are ignored, and the pager's first card is this
     * day.
     */
    public String selectedDate = "";

    /**
     * Starts as the real date without zero padding, but each selection on either calendar
     * overwrites it. From then on it holds the selected day, and record lookups, isPeriod checks,
     * findClosestMonth and initViewPager all use that value.
     */
    public String todayDate = "";

    /**
     * Full entry list for the add-symptoms layer, built by fillMoodList: every flow, sex, mood,
     * leucorrhea, symptom, medicine and note entry of one record.
     */
    public List<MoodListBean> detailItems = new ArrayList<>();
    public List<MoodListBean> moodListBeans = new ArrayList<>();

    /**
     * Length of the current period, from "nowPeriodLength". init sets it to periodLength, the
     * period-end button shortens it, and the period-start button resets it.
     */
    public int nowPeriodLength;
    //滑动的时间戳
    public List<Long> timestamps = new ArrayList<>();

    /**
     * Shared by isPaused/setPaused and isNavigating/setNavigating. It is set before the record or
     * state screen starts and cleared in onResume, so a second tap before that screen returns does
     * nothing.
     */
    public boolean isClickBlocked = false;
    /**
     * Time of the last in-range selection on the log calendar. A second tap on the same day within
     * 500 ms of it opens the record screen or the layer.
     */
    public long lastClickTime = 0L;
    public boolean isEditMode = false;
    /**
     * True while a MoodDialog from the period-end button is showing; the dialog's dismiss listener
     * clears it so dialogs are not stacked.
     */
    public boolean dialogShowing = false;
    /**
     * 添加症状弹窗显示中
     */
    public boolean addSymptomsShowing;

    /**
     * Layer shown by showRemoveDialog. It is kept so a second call while it is showing returns
     * early.
     */
    public AnyLayer dialogLayer;
    /**
     * The add-symptoms layer. getMoodLayer returns it, and handlers check isShow on it before
     * opening another one.
     */
    public AnyLayer addSymptomsLayer;

    /**
     * Recreated by every initViewPager call. The calendar listeners append cards to whichever
     * instance is current.
     */
    public CardPagerAdapter cardPagerAdapter;

    /**
     * Recreated with each adapter in initViewPager and given the same pager and adapter.
     */
    public CardPageTransformer pagerTransformer;
    /**
     * Adapter of the second icon row, over extraIcons.
     */
    public MoodListAdapter overflowAdapter;

    /**
     * Class of the current cycle from cycleLength minus nowPeriodLength: 4 above 19, 3 from 10 to
     * 19, 2 at 9 or less. initCalendars sets it, and the log calendar handler reads it for days in
     * the current cycle.
     */
    public int cycleNum = 0;
    /**
     * Period days of stored cycles, rebuilt by initCalendars and refreshSchemeDates before the
     * calendar marks are made.
     */
    public List<String> periodDates = new ArrayList<>();
    /**
     * Ovulation days of stored cycles, rebuilt together with periodDates.
     */
    public List<String> ovulationDates = new ArrayList<>();

    @Override
    public int getBaseLayout() {
        return R.layout.activity_pregnancy;
    }

    // Moves the stored last period date forward by the whole cycles that have passed
    // and, after the first start, records each passed cycle as a HistogramBean.
    public final void init() {
        // These are the values before any roll-forward. When whole cycles have passed, the rows
        // saved below take their months from this old lastDate and their lengths from the current
        // preferences.
        String lastDate = PreferenceUtils.getString("lastDate", null);
        int cycleLength = PreferenceUtils.getInt("cycleLength", 0);
        int periodLength = PreferenceUtils.getInt("periodLength", 0);

        // First start, with the flag still false: the date is rolled forward, but no cycle rows
        // are saved, so cycles skipped before the first start leave no history.
        if (!PreferenceUtils.getBoolean("isNotFirstInto", false)) {
            // Example with cycleLength 28. If daysFromToday returns 60, then 60 ≥ 56, gap is 60 /
            // 28 = 2, and lastDate moves 56 days. If it returns 30, only the next branch applies
            // and lastDate moves 28 days. The integer division needs a positive cycleLength.
            if (DateUtils.daysFromToday(lastDate) >= PreferenceUtils.getInt("cycleLength", 0) * 2) {
                int gap = DateUtils.daysFromToday(lastDate) / PreferenceUtils.getInt("cycleLength", 0);
                String realLastDate = DateUtils.addDays(lastDate, PreferenceUtils.getInt("cycleLength", 0) * gap);
                PreferenceUtils.putString("lastDate", realLastDate);
            } else if (DateUtils.daysFromToday(lastDate) >= PreferenceUtils.getInt("cycleLength", 0)) {
                String realLastDate = DateUtils.addDays(lastDate, PreferenceUtils.getInt("cycleLength", 0));
                PreferenceUtils.putString("lastDate", realLastDate);
            }
            // The current period starts with the default length; the period-end button may shorten
            // it later.
            PreferenceUtils.putInt("nowPeriodLength", periodLength);
            PreferenceUtils.putBoolean("isNotFirstInto", true);
        } else {
            // Later starts do the same roll-forward and also save one HistogramBean for each whole
            // cycle that passed.
            if (DateUtils.daysFromToday(lastDate) >= PreferenceUtils.getInt("cycleLength", 0) * 2) {
                int gap = DateUtils.daysFromToday(lastDate) / PreferenceUtils.getInt("cycleLength", 0);
                String realLastDate = DateUtils.addDays(lastDate, PreferenceUtils.getInt("cycleLength", 0) * gap);
                PreferenceUtils.putString("lastDate", realLastDate);

                Log.e("2006", "forGap: " + DateUtils.daysFromToday(lastDate) / PreferenceUtils.getInt("cycleLength", 0));
                // The bound is recomputed from the unchanged local lastDate, so m runs from 0 to
                // gap − 1, and row m starts at lastDate + m·cycleLength. With gap 2 and cycle 28,
                // the rows start at lastDate and at lastDate + 28.
                for (int m = 0; m < DateUtils.daysFromToday(lastDate) / PreferenceUtils.getInt("cycleLength", 0); m++) {
                    String month = DateUtils.addDays(lastDate, PreferenceUtils.getInt("cycleLength", 0) * m);
                    Log.e("2006", "realLastDate: " + month);
                    HistogramBean histogramBean = new HistogramBean();
                    histogramBean.setMonth(month);
                    histogramBean.setCycle(cycleLength);
                    histogramBean.setPeriod(periodLength);
                    // The free days after the period decide the class. With cycle 28 and period 5,
                    // diff is 23: cycleNum is 4, diff becomes 4, and ovulation starts 4 + 5 = 9
                    // days after the cycle start. With diff 10 to 19, ovulation starts right after
                    // the period; with 9 or less, no ovulation day is stored.
                    int diff = cycleLength - periodLength;
                    if (diff > 19) {
                        histogramBean.setCycleNum(4);
                        diff = diff - 19;
                        histogramBean.setOvulationFirstDay(DateUtils.addDays(month, diff + periodLength));
                    } else if (diff > 9 && diff <= 19) {
                        histogramBean.setCycleNum(3);
                        histogramBean.setOvulationFirstDay(DateUtils.addDays(month, periodLength));
                    } else if (diff <= 9) {
                        histogramBean.setCycleNum(2);
                    }
                    // Saved rows later feed periodDates, ovulationDates, the calendar range and
                    // findNearestMonth.
                    histogramBean.save();
                }

            } else if (DateUtils.daysFromToday(lastDate) >= PreferenceUtils.getInt("cycleLength", 0)) {
                // Exactly one cycle has passed: lastDate moves one cycle on, and the cycle that
                // just ended is stored and classified as above.
                String realLastDate = DateUtils.addDays(lastDate, PreferenceUtils.getInt("cycleLength", 0));
                PreferenceUtils.putString("lastDate", realLastDate);

                HistogramBean histogramBean = new HistogramBean();

                histogramBean.setMonth(lastDate);
                histogramBean.setCycle(cycleLength);
                histogramBean.setPeriod(periodLength);
                int diff = cycleLength - periodLength;
                if (diff > 19) {
                    histogramBean.setCycleNum(4);
                    diff = diff - 19;
                    histogramBean.setOvulationFirstDay(DateUtils.addDays(lastDate, diff + periodLength));
                } else if (diff > 9 && diff <= 19) {
                    histogramBean.setCycleNum(3);
                    histogramBean.setOvulationFirstDay(DateUtils.addDays(lastDate, periodLength));
                } else if (diff <= 9) {
                    histogramBean.setCycleNum(2);
                }
                histogramBean.save();
            }

        }
    }

    @Override
    public void initBaseView(Bundle bundle) {
        // Swipe-back gestures are turned off for this screen.
        getSwipeBackLayout().setEnableGesture(false);
        // The font is stored in a static DateUtils field for code that reads it from there.
        DateUtils.typeface = Typeface.createFromAsset(getAssets(), "fonts/" + "BEBAS_pregnancy.ttf");
        // The screen stays on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        titleText = findViewById(R.id.tvSecurity);
        // titleText stays hidden unless the package check with the "security" extra fails.
        if (!SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security"))) {
            titleText.setVisibility(View.VISIBLE);
        }
        // The back arrow finishes the activity directly; unlike the back key, it does not collapse
        // the panel first.
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        setBarForWhite();
        Log.e("afasfas", "111");

        // Views must be found before bindClickListeners attaches listeners to them. init must roll
        // lastDate forward before refreshCycleState, initCalendars and initViewPager read it.
        initViews();
        bindClickListeners();

        init();
        // Fills the static translation table before anything reads it.
        initTranslations();

        Log.e("afasfas", "222222");
        Calendar calendar = Calendar.getInstance();
        // Built without zero padding, as "year-month-day", the same shape as the day strings built
        // from CalendarDate fields, so equals comparisons between them work.
        todayDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        // The header starts invisible because the panel starts collapsed; onPanelSlide sets it
        // from then on.
        calendarHeaderLayout.setAlpha(0F);
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                Log.e("1904", "onPanelStateChanged " + newState.toString());
            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i("1904", "onPanelSlide, offset " + slideOffset);
                // Header and expand button crossfade: at offset 0.25 the header has alpha 0.25 and
                // the button 0.75.
                calendarHeaderLayout.setAlpha(slideOffset);
                expandButton.setAlpha(1F - slideOffset);
            }
        });


        // The item height set here is replaced by the 50 dp value at the end of this method.
        calendarView.scrollToCurrent();
        calendarView.setCalendarItemHeight((int) (getResources().getDimension(R.dimen.home_log_item_height_pregnancy)));

        // The header shows the real date's phase before any selection is made.
        refreshCycleState();
        dateText.setText(DateUtils.formatDate(todayDate));
        Log.e("afasfas", "33333");
        // initCalendars registers listeners that read timestamps and cardPagerAdapter.
        // initViewPager then creates the adapter and fills timestamps with one entry per card.
        initCalendars();

        Log.e("afasfas", "4444444");
        initViewPager();

        // Both calendars start on todayDate; each part of "year-month-day" is parsed to an int.
        calendarView.scrollToCalendar(Integer.parseInt(todayDate.split("-")[0]), Integer.parseInt(todayDate.split("-")[1]), Integer.parseInt(todayDate.split("-")[2]));
        logCalendar.scrollToCalendar(Integer.parseInt(todayDate.split("-")[0]), Integer.parseInt(todayDate.split("-")[1]), Integer.parseInt(todayDate.split("-")[2]));

        // The range starts on day 1 of the first stored cycle's month and ends on the last day of
        // 2099. Without stored rows it starts at lastPeriodDate's month, and if that is empty no
        // range is set.
        List<HistogramBean> hisList = LitePal.findAll(HistogramBean.class);
        if (hisList.size() != 0) {
            String[] split = hisList.get(0).getMonth().split("-");
            logCalendar.setRange(Integer.parseInt(split[0]), Integer.parseInt(split[1]), 1, 2099, 12, 31);
            calendarView.setRange(Integer.parseInt(split[0]), Integer.parseInt(split[1]), 1, 2099, 12, 31);
        } else {
            if (!TextUtils.isEmpty(lastPeriodDate)) {
                String[] split = lastPeriodDate.split("-");
                calendarView.setRange(Integer.parseInt(split[0]), Integer.parseInt(split[1]), 1, 2099, 12, 31);
                logCalendar.setRange(Integer.parseInt(split[0]), Integer.parseInt(split[1]), 1, 2099, 12, 31);
            }
        }
        Log.e("afasfas", "55555");
        // The final item height is 50 dp, overriding the dimension resource used above.
        calendarView.setCalendarItemHeight(CalendarUtil.dpToPx(this, 50F));
    }

    /**
     * Back arrow handler; it finishes without collapsing the panel.
     */
    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arriving while the activity is finishing are ignored, so the rebuild below does
        // not query and redraw views that are going away.
        if (isFinishing()) {
            return;
        }
        // Result 101 scrolls both calendars to todayDate, drops the flow from the selected day's
        // record unless the status shows a period day, rebuilds marks and cards, and recomputes
        // the calendar range as initBaseView does.
        if (resultCode == 101) {
            Log.e("1904", "=====onActivityResult=====");

            calendarView.scrollToCalendar(Integer.parseInt(todayDate.split("-")[0]), Integer.parseInt(todayDate.split("-")[1]), Integer.parseInt(todayDate.split("-")[2]));
            logCalendar.scrollToCalendar(Integer.parseInt(todayDate.split("-")[0]), Integer.parseInt(todayDate.split("-")[1]), Integer.parseInt(todayDate.split("-")[2]));

            Log.e("1904", "todayText: " + cycleInfoText.getText().toString().toLowerCase());
            // Cleanup runs first so the marks and cards built next see the pruned records.
            cleanupRecords();
            initCalendars();
            initViewPager();
            List<HistogramBean> hisList = LitePal.findAll(HistogramBean.class);
            if (hisList.size() != 0) {
                String[] split = hisList.get(0).getMonth().split("-");
                logCalendar.setRange(Integer.parseInt(split[0]), Integer.parseInt(split[1]), 1, 2099, 12, 31);
                calendarView.setRange(Integer.parseInt(split[0]), Integer.parseInt(split[1]), 1, 2099, 12, 31);
            } else {
                if (!TextUtils.isEmpty(lastPeriodDate)) {
                    String[] split = lastPeriodDate.split("-");
                    calendarView.setRange(Integer.parseInt(split[0]), Integer.parseInt(split[1]), 1, 2099, 12, 31);
                    logCalendar.setRange(Integer.parseInt(split[0]), Integer.parseInt(split[1]), 1, 2099, 12, 31);
                }
            }
        }
        // Result 102 only rebuilds the calendar marks and the pager cards.
        if (resultCode == 102) {
            initCalendars();
            initViewPager();
        }
        // Result 103 reloads the selected day's record into detailItems for the open layer. If the
        // record is gone, the layer closes because it would have nothing to list. Marks and cards
        // are rebuilt either way.
        if (resultCode == 103) {
            List<SymptomBean> symptomBeanList = LitePal.where("date=?", todayDate).find(SymptomBean.class);
            if (symptomBeanList != null && symptomBeanList.size() != 0) {
                fillMoodList(symptomBeanList.get(0));
                if (symptomsAdapter != null) {
                    symptomsAdapter.notifyDataSetChanged();
                }
            } else if (addSymptomsLayer != null) {
                addSymptomsLayer.dismiss();
            }
            initCalendars();
            initViewPager();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the panel is expanded or anchored collapses it instead of finishing; from the
        // collapsed state back finishes the activity. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (slidingPanel != null && (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                    slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                return false;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from a started screen releases the click block that was set before starting
        // it.
        isClickBlocked = false;
    }

    public static void configureDatabase() {
        // Every LitePal call in this class runs against this database; version 2 and the two
        // registered bean classes define its tables.
        LitePalDB litePalDB = new LitePalDB("pregnancyDB", 2);
        litePalDB.addClassName(HistogramBean.class.getName());
        litePalDB.addClassName(SymptomBean.class.getName());
        // LitePal.use switches the active database, so it must run before any query here, as
        // startActivity does.
        LitePal.use(litePalDB);
    }

    public static void startActivity(Context context, String str) {
        configureDatabase();
        // The flag defaults to true, so the state screen opens instead of this one until other
        // code stores false.
        boolean firstInto = PreferenceUtils.getBoolean("pregnancyFirstInto", true);

        if (firstInto) {
            Intent intent = new Intent(context, PregnancyStateActivity.class);
            intent.putExtra("security", str);
            context.startActivity(intent);
        } else {
            // When DateUtils.isFastClick(2000) reports a repeat click, nothing starts, so a quick
            // double tap does not open two copies. Both branches pass on the "security" value.
            if (DateUtils.isFastClick(2000)) return;
            Intent intent = new Intent(context, PregnancyActivity.class);
            intent.putExtra("security", str);
            context.startActivity(intent);
        }
    }

    /**
     * Returns the month of the stored cycle that started most recently on or before today. The
     * result is "" when there are no rows or no cycle starts on or before today.
     */
    public final String findClosestMonth() {
        // Uses todayDate, which holds the selected day after any selection, so callers get the
        // stored cycle containing that day, not the one containing the real date.
        return findNearestMonth(todayDate);
    }

    public final void initCalendars() {
        // Everything is re-read from preferences and the database on each call, because the period
        // buttons and recordPeriodStart change them just before calling here.
        cycleLength = PreferenceUtils.getInt("cycleLength", 0);
        lastPeriodDate = PreferenceUtils.getString("lastDate", null);
        // The first row in findAll order gives the earliest day. That day and cycleLength are also
        // copied into static DateUtils fields.
        List<HistogramBean> hiListSize = LitePal.findAll(HistogramBean.class);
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

        // Examples: cycle 28 with current period 5 gives 23 and class 4; period 10 gives 18 and
        // class 3; cycle 21 with period 14 gives 7 and class 2.
        if (cycleLength-nowPeriodLength>19){
            cycleNum = 4;
        }else if (cycleLength-nowPeriodLength>9&&cycleLength-nowPeriodLength<=19){
            cycleNum=3;
        }else if (cycleLength-nowPeriodLength<=9){
            cycleNum = 2;
        }
        Calendar calendar = Calendar.getInstance();
        // "year-month" without padding, the same shape as the strings built in the month listeners
        // below.
        currentYearMonth = calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1);
        logCalendar.setOnCalendarSelectListener(this);
        // Both calendars get the start day through setNotSelectDate.
        logCalendar.setNotSelectDate(selectedDate);
        calendarView.setNotSelectDate(selectedDate);
        // calendarView's month changes only retitle dateText.
        calendarView.setOnMonthChangeListener(new CalendarView.OnYearMonthChangeListener() {
            @Override
            public void onYearMonthChange(int year, int month) {
                String currentYearMonth = year + "-" + month;
                getDateText(PregnancyActivity.this).setText(DateUtils.formatMonthTitle(currentYearMonth));
            }
        });
        // On each week change the pager is extended with cards through seven days after the week's
        // last day. cycleText is hidden when the week holds today and today is the selected day.
        calendarView.setOnWeekChangeListener(new CalendarView.OnWeekChangeListener() {
            @Override
            public void onWeekChange(List<CalendarDate> weekCalendars) {
                Log.e("1904", "weekCalendars: "+weekCalendars.size());
                Log.e("1904", "selectDate: "+getTodayDate(PregnancyActivity.this));
                // `calendar` was captured when initCalendars ran, so "today" here is the date of
                // that call.
                String today = calendar.get(calendar.YEAR)+"-"+(calendar.get(calendar.MONTH)+1)+"-"+calendar.get(calendar.DAY_OF_MONTH);
                Log.e("1904", "today: "+today);
                List<String> weekDaysSize = new ArrayList<>();
                boolean isWeekSelection=false;
                for (int i=0;i<weekCalendars.size();i++){
                    String day = weekCalendars.get(i).year+"-"+weekCalendars.get(i).month+"-"+weekCalendars.get(i).day;
                    weekDaysSize.add(day);
                    // Both checks must hold: the week contains today, and the selected day is
                    // today.
                    if (day.equals(today)){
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
                // Example: for a week ending on day D, days D+1 to D+7 are appended, so 14 strings
                // are checked.
                String afterLastDay = DateUtils.addDays(weekDaysSize.get(weekDaysSize.size()-1),1);//拿到最后一天的后一天
                String afterLast7Days=DateUtils.addDays(weekDaysSize.get(weekDaysSize.size()-1),7);//最后一天往后7天
                weekDaysSize.addAll(DateUtils.getDateRange(afterLastDay,afterLast7Days));
                Log.e("1904", "weekDaysSize: "+weekDaysSize.size() );
                // Only days later than the newest card get a card. buildCardItem appends each new
                // timestamp, so the newest value advances with every added day and no day is added
                // twice. timestamps must hold at least one entry, because its last element is
                // read.
                for (int i=0;i<weekDaysSize.size();i++){
                    if (DateUtils.toTimestamp(weekDaysSize.get(i))>getTimestamps(PregnancyActivity.this).get(getTimestamps(PregnancyActivity.this).size()-1)) {
                        getCardPagerAdapter(PregnancyActivity.this).addItem(getCardItem(PregnancyActivity.this, weekDaysSize.get(i)));
                        getCardPagerAdapter(PregnancyActivity.this).notifyDataSetChanged();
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
                // Unpadded, like todayDate.
                String day = calendarDate.year+"-"+calendarDate.month+"-"+calendarDate.day;
                // Days before the start date are ignored entirely.
                if (DateUtils.compareDates(getStartDate(PregnancyActivity.this),day)>=0){//没有超出日期
                    // From here on getTodayDate returns this selected day.
                    setTodayDate(PregnancyActivity.this, day);
                    // Zero means the selection equals the date captured when initCalendars ran;
                    // only then is cycleText hidden.
                    int isTime = DateUtils.compareDates(calendar.get(calendar.YEAR)+"-"+(calendar.get(calendar.MONTH)+1)+"-"+calendar.get(calendar.DAY_OF_MONTH),getTodayDate(PregnancyActivity.this));

                    if (isTime==0){//今天
                        getCycleText(PregnancyActivity.this).setVisibility(View.GONE);
                        getDateText(PregnancyActivity.this).setVisibility(View.VISIBLE);
                    }else {
                        getCycleText(PregnancyActivity.this).setVisibility(View.VISIBLE);
                    }
                    // Type codes set by getSchemeCalendar: "0" period marks, "1" ovulation marks;
                    // anything else gets the normal background.
                    if ("0".equals(calendarDate.dayType)){
                        getBottomLayout(PregnancyActivity.this).setBackgroundResource(R.mipmap.btn_home_period_pregnancy);
                    }else if ("1".equals(calendarDate.dayType)){
                        getBottomLayout(PregnancyActivity.this).setBackgroundResource(R.mipmap.btn_home_ovulation_pny);
                    }else {
                        getBottomLayout(PregnancyActivity.this).setBackgroundResource(R.mipmap.btn_home_normal_pny);
                    }
                    // The last card whose timestamp equals the selected day wins. If none matches,
                    // index stays 0 and the pager goes to its first card.
                    int index=0;
                    for (int i=0;i<getTimestamps(PregnancyActivity.this).size();i++){
                        if (DateUtils.toTimestamp(getTodayDate(PregnancyActivity.this))==getTimestamps(PregnancyActivity.this).get(i)){
                            index=i;
                        }
                    }
                    getViewPager(PregnancyActivity.this).setCurrentItem(index);
                    // Cards are added from the day after the newest card up to seven days after
                    // the selection, so the pager always reaches a week past the chosen day.
                    String afterLastDay = DateUtils.addDays(getTodayDate(PregnancyActivity.this),7);
                    List<String> weekDates = new ArrayList<>();
                    String day1=DateUtils.addDays(DateUtils.formatDate(getTimestamps(PregnancyActivity.this).get(getTimestamps(PregnancyActivity.this).size()-1)),1);
                    Log.e("1904", "day: "+day1 );

                    weekDates.addAll(DateUtils.getDateRange(day1,afterLastDay));
                    for (int i=0;i<weekDates.size();i++){
                        if (DateUtils.toTimestamp(weekDates.get(i))>getTimestamps(PregnancyActivity.this).get(getTimestamps(PregnancyActivity.this).size()-1)) {
                            getCardPagerAdapter(PregnancyActivity.this).addItem(getCardItem(PregnancyActivity.this, weekDates.get(i)));
                            getCardPagerAdapter(PregnancyActivity.this).notifyDataSetChanged();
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
                if (DateUtils.compareMonths(currentYearMonth,getCurrentYearMonth(PregnancyActivity.this))==0){
                    if (getTodayDate(PregnancyActivity.this).equals(today)) {
                        refreshHeader(PregnancyActivity.this);
                    }
                    refreshSchemeDates(year, month);
                }else if (DateUtils.compareMonths(currentYearMonth,getCurrentYearMonth(PregnancyActivity.this))==1){
                    refreshSchemeDates(year, month);
                    getTodayLink(PregnancyActivity.this).setVisibility(View.GONE);
                    getPeriodEndButton(PregnancyActivity.this).setVisibility(View.GONE);
                    getPeriodStartButton(PregnancyActivity.this).setVisibility(View.GONE);
                    getBackToTodayButton(PregnancyActivity.this).setVisibility(View.VISIBLE);
                }else if (DateUtils.compareMonths(currentYearMonth,getCurrentYearMonth(PregnancyActivity.this))==2){
                    getTodayLink(PregnancyActivity.this).setVisibility(View.GONE);
                    getPeriodEndButton(PregnancyActivity.this).setVisibility(View.GONE);
                    getPeriodStartButton(PregnancyActivity.this).setVisibility(View.GONE);
                    getBackToTodayButton(PregnancyActivity.this).setVisibility(View.VISIBLE);
                }

            }

        });
        // The log calendar's handler has three parts: the double-tap shortcut to recording, pager
        // extension, and a status, buttons and record area computed per cycle case.
        logCalendar.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {

            @Override
            public void onCalendarOutOfRange(CalendarDate calendarDate) {

            }

            @Override
            public void onCalendarSelectMulti(CalendarDate calendarDate, boolean isClick) {
                Log.e("1904", "text: "+calendarDate.getText());
                Log.e("1904", "isSign: "+calendarDate.isSign());
                // Built from getters, but in the same unpadded shape as the other day strings.
                String day = calendarDate.getYear()+"-"+calendarDate.getMonth()+"-"+calendarDate.getDay();
                // Days before the start day are ignored, as in calendarView's handler.
                if (DateUtils.compareDates(getStartDate(PregnancyActivity.this),day)>=0) {
                    long currentClickTime = System.currentTimeMillis();
                    // abs keeps the interval non-negative even if the clock moved backward.
                    long intervalTime = Math.abs(currentClickTime - getLastClickTime(PregnancyActivity.this));
                    // 500ms内再次点击同一天
                    if (getTodayDate(PregnancyActivity.this).equals(day) && intervalTime < 500 && isClick) {
                        // isTime ≤ 0 limits the double tap to days up to the date captured in
                        // initCalendars, so future days cannot be recorded this way.
                        int isTime = DateUtils.compareDates(calendar.get(calendar.YEAR)+"-"+(calendar.get(calendar.MONTH)+1)+"-"+calendar.get(calendar.DAY_OF_MONTH),getTodayDate(PregnancyActivity.this));
                        if (isTime<=0){
                            List<SymptomBean> symptomBeans = LitePal.where("date=?", getTodayDate(PregnancyActivity.this)).find(SymptomBean.class);
                            // Without a record for the day the record screen opens; with one, the
                            // add-symptoms layer opens unless it is already showing.
                            if (symptomBeans == null || symptomBeans.size() == 0) {
                                // The shared click block stops a second screen from starting
                                // before onResume clears it.
                                if(isPaused(PregnancyActivity.this)){
                                    return;
                                }
                                setPaused(PregnancyActivity.this, true);
                                Intent intent = new Intent(PregnancyActivity.this, PregnancyRecordActivity.class);
                                intent.putExtra("selectDate", getTodayDate(PregnancyActivity.this));
                                // For dates on or after the last period date, isPeriod is true
                                // when the day offset is below getNowPeriodLength.
                                if (DateUtils.compareDates(getLastPeriodDate(PregnancyActivity.this),getTodayDate(PregnancyActivity.this))>=0){
                                    if (DateUtils.compareDates(getLastPeriodDate(PregnancyActivity.this),getTodayDate(PregnancyActivity.this))<getNowPeriodLength(PregnancyActivity.this)){
                                        intent.putExtra("isPeriod",true);
                                    }else {
                                        intent.putExtra("isPeriod",false);
                                    }
                                }else {
                                    // get(0) needs a stored cycle that starts on or before the
                                    // selection; isPeriod is then true while the selection lies
                                    // within that cycle's period.
                                    List<HistogramBean> monthList = LitePal.where("month=?", getClosestMonth(PregnancyActivity.this)).find(HistogramBean.class);
                                    HistogramBean histogramBean = monthList.get(0);
                                    if (DateUtils.compareDates(histogramBean.getMonth(),getTodayDate(PregnancyActivity.this))<histogramBean.getPeriod()){
                                        intent.putExtra("isPeriod",true);
                                    }else {
                                        intent.putExtra("isPeriod",false);
                                    }

                                }
                                // When a record already exists, the mood layer is opened instead,
                                // unless it is already showing.
                                startActivityForResult(intent, 0);

                            } else {
                                if ((getMoodLayer(PregnancyActivity.this) != null)) {
                                    if (!getMoodLayer(PregnancyActivity.this).isShow()) {
                                        showAddSymptomsLayer();
                                    }
                                } else {
                                    showAddSymptomsLayer();
                                }
                            }
                        }
                    }
                    // Updated on every in-range selection, so the 500 ms window runs from the
                    // previous selection, tapped or not.
                    setLastClickTime(PregnancyActivity.this, System.currentTimeMillis());
                    // todayDate changes only after the double-tap test, which must compare against
                    // the previously selected day.
                    setTodayDate(PregnancyActivity.this, day);
                    String afterLastDay = DateUtils.addDays(getTodayDate(PregnancyActivity.this),7);
                    List<String> weekDates = new ArrayList<>();
                    // The day after the newest card. Cards are appended from there to seven days
                    // past the selection, as in calendarView's handler.
                    String day1=DateUtils.addDays(DateUtils.formatDate(getTimestamps(PregnancyActivity.this).get(getTimestamps(PregnancyActivity.this).size()-1)),1);
                    Log.e("1904", "afterLastDay: "+day1 );

                    weekDates.addAll(DateUtils.getDateRange(day1,afterLastDay));
                    for (int i=0;i<weekDates.size();i++){
                        if (DateUtils.toTimestamp(weekDates.get(i))>getTimestamps(PregnancyActivity.this).get(getTimestamps(PregnancyActivity.this).size()-1)) {
                            getCardPagerAdapter(PregnancyActivity.this).addItem(getCardItem(PregnancyActivity.this, weekDates.get(i)));
                            getCardPagerAdapter(PregnancyActivity.this).notifyDataSetChanged();
                        }
                    }
                    // Keeps the main calendar on the same day as the log calendar.
                    getCalendarView(PregnancyActivity.this).scrollToCalendar(Integer.parseInt(getTodayDate(PregnancyActivity.this).split("-")[0]),Integer.parseInt(getTodayDate(PregnancyActivity.this).split("-")[1]),Integer.parseInt(getTodayDate(PregnancyActivity.this).split("-")[2]));
                    // Three cases follow. Days on or after the next predicted cycle start
                    // (lastPeriodDate + cycleLength) use periodLength. Days from lastPeriodDate up
                    // to that start use nowPeriodLength and cycleNum. Earlier days use the stored
                    // cycle that getClosestMonth returns.
                    if (DateUtils.compareDates(DateUtils.addDays(getLastPeriodDate(PregnancyActivity.this), getCycleLength(PregnancyActivity.this)),day)>=0){
                        // The text is compared with the same "0" (period) and "1" (ovulation)
                        // codes that getSchemeCalendar writes.
                        if ("0".equals(calendarDate.getText())) {
                            getPrevImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_add_period_pny);
                            getTodayText(PregnancyActivity.this).setTextColor(getResources().getColor(R.color.date_red_pregnancy));
                            getNextImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_logs_bottom_logo_pny);
                            // getDayDiff % cycleLength is the day within the cycle. For example,
                            // 31 with a 28-day cycle gives 3, shown as period day 3 and cycle day
                            // 3.
                            applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this),DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this),0);
                            getPeriodEndButton(PregnancyActivity.this).setVisibility(View.VISIBLE);
                            getPeriodStartButton(PregnancyActivity.this).setVisibility(View.GONE);
                            getBackToTodayButton(PregnancyActivity.this).setVisibility(View.GONE);
                        } else if ("1".equals(calendarDate.getText())) {
                            getPrevImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_add_ovulation_adapter_pny);
                            getTodayText(PregnancyActivity.this).setTextColor(getResources().getColor(R.color.home_text_ovulation_pny));
                            getNextImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_logs_bottom_logo_ovulation_pny);
                            if (getCycleLength(PregnancyActivity.this) - getPeriodLength(PregnancyActivity.this) > 19) {
                                // The ovulation offset reduces to dayInCycle - (cycle - 19). For a
                                // 28-day cycle, day 12 gives 12 - 9 = 3. The last argument is 3
                                // when matchesCycleDay matches and 1 otherwise.
                                if (matchesCycleDay(getCycleLength(PregnancyActivity.this),getPeriodLength(PregnancyActivity.this),DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this)-getPeriodLength(PregnancyActivity.this)-(getCycleLength(PregnancyActivity.this)-getPeriodLength(PregnancyActivity.this)-19))) {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this) - getPeriodLength(PregnancyActivity.this) - (getCycleLength(PregnancyActivity.this) - getPeriodLength(PregnancyActivity.this) - 19), DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this), 3);
                                } else {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this) - getPeriodLength(PregnancyActivity.this) - (getCycleLength(PregnancyActivity.this) - getPeriodLength(PregnancyActivity.this) - 19), DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this), 1);
                                }
                            } else if ((getCycleLength(PregnancyActivity.this) - getPeriodLength(PregnancyActivity.this) > 9)&&(getCycleLength(PregnancyActivity.this) - getPeriodLength(PregnancyActivity.this) <= 19)) {
                                // With 10 to 19 free days the window starts right after the
                                // period, so its index is cycleDay − periodLength. Cycle 24,
                                // period 5 and cycle day 8 give index 3; the window has 10 days
                                // and matchesCycleDay wants index 6, so type 1 is shown.
                                if (matchesCycleDay(getCycleLength(PregnancyActivity.this), getPeriodLength(PregnancyActivity.this), DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this) - getPeriodLength(PregnancyActivity.this))) {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this) - getPeriodLength(PregnancyActivity.this), DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this), 3);
                                } else {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this) - getPeriodLength(PregnancyActivity.this), DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this), 1);
                                }
                            }
                            getPeriodEndButton(PregnancyActivity.this).setVisibility(View.VISIBLE);
                            getPeriodStartButton(PregnancyActivity.this).setVisibility(View.GONE);
                            getBackToTodayButton(PregnancyActivity.this).setVisibility(View.GONE);
                        } else {
                            // Days outside the period and the window: the count restarts after the
                            // period, and again after the window.
                            getPrevImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_add_normal_adapter_pny);
                            getTodayText(PregnancyActivity.this).setTextColor(getResources().getColor(R.color.logs_normal_pny));
                            getNextImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_logs_bottom_logo_normal_pny);
                            if (getCycleLength(PregnancyActivity.this) - getPeriodLength(PregnancyActivity.this) > 19) {
                                // Remainder 0 is the cycle's last day. The first argument reduces
                                // to 19 − 10 = 9 and the cycle day shown is cycleLength, for
                                // example safe day 9 on cycle day 28.
                                if (DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this) == 0) {
                                    applyDateSelection(PregnancyActivity.this, getCycleLength(PregnancyActivity.this) - getPeriodLength(PregnancyActivity.this) - (getCycleLength(PregnancyActivity.this) - getPeriodLength(PregnancyActivity.this) - 19)-10,getCycleLength(PregnancyActivity.this) , 2);
                                    getPeriodEndButton(PregnancyActivity.this).setVisibility(View.GONE);
                                    getPeriodStartButton(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                    getBackToTodayButton(PregnancyActivity.this).setVisibility(View.GONE);
                                } else {
                                    // Days before the window keep counting from the period end and
                                    // show the period-end button. Later days count from the window
                                    // end and show the period-start button. With cycle 28 and
                                    // period 5, cycle day 7 gives safe day 2, and cycle day 20
                                    // gives 20 − 5 − 4 − 10 = 1.
                                    if ((DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this)-getPeriodLength(PregnancyActivity.this))<=(getCycleLength(PregnancyActivity.this) - getPeriodLength(PregnancyActivity.this)-19)){
                                        applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this) - getPeriodLength(PregnancyActivity.this), DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this),2);
                                        getPeriodEndButton(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                        getPeriodStartButton(PregnancyActivity.this).setVisibility(View.GONE);
                                        getBackToTodayButton(PregnancyActivity.this).setVisibility(View.GONE);
                                    }else {
                                        applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this) - getPeriodLength(PregnancyActivity.this) - (getCycleLength(PregnancyActivity.this) - getPeriodLength(PregnancyActivity.this)-19)-10, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this),2);
                                        getPeriodEndButton(PregnancyActivity.this).setVisibility(View.GONE);
                                        getPeriodStartButton(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                        getBackToTodayButton(PregnancyActivity.this).setVisibility(View.GONE);
                                    }
                                }
                            } else if ((getCycleLength(PregnancyActivity.this) - getPeriodLength(PregnancyActivity.this) > 9)&&(getCycleLength(PregnancyActivity.this) - getPeriodLength(PregnancyActivity.this) <= 19)) {
                                if (DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this) == 0) {
                                    getCycleLength(PregnancyActivity.this);
                                    getPeriodLength(PregnancyActivity.this);
                                    getCycleLength(PregnancyActivity.this);
                                    getPeriodLength(PregnancyActivity.this);
                                    // The first argument reduces to 9 whatever the lengths, and
                                    // cycle day cycleLength is shown.
                                    applyDateSelection(PregnancyActivity.this, getCycleLength(PregnancyActivity.this) - getPeriodLength(PregnancyActivity.this) - (getCycleLength(PregnancyActivity.this) - getPeriodLength(PregnancyActivity.this) - 9), getCycleLength(PregnancyActivity.this), 2);

                                } else {
                                    // After a window of cycle − period − 9 days the count
                                    // restarts: cycle 24, period 5 and cycle day 20 give 20 − 5 −
                                    // 10 = 5.
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this) - getPeriodLength(PregnancyActivity.this)  - (getCycleLength(PregnancyActivity.this) - getPeriodLength(PregnancyActivity.this) - 9), DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this), 2);

                                }
                                getPeriodEndButton(PregnancyActivity.this).setVisibility(View.GONE);
                                getPeriodStartButton(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                getBackToTodayButton(PregnancyActivity.this).setVisibility(View.GONE);
                            } else {
                                // With 9 or fewer free days there is no window. Remainder 0 shows
                                // cycle − period, for example 7 for cycle 12 and period 5.
                                if (DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this) == 0) {
                                    applyDateSelection(PregnancyActivity.this, getCycleLength(PregnancyActivity.this) - getPeriodLength(PregnancyActivity.this), getCycleLength(PregnancyActivity.this), 2);

                                } else {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this) - getPeriodLength(PregnancyActivity.this), DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this), 2);

                                }
                                getPeriodEndButton(PregnancyActivity.this).setVisibility(View.GONE);
                                getPeriodStartButton(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                getBackToTodayButton(PregnancyActivity.this).setVisibility(View.GONE);
                            }
                        }
                        // A non-negative daysFromToday counts as today or earlier and shows the
                        // record area. Negative values show the future notice and hide the rows.
                        if (DateUtils.daysFromToday(day)>=0) {
                            getHintText(PregnancyActivity.this).setVisibility(View.GONE);
                            // The record is looked up by the selected day. When one exists, the
                            // add icon hides and both icon rows are rebuilt from fillMoodIcons.
                            List<SymptomBean> todaySymptoms = LitePal.where("date=?", getTodayDate(PregnancyActivity.this)).find(SymptomBean.class);
                            if (todaySymptoms != null && todaySymptoms.size() != 0) {
                                Log.e("1904", "size: " + todaySymptoms.size());
                                getPrevImage(PregnancyActivity.this).setVisibility(View.GONE);
                                updateMoodIcons(PregnancyActivity.this, todaySymptoms.get(0));

                                getMoodListLayout(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                LinearLayoutManager manager = new LinearLayoutManager(PregnancyActivity.this);
                                manager.setOrientation(RecyclerView.HORIZONTAL);
                                getMoodRecycler(PregnancyActivity.this).setLayoutManager(manager);
                                // A new adapter over moodBeans is set each time. Tapping an icon
                                // opens the layer unless it is already showing.
                                setIconAdapter(PregnancyActivity.this, new MoodListAdapter(PregnancyActivity.this, getMoodBeans(PregnancyActivity.this), new MoodCallback() {
                                    @Override
                                    public void onDismiss() {
                                    }

                                    @Override
                                    public void onShowDialog() {
                                        if (getMoodLayer(PregnancyActivity.this) != null) {
                                            if (!getMoodLayer(PregnancyActivity.this).isShow()) {
                                                showAddSymptomsLayer();
                                            }
                                        } else {
                                            showAddSymptomsLayer();
                                        }
                                    }
                                }));
                                getMoodRecycler(PregnancyActivity.this).setAdapter(getIconAdapter(PregnancyActivity.this));
                                // The second row appears only when fillMoodIcons overflowed into
                                // extraIcons.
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
                                                    showAddSymptomsLayer();
                                                }
                                            } else {
                                                showAddSymptomsLayer();
                                            }
                                        }
                                    }));
                                    getSymptomRecycler(PregnancyActivity.this).setAdapter(getOverflowAdapter(PregnancyActivity.this));
                                } else {
                                    getSymptomRecycler(PregnancyActivity.this).setVisibility(View.GONE);
                                }
                            } else {//没有选中和保存的症状
                                // Without a record only the add icon is shown.
                                getPrevImage(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                getMoodListLayout(PregnancyActivity.this).setVisibility(View.GONE);
                                getSymptomRecycler(PregnancyActivity.this).setVisibility(View.GONE);
                            }
                        }else {//未来日期
                            getHintText(PregnancyActivity.this).setVisibility(View.VISIBLE);
                            getPrevImage(PregnancyActivity.this).setVisibility(View.GONE);
                            getMoodListLayout(PregnancyActivity.this).setVisibility(View.GONE);
                            getSymptomRecycler(PregnancyActivity.this).setVisibility(View.GONE);
                        }
                        Log.e("1904", "selectGapDay: "+DateUtils.daysFromToday(day));
                        // For today the header is recomputed from the date, replacing the status
                        // written above.
                        if (DateUtils.daysFromToday(day)==0){
                            refreshHeader(PregnancyActivity.this);
                        }
                        // Future days hide both period buttons and show back-to-today.
                        if (DateUtils.daysFromToday(day)<0){
                            getPeriodEndButton(PregnancyActivity.this).setVisibility(View.GONE);
                            getPeriodStartButton(PregnancyActivity.this).setVisibility(View.GONE);
                            getBackToTodayButton(PregnancyActivity.this).setVisibility(View.VISIBLE);
                            getTodayLink(PregnancyActivity.this).setVisibility(View.GONE);
                        }else {
                            getTodayLink(PregnancyActivity.this).setVisibility(View.VISIBLE);
                        }

                    }else if (DateUtils.compareDates(getLastPeriodDate(PregnancyActivity.this),day)>=0){
                        // The same status rules as the branch above, but with nowPeriodLength and
                        // the cycleNum from initCalendars, because the current period may be
                        // shorter than the default one.
                        if ("0".equals(calendarDate.getText())){
                            getPrevImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_add_period_pny);
                            getTodayText(PregnancyActivity.this).setTextColor(getResources().getColor(R.color.date_red_pregnancy));
                            getNextImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_logs_bottom_logo_pny);
                            applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this),DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this),0);
                            getPeriodEndButton(PregnancyActivity.this).setVisibility(View.VISIBLE);
                            getPeriodStartButton(PregnancyActivity.this).setVisibility(View.GONE);
                            getBackToTodayButton(PregnancyActivity.this).setVisibility(View.GONE);
                        }else if ("1".equals(calendarDate.getText())){
                            getPrevImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_add_ovulation_adapter_pny);
                            getTodayText(PregnancyActivity.this).setTextColor(getResources().getColor(R.color.home_text_ovulation_pny));
                            getNextImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_logs_bottom_logo_ovulation_pny);
                            if (getCycleNum(PregnancyActivity.this)==4){
                                // Class 4: the window starts cycle − 19 days into the cycle, so
                                // the index is cycleDay − nowPeriodLength − (cycleLength −
                                // nowPeriodLength − 19).
                                if (matchesCycleDay(getCycleLength(PregnancyActivity.this),getNowPeriodLength(PregnancyActivity.this),DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this)-getNowPeriodLength(PregnancyActivity.this)-(getCycleLength(PregnancyActivity.this)-getNowPeriodLength(PregnancyActivity.this)-19))) {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this) - getNowPeriodLength(PregnancyActivity.this) - (getCycleLength(PregnancyActivity.this) - getNowPeriodLength(PregnancyActivity.this) - 19), DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this), 3);
                                } else {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this) - getNowPeriodLength(PregnancyActivity.this) - (getCycleLength(PregnancyActivity.this) - getNowPeriodLength(PregnancyActivity.this) - 19), DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this), 1);
                                }
                            }else if (getCycleNum(PregnancyActivity.this)==3){
                                if (matchesCycleDay(getCycleLength(PregnancyActivity.this),getNowPeriodLength(PregnancyActivity.this),DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this)-getNowPeriodLength(PregnancyActivity.this))) {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this) - getNowPeriodLength(PregnancyActivity.this) , DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this), 3);
                                } else {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this) - getNowPeriodLength(PregnancyActivity.this), DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this), 1);
                                }
                            }
                            getPeriodEndButton(PregnancyActivity.this).setVisibility(View.VISIBLE);
                            getPeriodStartButton(PregnancyActivity.this).setVisibility(View.GONE);
                            getBackToTodayButton(PregnancyActivity.this).setVisibility(View.GONE);
                        }else {
                            getPrevImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_add_normal_adapter_pny);
                            getTodayText(PregnancyActivity.this).setTextColor(getResources().getColor(R.color.logs_normal_pny));
                            getNextImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_logs_bottom_logo_normal_pny);
                            // Class 4 splits days around the window as for later cycles:
                            // period-end is offered before the window and period-start after it.
                            if (getCycleNum(PregnancyActivity.this)==4){
                                if (DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this) == 0) {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) -getNowPeriodLength(PregnancyActivity.this)-(getCycleLength(PregnancyActivity.this)-getNowPeriodLength(PregnancyActivity.this)-19)-10,getCycleLength(PregnancyActivity.this) , 2);
                                    getPeriodEndButton(PregnancyActivity.this).setVisibility(View.GONE);
                                    getPeriodStartButton(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                    getBackToTodayButton(PregnancyActivity.this).setVisibility(View.GONE);
                                } else {
                                    if ((DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this)-getNowPeriodLength(PregnancyActivity.this))<=(getCycleLength(PregnancyActivity.this) - getNowPeriodLength(PregnancyActivity.this)-19)){
                                        applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this) - getNowPeriodLength(PregnancyActivity.this), DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this),2);
                                        getPeriodEndButton(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                        getPeriodStartButton(PregnancyActivity.this).setVisibility(View.GONE);
                                        getBackToTodayButton(PregnancyActivity.this).setVisibility(View.GONE);
                                    }else {
                                        applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this) - getNowPeriodLength(PregnancyActivity.this) - (getCycleLength(PregnancyActivity.this) - getNowPeriodLength(PregnancyActivity.this)-19)-10, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this),2);
                                        getPeriodEndButton(PregnancyActivity.this).setVisibility(View.GONE);
                                        getPeriodStartButton(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                        getBackToTodayButton(PregnancyActivity.this).setVisibility(View.GONE);
                                    }
                                }
                            }else if (getCycleNum(PregnancyActivity.this)==3){
                                if (DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this) == 0) {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) -getNowPeriodLength(PregnancyActivity.this)-(getCycleLength(PregnancyActivity.this)-getNowPeriodLength(PregnancyActivity.this)-9),getCycleLength(PregnancyActivity.this) , 2);

                                } else {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this)-getNowPeriodLength(PregnancyActivity.this) - (getCycleLength(PregnancyActivity.this) - getNowPeriodLength(PregnancyActivity.this)-9), DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this) ,2);
                                }
                                getPeriodEndButton(PregnancyActivity.this).setVisibility(View.GONE);
                                getPeriodStartButton(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                getBackToTodayButton(PregnancyActivity.this).setVisibility(View.GONE);
                            }else {
                                if (DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this) == 0) {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) -getNowPeriodLength(PregnancyActivity.this), getCycleLength(PregnancyActivity.this), 2);
                                } else {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this)-getNowPeriodLength(PregnancyActivity.this), DayCountUtils.getDayDiff(PregnancyActivity.this, day, 1) % getCycleLength(PregnancyActivity.this) , 2);
                                }
                                getPeriodEndButton(PregnancyActivity.this).setVisibility(View.GONE);
                                getPeriodStartButton(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                getBackToTodayButton(PregnancyActivity.this).setVisibility(View.GONE);
                            }
                        }
                        if (DateUtils.daysFromToday(day)>=0) {
                            getHintText(PregnancyActivity.this).setVisibility(View.GONE);
                            List<SymptomBean> todaySymptoms = LitePal.where("date=?", getTodayDate(PregnancyActivity.this)).find(SymptomBean.class);
                            if (todaySymptoms != null && todaySymptoms.size() != 0) {
                                Log.e("1904", "size: " + todaySymptoms.size());
                                getPrevImage(PregnancyActivity.this).setVisibility(View.GONE);
                                updateMoodIcons(PregnancyActivity.this, todaySymptoms.get(0));
                                getMoodListLayout(PregnancyActivity.this).setVisibility(View.VISIBLE);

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
                                                showAddSymptomsLayer();
                                            }
                                        } else {
                                            showAddSymptomsLayer();
                                        }

                                    }
                                }));
                                getMoodRecycler(PregnancyActivity.this).setAdapter(getIconAdapter(PregnancyActivity.this));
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
                                                    showAddSymptomsLayer();
                                                }
                                            } else {
                                                showAddSymptomsLayer();
                                            }
                                        }
                                    }));
                                    getSymptomRecycler(PregnancyActivity.this).setAdapter(getOverflowAdapter(PregnancyActivity.this));
                                } else {
                                    getSymptomRecycler(PregnancyActivity.this).setVisibility(View.GONE);
                                }
                            } else {//没有选中和保存的症状
                                getPrevImage(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                getMoodListLayout(PregnancyActivity.this).setVisibility(View.GONE);
                                getSymptomRecycler(PregnancyActivity.this).setVisibility(View.GONE);
                            }
                        }else {//未来日期
                            getHintText(PregnancyActivity.this).setVisibility(View.VISIBLE);
                            getPrevImage(PregnancyActivity.this).setVisibility(View.GONE);
                            getMoodListLayout(PregnancyActivity.this).setVisibility(View.GONE);
                            getSymptomRecycler(PregnancyActivity.this).setVisibility(View.GONE);
                        }
                        Log.e("1904", "selectGapDay: "+DateUtils.daysFromToday(day));
                        // Every day other than today shows the today link; future days hide it
                        // again just below.
                        if (DateUtils.daysFromToday(day)==0){
                            refreshHeader(PregnancyActivity.this);
                        }else {
                            getTodayLink(PregnancyActivity.this).setVisibility(View.VISIBLE);
                        }
                        if (DateUtils.daysFromToday(day)<0){
                            getPeriodEndButton(PregnancyActivity.this).setVisibility(View.GONE);
                            getPeriodStartButton(PregnancyActivity.this).setVisibility(View.GONE);
                            getBackToTodayButton(PregnancyActivity.this).setVisibility(View.VISIBLE);
                            getTodayLink(PregnancyActivity.this).setVisibility(View.GONE);
                        }else if (DateUtils.daysFromToday(day)>0){
                            getTodayLink(PregnancyActivity.this).setVisibility(View.VISIBLE);
                        }
                    }else {
                        // Days before lastPeriodDate use the stored cycle that getClosestMonth
                        // returns, and get(0) needs one to exist. Its own cycle, period and
                        // cycleNum drive the status, and getHistoryDayDiff supplies the day count.
                        List<HistogramBean> mhis = LitePal.where("month=?", getClosestMonth(PregnancyActivity.this)).find(HistogramBean.class);
                        HistogramBean histogramBean = mhis.get(0);
                        Log.e("1904", "----====: "+mhis.size());
                        if ("0".equals(calendarDate.getText())){
                            getPrevImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_add_period_pny);
                            getTodayText(PregnancyActivity.this).setTextColor(getResources().getColor(R.color.date_red_pregnancy));
                            getNextImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_logs_bottom_logo_pny);
                            // Period days show their position within the stored cycle.
                            applyDateSelection(PregnancyActivity.this, DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle(),DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle(),0);
                            getPeriodEndButton(PregnancyActivity.this).setVisibility(View.VISIBLE);
                            getPeriodStartButton(PregnancyActivity.this).setVisibility(View.GONE);
                            getBackToTodayButton(PregnancyActivity.this).setVisibility(View.GONE);
                        }else if ("1".equals(calendarDate.getText())){
                            getPrevImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_add_ovulation_adapter_pny);
                            getTodayText(PregnancyActivity.this).setTextColor(getResources().getColor(R.color.home_text_ovulation_pny));
                            getNextImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_logs_bottom_logo_ovulation_pny);
                            // Classes 4 and 3 repeat the rules above with the stored lengths;
                            // class 2 has no ovulation day to match.
                            if (histogramBean.getCycleNum()==4){
                                if (matchesCycleDay(histogramBean.getCycle(),histogramBean.getPeriod(),DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle()-histogramBean.getPeriod()-(histogramBean.getCycle()-histogramBean.getPeriod()-19))) {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle() - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19), DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle(), 3);
                                } else {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle() - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19), DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle(), 1);
                                }
                            }else  if (histogramBean.getCycleNum()==3){
                                if (matchesCycleDay(histogramBean.getCycle(), histogramBean.getPeriod(), DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle() - histogramBean.getPeriod())) {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle() - histogramBean.getPeriod() , DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) %histogramBean.getCycle(), 3);
                                } else {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle() - histogramBean.getPeriod(), DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle(), 1);
                                }
                            }
                            getPeriodEndButton(PregnancyActivity.this).setVisibility(View.VISIBLE);
                            getPeriodStartButton(PregnancyActivity.this).setVisibility(View.GONE);
                            getBackToTodayButton(PregnancyActivity.this).setVisibility(View.GONE);
                        }else {
                            getPrevImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_add_normal_adapter_pny);
                            getTodayText(PregnancyActivity.this).setTextColor(getResources().getColor(R.color.logs_normal_pny));
                            getNextImage(PregnancyActivity.this).setImageResource(R.mipmap.icon_logs_bottom_logo_normal_pny);
                            // Class 4 of a stored cycle uses the same split around the window as
                            // above.
                            if (histogramBean.getCycleNum()==4){
                                if (DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle() == 0) {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) -histogramBean.getPeriod()-(histogramBean.getCycle()-histogramBean.getPeriod()-19)-10,histogramBean.getCycle() , 2);
                                    getPeriodEndButton(PregnancyActivity.this).setVisibility(View.GONE);
                                    getPeriodStartButton(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                    getBackToTodayButton(PregnancyActivity.this).setVisibility(View.GONE);
                                } else {
                                    if ((DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle()-histogramBean.getPeriod())<=(histogramBean.getCycle() - histogramBean.getPeriod()-19)){
                                        applyDateSelection(PregnancyActivity.this, DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle() - histogramBean.getPeriod(), DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle(),2);
                                        getPeriodEndButton(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                        getPeriodStartButton(PregnancyActivity.this).setVisibility(View.GONE);
                                        getBackToTodayButton(PregnancyActivity.this).setVisibility(View.GONE);
                                    }else {
                                        applyDateSelection(PregnancyActivity.this, DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle() - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod()-19)-10, DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle(),2);
                                        getPeriodEndButton(PregnancyActivity.this).setVisibility(View.GONE);
                                        getPeriodStartButton(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                        getBackToTodayButton(PregnancyActivity.this).setVisibility(View.GONE);
                                    }
                                }
                            }else if (histogramBean.getCycleNum()==3){
                                if (DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle() == 0) {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) -histogramBean.getPeriod()-(histogramBean.getCycle()-histogramBean.getPeriod()-9),histogramBean.getCycle() , 2);

                                } else {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle()-histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod()-9), DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle() ,2);
                                }
                                getPeriodEndButton(PregnancyActivity.this).setVisibility(View.GONE);
                                getPeriodStartButton(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                getBackToTodayButton(PregnancyActivity.this).setVisibility(View.GONE);

                            }else {
                                if (DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle() == 0) {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) -histogramBean.getPeriod(), histogramBean.getCycle(), 2);
                                } else {
                                    applyDateSelection(PregnancyActivity.this, DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle()-histogramBean.getPeriod(), DayCountUtils.getHistoryDayDiff(histogramBean, day, 1) % histogramBean.getCycle() , 2);
                                }
                                getPeriodEndButton(PregnancyActivity.this).setVisibility(View.GONE);
                                getPeriodStartButton(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                getBackToTodayButton(PregnancyActivity.this).setVisibility(View.GONE);
                            }
                        }

                        // The record area is filled exactly as in the two branches above.
                        if (DateUtils.daysFromToday(day)>=0) {
                            getHintText(PregnancyActivity.this).setVisibility(View.GONE);
                            List<SymptomBean> todaySymptoms = LitePal.where("date=?", getTodayDate(PregnancyActivity.this)).find(SymptomBean.class);
                            if (todaySymptoms != null && todaySymptoms.size() != 0) {
                                Log.e("1904", "size: " + todaySymptoms.size());
                                getPrevImage(PregnancyActivity.this).setVisibility(View.GONE);
                                updateMoodIcons(PregnancyActivity.this, todaySymptoms.get(0));
                                getMoodListLayout(PregnancyActivity.this).setVisibility(View.VISIBLE);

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
                                                showAddSymptomsLayer();
                                            }
                                        } else {
                                            showAddSymptomsLayer();
                                        }

                                    }
                                }));
                                getMoodRecycler(PregnancyActivity.this).setAdapter(getIconAdapter(PregnancyActivity.this));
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
                                                    showAddSymptomsLayer();
                                                }
                                            } else {
                                                showAddSymptomsLayer();
                                            }
                                        }
                                    }));
                                    getSymptomRecycler(PregnancyActivity.this).setAdapter(getOverflowAdapter(PregnancyActivity.this));
                                } else {
                                    getSymptomRecycler(PregnancyActivity.this).setVisibility(View.GONE);
                                }
                            } else {//没有选中和保存的症状
                                getPrevImage(PregnancyActivity.this).setVisibility(View.VISIBLE);
                                getMoodListLayout(PregnancyActivity.this).setVisibility(View.GONE);
                                getSymptomRecycler(PregnancyActivity.this).setVisibility(View.GONE);
                            }
                        }else {//未来日期
                            getHintText(PregnancyActivity.this).setVisibility(View.VISIBLE);
                            getPrevImage(PregnancyActivity.this).setVisibility(View.GONE);
                            getMoodListLayout(PregnancyActivity.this).setVisibility(View.GONE);
                            getSymptomRecycler(PregnancyActivity.this).setVisibility(View.GONE);
                        }
                        Log.e("1904", "selectGapDay: "+DateUtils.daysFromToday(day));
                        if (DateUtils.daysFromToday(day)==0){
                            refreshHeader(PregnancyActivity.this);
                        }else {
                            getTodayLink(PregnancyActivity.this).setVisibility(View.VISIBLE);
                        }
                        if (DateUtils.daysFromToday(day)<0){
                            getPeriodEndButton(PregnancyActivity.this).setVisibility(View.GONE);
                            getPeriodStartButton(PregnancyActivity.this).setVisibility(View.GONE);
                            getBackToTodayButton(PregnancyActivity.this).setVisibility(View.VISIBLE);
                            getTodayLink(PregnancyActivity.this).setVisibility(View.GONE);
                        }else if (DateUtils.daysFromToday(day)>0){
                            getTodayLink(PregnancyActivity.this).setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        });
        // Shows the record of todayDate at the end of initCalendars, as the selection handlers do
        // for a chosen day.
        List<SymptomBean> todaySymptoms = LitePal.where("date=?", todayDate).find(SymptomBean.class);
        if (todaySymptoms != null && todaySymptoms.size() != 0) {
            Log.e("1904", "size: " + todaySymptoms.size());
            addButton2.setVisibility(View.GONE);
            // Fills moodBeans and extraIcons before their adapters are created below.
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
                            showAddSymptomsLayer();
                        }
                    } else {
                        showAddSymptomsLayer();
                    }

                }
            });
            moodRecycler.setAdapter(iconAdapter);
            // The second row is shown only when some icons overflowed.
            if (extraIcons.size() !=0){
                moodListSecondRecycler.setVisibility(View.VISIBLE);
                LinearLayoutManager manager2 = new LinearLayoutManager(this);
                manager2.setOrientation(RecyclerView.HORIZONTAL);
                moodListSecondRecycler.setLayoutManager(manager2);
                overflowAdapter = new MoodListAdapter(this, extraIcons, new MoodCallback() {
                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public void onShowDialog() {
                        if (getMoodLayer(PregnancyActivity.this) != null) {
                            if (!getMoodLayer(PregnancyActivity.this).isShow()) {
                                showAddSymptomsLayer();
                            }
                        } else {
                            showAddSymptomsLayer();
                        }
                    }
                });
                moodListSecondRecycler.setAdapter(overflowAdapter);
            }else {
                moodListSecondRecycler.setVisibility(View.GONE);
            }
        } else {
            // Without a record only the add icon is shown.
            addButton2.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            moodListSecondRecycler.setVisibility(View.GONE);

        }

        // When todayDate is set, the title shows its year and month with 年 and 月; otherwise the
        // log calendar's current month is formatted.
        if (!TextUtils.isEmpty(todayDate)){
            emptyText.setText(todayDate.split("-")[0]+"年"+todayDate.split("-")[1]+"月");
        }else {
            emptyText.setText(DateUtils.formatYearMonth(logCalendar.getCurYear() + "-" + logCalendar.getCurMonth()));
        }
            // The static DateUtils.dates and ovulationDates lists are rebuilt with the predicted
            // period and ovulation days from lastDate onward.
            DateUtils.dates.clear();
            DateUtils.ovulationDates.clear();
            Log.e("1903", "dateSize: "+DateUtils.dates.size());
            // The number of predicted cycles is |daysFromToday(today + 124)| / cycleLength; when
            // that call gives 124, a 28-day cycle yields 4 cycles.
            for (int i=0;i<Math.abs(DateUtils.daysFromToday(DateUtils.addDays(dateFormat.format(new Date()),124)))/cycleLength;i++){
                String startDate,endDate;
                // The first cycle uses nowPeriodLength and later ones periodLength. With a current
                // period of 4 and cycle 28, days start to start + 3 are marked, then the default
                // length from start + 28 on.
                if (i==0){
                    startDate= DateUtils.addDays(PreferenceUtils.getString("lastDate", null),cycleLength*i);
                    endDate = DateUtils.addDays(startDate,PreferenceUtils.getInt("nowPeriodLength", 0)-1);
                }else {
                    startDate= DateUtils.addDays(PreferenceUtils.getString("lastDate", null),cycleLength*i);
                    endDate = DateUtils.addDays(startDate,PreferenceUtils.getInt("periodLength", 0)-1);
                }
                DateUtils.dates.addAll(DateUtils.getDateRange(startDate,endDate));
            }
                for(int i=0;i<Math.abs(DateUtils.daysFromToday(DateUtils.addDays(dateFormat.format(new Date()),124)))/cycleLength;i++){
                    String ovulationStartDate,ovulationEndDate;
                    if (i==0){
                        // With 10 to 19 free days the window begins right after the period and
                        // lasts cycle − period − 9 days. Cycle 24 with period 5 gives days 5 to 14
                        // after the start.
                        if (cycleLength-nowPeriodLength>9&&cycleLength-nowPeriodLength<=19){
                            ovulationStartDate=DateUtils.addDays(PreferenceUtils.getString("lastDate",null),nowPeriodLength+cycleLength*i);
                            ovulationEndDate=DateUtils.addDays(ovulationStartDate,cycleLength-nowPeriodLength-9-1);
                            DateUtils.ovulationDates.addAll(DateUtils.getDateRange(ovulationStartDate,ovulationEndDate));
                        }else if (cycleLength-nowPeriodLength>19){
                            // The period terms cancel, so the window starts cycleLength − 19 days
                            // after the cycle start and lasts 10 days, from start through start +
                            // 9. With 28 that is days 9 to 18 after the start.
                            ovulationStartDate=DateUtils.addDays(PreferenceUtils.getString("lastDate",null),cycleLength*i+(cycleLength-periodLength-19+periodLength));
                            ovulationEndDate=DateUtils.addDays(ovulationStartDate,9);
                            DateUtils.ovulationDates.addAll(DateUtils.getDateRange(ovulationStartDate,ovulationEndDate));
                        }
                    }else {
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
        // Marks from stored cycles. Each row's period covers month through month + period − 1. Its
        // ovulation days span 10 days for class 4, or cycle − period − 9 days for class 3.
        periodDates.clear();
        ovulationDates.clear();
        Log.e("1904", "hiListSize: "+hiListSize.size());
        if ( hiListSize.size()!=0){
            for (int i=0;i<hiListSize.size();i++){
                periodDates.addAll(DateUtils.getDateRange(hiListSize.get(i).getMonth(),DateUtils.addDays(hiListSize.get(i).getMonth(),hiListSize.get(i).getPeriod()-1)));
                // Rows without an ovulation first day, such as class 2, add no ovulation days.
                if (hiListSize.get(i).getOvulationFirstDay()!=null&&!"".equals(hiListSize.get(i).getOvulationFirstDay())){
                    if (hiListSize.get(i).getCycleNum()==4){
                        ovulationDates.addAll(DateUtils.getDateRange(hiListSize.get(i).getOvulationFirstDay(),DateUtils.addDays(hiListSize.get(i).getOvulationFirstDay(),9)));
                    }else if (hiListSize.get(i).getCycleNum()==3){
                        ovulationDates.addAll(DateUtils.getDateRange(hiListSize.get(i).getOvulationFirstDay(),DateUtils.addDays(hiListSize.get(i).getOvulationFirstDay(),(hiListSize.get(i).getCycle()-hiListSize.get(i).getPeriod()-9)-1)));
                    }
                }

            }
        }


        // Entries are keyed by CalendarDate.toString, and a later put with the same key replaces
        // the earlier entry. Order of puts: stored periods, stored ovulation, predicted periods,
        // predicted ovulation.
        Map<String, CalendarDate> map = new HashMap<>();
        if (periodDates.size()!=0){
            for (int i = 0; i < periodDates.size(); i++) {
                int year = Integer.parseInt(periodDates.get(i).split("-")[0]);
                int month = Integer.parseInt(periodDates.get(i).split("-")[1]);
                int day = Integer.parseInt(periodDates.get(i).split("-")[2]);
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
        // Both calendars get the same marks.
        logCalendar.setSchemeDate(map);
        calendarView.setSchemeDate(map);

        // Records are pruned here. The flag ends up true for days inside a period, and those rows
        // are kept. Other days are removed when leucorrhea, mood, sex, notes, symptoms and
        // medicines are all empty; flow is not among the checked fields.
        DateUtils.symptomBeans=LitePal.findAll(SymptomBean.class);
        Log.e("1904", "PregnancyUtil.symptomBeans: "+DateUtils.symptomBeans.size());
        if (DateUtils.symptomBeans!=null&&DateUtils.symptomBeans.size()>0){
            for (int i=0;i<DateUtils.symptomBeans.size();i++){
                boolean delete=false;
                SymptomBean symptomBean = DateUtils.symptomBeans.get(i);
                // Days on or after lastPeriodDate count as period days while their offset is below
                // nowPeriodLength. With 5, an offset of 7 lies outside the period.
                if (DateUtils.compareDates(lastPeriodDate,symptomBean.getDate())>=0){
                    if (DateUtils.compareDates(lastPeriodDate,symptomBean.getDate())>=nowPeriodLength){
                        delete=false;
                    }else {
                        delete=true;
                    }
                }else {
                    // Older days use the stored cycle starting nearest before them. Without one,
                    // the day counts as outside a period.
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

                // The checks call equals on these strings, so the four string fields must not be
                // null.
                if (!delete&&symptomBean.getLeucorrhea().equals("")&&symptomBean.getMood().equals("")&&symptomBean.getSex().equals("")
                        &&symptomBean.getNotes().equals("")&&(symptomBean.getSymptoms()==null||symptomBean.getSymptoms().size()==0)&&(symptomBean.getMedicines()==null||symptomBean.getMedicines().size()==0)){
                    LitePal.deleteAll(SymptomBean.class,"date=?",symptomBean.getDate());
                }

            }
        }
        // Reloaded after the deletions so DateUtils.symptomBeans matches the database.
        DateUtils.symptomBeans=LitePal.findAll(SymptomBean.class);
    }

    /**
     * 记录选项的英文到中文的对照表
     */
    public final void initTranslations() {
        // Cleared first so repeated calls keep no stale entries. The keys, including those with
        // three spaces, must match the stored strings exactly; the icon builders compare against
        // the same strings.
        DateUtils.translations.clear();
        DateUtils.translations.put("No sex", "没有");
        DateUtils.translations.put("Protected", "保护性行为");
        DateUtils.translations.put("Unprotected", "无保护性行为");
        DateUtils.translations.put("Masturbation", "自慰");
        DateUtils.translations.put("I'm   OK", "正常");
        DateUtils.translations.put("Happy", "开心");
        DateUtils.translations.put("Angry", "生气");
        DateUtils.translations.put("Sad", "伤心");
        DateUtils.translations.put("Worried", "苦恼");
        DateUtils.translations.put("Light", "少量");
        DateUtils.translations.put("Medium", "适中");
        DateUtils.translations.put("Heavy", "较多");
        DateUtils.translations.put("Fine", "正常");
        DateUtils.translations.put("Cramps", "绞痛");
        DateUtils.translations.put("Tender   Breasts", "乳房压痛");
        DateUtils.translations.put("Headache", "头痛");
        DateUtils.translations.put("Acne", "粉刺");
        DateUtils.translations.put("Fatigue", "疲倦");
        DateUtils.translations.put("Diarrhea", "腹泻");
        DateUtils.translations.put("BackAche", "背痛");
        DateUtils.translations.put("Constipation", "便秘");
        DateUtils.translations.put("Insomnia", "失眠");
        DateUtils.translations.put("Bloating", "腹胀");
        DateUtils.translations.put("Nausea", "恶心");
        DateUtils.translations.put("Folic   acid", "叶酸");
        DateUtils.translations.put("Multidimensional", "多维片");
        DateUtils.translations.put("Dry", "干燥");
        DateUtils.translations.put("Sticky", "黏稠");
        DateUtils.translations.put("Emulsion", "乳液状");
        DateUtils.translations.put("Water", "水状");
        DateUtils.translations.put("Albumen", "蛋清状");
        DateUtils.translations.put("Once", "一次");
        DateUtils.translations.put("Twice", "两次");
        DateUtils.translations.put("Thrice", "三次");
        DateUtils.translations.put("Quartic", "四次");
        DateUtils.translations.put("Quintic", "五次");
    }

    /**
     * Rebuilds the pager from scratch. It runs after every data change, always after
     * initCalendars.
     */
    public final void initViewPager() {
        Log.e("1912", "==== start ====");
        // Reloaded here too, because the buttons change these values just before calling.
        cycleLength = PreferenceUtils.getInt("cycleLength", 0);
        lastPeriodDate = PreferenceUtils.getString("lastDate", null);


        List<HistogramBean> all = LitePal.findAll(HistogramBean.class);
        if (all.size() != 0) {
            selectedDate = all.get(0).getMonth();
        } else {
            selectedDate = lastPeriodDate;
        }

        periodLength = PreferenceUtils.getInt("periodLength", 0);
        nowPeriodLength = PreferenceUtils.getInt("nowPeriodLength", 0);

        // buildCardItem appends one timestamp per card, so the list is emptied before the rebuild
        // to keep timestamp i aligned with card i.
        timestamps.clear();
        // A card tap opens the add-symptoms layer; the card's record button opens the record
        // screen for the selected day.
        cardPagerAdapter = new CardPagerAdapter(this, new MoodCallback() {
            @Override
            public void onCardClick() {
                // Taps are ignored while the mood layer is showing, so it is not opened a second
                // time.
                if (PregnancyActivity.getMoodLayer(PregnancyActivity.this) != null
                        && PregnancyActivity.getMoodLayer(PregnancyActivity.this).isShow()) {
                    return;
                }
                showAddSymptomsLayer();
            }

            @Override
            public void onRecordClick() {
                // Blocked until onResume clears the shared flag.
                if (PregnancyActivity.isNavigating(PregnancyActivity.this)) {
                    return;
                }
                PregnancyActivity.setNavigating(PregnancyActivity.this, true);
                Intent intent = new Intent(PregnancyActivity.this, PregnancyRecordActivity.class);
                intent.putExtra("selectDate", PregnancyActivity.getTodayDate(PregnancyActivity.this));
                // Days before lastPeriodDate use the stored record for the closest month; today or
                // later compares against nowPeriodLength.
                if (DateUtils.daysBetween(PregnancyActivity.getLastPeriodDate(PregnancyActivity.this), PregnancyActivity.getTodayDate(PregnancyActivity.this)) >= 0) {
                    if (DateUtils.daysBetween(PregnancyActivity.getLastPeriodDate(PregnancyActivity.this), PregnancyActivity.getTodayDate(PregnancyActivity.this)) < PregnancyActivity.getNowPeriodLength(PregnancyActivity.this)) {
                        intent.putExtra("isPeriod", true);
                    } else {
                        intent.putExtra("isPeriod", false);
                    }
                } else {
                    //小于这一天
                    List<HistogramBean> historyDates = LitePal.where("month=?", PregnancyActivity.getClosestMonth(PregnancyActivity.this)).find(HistogramBean.class);
                    // get(0) needs a stored cycle that starts on or before the selected day.
                    HistogramBean closestDate = historyDates.get(0);
                    if (DateUtils.daysBetween(closestDate.getMonth(), PregnancyActivity.getTodayDate(PregnancyActivity.this)) < closestDate.getPeriod()) {
                        intent.putExtra("isPeriod", true);
                    } else {
                        intent.putExtra("isPeriod", false);
                    }
                }
                startActivityForResult(intent, 0);
            }
        });

        // One card per day from selectedDate through seven days after todayDate; after a
        // selection, todayDate is the selected day, not the real date.
        List<String> datesBetween = DateUtils.getDatesBetween(selectedDate, DateUtils.addDays(todayDate, 7));
        for (int i = 0; i < datesBetween.size(); i++) {
            cardPagerAdapter.addItem(buildCardItem(datesBetween.get(i)));
        }

        // Keeps the list ascending; the listeners treat its last element as the newest card.
        Collections.sort(timestamps);
        // Each rebuild drops the page listeners of the one before, so a page change is handled once.
        this.viewPager.clearOnPageChangeListeners();
        this.pagerTransformer = new CardPageTransformer(this.viewPager, this.cardPagerAdapter);
        this.viewPager.setAdapter(this.cardPagerAdapter);
        this.viewPager.setPageTransformer(false, this.pagerTransformer);
        // Three pages on each side of the current one are kept alive.
        this.viewPager.setOffscreenPageLimit(3);
        // The page index equals the days from selectedDate to todayDate, since there is one card
        // per day; 40 days gives page 40. false jumps without animation.
        this.viewPager.setCurrentItem(DateUtils.daysBetween(selectedDate, todayDate), false);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The page index picks the timestamp, which is turned back into a date to move
                // calendarView.
                String date = DateUtils.formatDate(PregnancyActivity.getTimestamps(PregnancyActivity.this).get(position));
                PregnancyActivity.getCalendarView(PregnancyActivity.this).scrollToCalendar(Integer.parseInt(date.split("-")[0]), Integer.parseInt(date.split("-")[1]), Integer.parseInt(date.split("-")[2]));
                // The log calendar follows 500 ms later and reads todayDate when it runs, not when
                // the page changed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PregnancyActivity.getLogCalendar(PregnancyActivity.this).scrollToCalendar(Integer.parseInt(PregnancyActivity.getTodayDate(PregnancyActivity.this).split("-")[0]), Integer.parseInt(PregnancyActivity.getTodayDate(PregnancyActivity.this).split("-")[1]), Integer.parseInt(PregnancyActivity.getTodayDate(PregnancyActivity.this).split("-")[2]));
                    }
                }, 500);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Only finds views and wires the state-screen link; it must run before bindClickListeners.
     */
    public final void initViews() {
        backImage = findViewById(R.id.iv_home_slide);
        dateText = findViewById(R.id.tv_current_month);
        calendarView = findViewById(R.id.calendarView);
        slidingPanel = findViewById(R.id.sliding_layout);
        calendarHeaderLayout = findViewById(R.id.dragView);
        logCalendar = findViewById(R.id.log_calendarView);
        hintText = findViewById(R.id.tv_log_today);
        btnRecordPeriod = findViewById(R.id.btn_period_remove);
        addButton = findViewById(R.id.btn_period_get);
        btnBackToToday = findViewById(R.id.btn_period_today);
        addButton2 = findViewById(R.id.iv_add);
        arrowImage = findViewById(R.id.iv_logs_bottom_logo);
        cycleInfoText = findViewById(R.id.tv_top_day);
        infoText = findViewById(R.id.tv_top_content);
        emptyText = findViewById(R.id.tv_log_title);
        contentLayout = findViewById(R.id.rl_home_top_moodlist);
        moodRecycler = findViewById(R.id.moodlist_recyclerview);
        moodListSecondRecycler = findViewById(R.id.moodlist_second_recyclerview);
        viewPager = findViewById(R.id.viewPager);
        cycleText = findViewById(R.id.tv_top_log_today);
        bottomLayout = findViewById(R.id.rl_home_bg);
        expandButton = findViewById(R.id.tv_pull_up_calendar);
        dateHintText = findViewById(R.id.tv_home_future_record);
        arrowImage2 = findViewById(R.id.iv_logs_pull_down);
        // Opens the state screen with request code 0; the shared click block stops a second tap.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PregnancyActivity.isNavigating(PregnancyActivity.this)) {
                    return;
                }
                PregnancyActivity.setNavigating(PregnancyActivity.this, true);
                Intent settingIntent = new Intent(PregnancyActivity.this, PregnancyStateActivity.class);
                startActivityForResult(settingIntent, 0);
            }
        });
    }


    public final void showAddSymptomsLayer() {
        // The flag, cleared by the dismiss listener, stops a second layer while one is open.
        if (addSymptomsShowing) {
            return;
        }
        addSymptomsShowing = true;
        addSymptomsLayer = AnyLayer.with(PregnancyActivity.this);
        // The layer closes only through its close view; taps outside and the back key do not
        // dismiss it.
        addSymptomsLayer.contentView(R.layout.layout_add_symptoms_pny)
                .backgroundColorInt(ContextCompat.getColor(PregnancyActivity.this, R.color.black_80_pregnancy))
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .onClickToDismiss(R.id.iv_add_symptoms_close)
                .onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                    @Override
                    public void onDismissed(AnyLayer anyLayer) {
                        PregnancyActivity.setAddSymptomsShowing(PregnancyActivity.this, false);
                    }

                    @Override
                    public void onDismissing(AnyLayer anyLayer) {
                    }
                }).bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        ImageView ivAdd = anyLayer.getView(R.id.iv_add_symptoms);
                        // This is the text showStatusText wrote: type 0 contains 姨妈, and types 1
                        // and 3 contain 排卵, so the icon follows the day's phase.
                        if (PregnancyActivity.getTodayText(PregnancyActivity.this).getText().toString().contains("姨妈")
                        ) {
                            ivAdd.setImageResource(R.mipmap.icon_add_pny);
                        } else if (PregnancyActivity.getTodayText(PregnancyActivity.this).getText().toString().contains("排卵")
                        ) {
                            ivAdd.setImageResource(R.mipmap.icon_add_ovulation_pny);
                        } else {
                            ivAdd.setImageResource(R.mipmap.icon_add_normal_pny);
                        }
                        RecyclerView rcAddSymptoms = anyLayer.getView(R.id.rc_add_symptoms);
                        TextView tvAddSymptomsDate = anyLayer.getView(R.id.tv_add_symptoms_date);
                        // The layer is dated with the selected day.
                        tvAddSymptomsDate.setText(DateUtils.formatDisplay(PregnancyActivity.getTodayDate(PregnancyActivity.this)));
                        // With a record, its full contents fill detailItems and a vertical list;
                        // without one the list stays unset.
                        List<SymptomBean> all = LitePal.where("date=?", PregnancyActivity.getTodayDate(PregnancyActivity.this)).find(SymptomBean.class);
                        if (all != null && all.size() != 0) {
                            SymptomBean symptomBean = all.get(0);
                            PregnancyActivity.applySymptomIcons(PregnancyActivity.this, symptomBean);
                            LinearLayoutManager layoutManager2 = new LinearLayoutManager(PregnancyActivity.this);
                            layoutManager2.setOrientation(RecyclerView.VERTICAL);
                            rcAddSymptoms.setLayoutManager(layoutManager2);
                            Log.e("asfasfaf", "a" + PregnancyActivity.getPendingMoods(PregnancyActivity.this).size());
                            PregnancyActivity.setSymptomsAdapter(PregnancyActivity.this, new SymptomsAdapter(PregnancyActivity.this, PregnancyActivity.getPendingMoods(PregnancyActivity.this)));
                            rcAddSymptoms.setAdapter(PregnancyActivity.getSymptomAdapter(PregnancyActivity.this));
                        }
                        // The add icon opens the record screen for the selected day.
                        ivAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PregnancyActivity.isNavigating(PregnancyActivity.this)) {
                                    return;
                                }
                                PregnancyActivity.setNavigating(PregnancyActivity.this, true);
                                Intent intent = new Intent(PregnancyActivity.this, PregnancyRecordActivity.class);
                                intent.putExtra("selectDate", PregnancyActivity.getTodayDate(PregnancyActivity.this));
                                // This repeats the isPeriod rule from onRecordClick in
                                // initViewPager, so the two must be changed together.
                                if (DateUtils.daysBetween(PregnancyActivity.getLastPeriodDate(PregnancyActivity.this), PregnancyActivity.getTodayDate(PregnancyActivity.this)) >= 0) {
                                    if (DateUtils.daysBetween(PregnancyActivity.getLastPeriodDate(PregnancyActivity.this), PregnancyActivity.getTodayDate(PregnancyActivity.this)) < PregnancyActivity.getNowPeriodLength(PregnancyActivity.this)) {
                                        intent.putExtra("isPeriod", true);
                                    } else {
                                        intent.putExtra("isPeriod", false);
                                    }
                                } else {
                                    //小于这一天
                                    List<HistogramBean> historyDates = LitePal.where("month=?", PregnancyActivity.getClosestMonth(PregnancyActivity.this)).find(HistogramBean.class);
                                    HistogramBean closestDate = historyDates.get(0);
                                    if (DateUtils.daysBetween(closestDate.getMonth(), PregnancyActivity.getTodayDate(PregnancyActivity.this)) < closestDate.getPeriod()) {
                                        intent.putExtra("isPeriod", true);
                                    } else {
                                        intent.putExtra("isPeriod", false);
                                    }
                                }
                                startActivityForResult(intent, 0);
                            }
                        });
                    }
                }).show();
    }


    /**
     * Shows a confirm layer that closes through its confirm view; only one is shown at a time.
     */
    public final void showRemoveDialog() {
        if ((dialogLayer != null && dialogLayer.isShow())) {
            return;
        }
        dialogLayer = AnyLayer.with(PregnancyActivity.this);
        dialogLayer.contentView(R.layout.dialog_date_of_remove_pny)
                .backgroundColorInt(ContextCompat.getColor(PregnancyActivity.this, R.color.black_33_pregnancy))
                .cancelableOnTouchOutside(false)
                .onClickToDismiss(R.id.rl_confirm)
                .show();
    }

    /**
     * 查询最后一次月经 data
     */
    public final void recordPeriodStart() {
        // Handles a period start on a day before the current lastDate. Nothing happens when no
        // cycle is stored.
        List<HistogramBean> all = LitePal.findAll(HistogramBean.class);
        if (all.size() != 0) {
            String lastDate = "";
            HistogramBean lastBean = null;
            // Only records that start on or before today can be picked. If none qualifies, lastBean
            // stays null.
            int minDay = Integer.MAX_VALUE;
            for (int i = 0; i < all.size(); i++) {
                // Picks the stored cycle whose start is closest on or before the selected day.
                if (DateUtils.daysBetween(all.get(i).getMonth(), todayDate) >= 0) {
                    if (DateUtils.daysBetween(all.get(i).getMonth(), todayDate) < minDay) {
                        minDay = DateUtils.daysBetween(all.get(i).getMonth(), todayDate);
                        lastDate = all.get(i).getMonth();
                        lastBean = all.get(i);
                    }
                }
            }
            // First case: the picked cycle is the last row in findAll order.
            if (lastDate.equals(all.get(all.size() - 1).getMonth())) {
                //当最后一天时
                if (DateUtils.daysBetween(lastDate, todayDate) < 18) {
                    // Fewer than 18 days since that start: a MoodDialog is shown and nothing is
                    // changed.
                    Dialog dialog = new MoodDialog(this);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    return;
                } else {
                    // Otherwise the selected day becomes the last period start, and the picked
                    // cycle ends there. Its length becomes the day count, and its class and
                    // ovulation start are recalculated from that length and its period.
                    PreferenceUtils.putString("lastDate", todayDate);
                    HistogramBean histogramBean = new HistogramBean();
                    histogramBean.setMonth(lastDate);
                    histogramBean.setCycle(DateUtils.daysBetween(lastDate, todayDate));
                    if (DateUtils.daysBetween(lastDate, todayDate) - all.get(all.size() - 1).getPeriod() > 19) {
                        histogramBean.setCycleNum(4);
                        int period = all.get(all.size() - 1).getPeriod();
                        // The offset reduces to d − 19. For example, d = 30 with period 5 gives 25
                        // free days, class 4, and ovulation starting 11 days after the cycle
                        // start.
                        histogramBean.setOvulationFirstDay(DateUtils.addDays(lastDate, DateUtils.daysBetween(lastDate, todayDate) - all.get(all.size() - 1).getPeriod() - 19 + period));
                    } else if (DateUtils.daysBetween(lastDate, todayDate) - all.get(all.size() - 1).getPeriod() > 9 &&
                            DateUtils.daysBetween(lastDate, todayDate) - all.get(all.size() - 1).getPeriod() <= 19) {
                        histogramBean.setCycleNum(3);
                        histogramBean.setOvulationFirstDay(DateUtils.addDays(lastDate, all.get(all.size() - 1).getPeriod()));
                    } else if (DateUtils.daysBetween(lastDate, todayDate) - all.get(all.size() - 1).getPeriod() <= 9) {
                        histogramBean.setCycleNum(2);
                    }
                    histogramBean.setPeriod(all.get(all.size() - 1).getPeriod());
                    // updateAll with the month condition rewrites the existing row in place.
                    histogramBean.updateAll("month=?", lastDate);
                }
            } else {
                //小于这一天
                if (DateUtils.daysBetween(lastDate, todayDate) < 18) {
                    // Second case, with the same 18-day rule.
                    Dialog dialog = new MoodDialog(this);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    return;
                } else {
                    // The picked cycle is shortened to end on the selected day; lastDate stays as
                    // it is in this case.
                    HistogramBean histogramBean = new HistogramBean();
                    histogramBean.setMonth(lastDate);
                    histogramBean.setCycle(DateUtils.daysBetween(lastDate, todayDate));
                    if (DateUtils.daysBetween(lastDate, todayDate) - lastBean.getPeriod() > 19) {
                        histogramBean.setCycleNum(4);
                        int period = lastBean.getPeriod();
                        histogramBean.setOvulationFirstDay(DateUtils.addDays(lastDate, DateUtils.daysBetween(lastDate, todayDate) - lastBean.getPeriod() - 19 + period));
                    } else if (DateUtils.daysBetween(lastDate, todayDate) - lastBean.getPeriod() > 9 &&
                            DateUtils.daysBetween(lastDate, todayDate) - lastBean.getPeriod() <= 19) {
                        histogramBean.setCycleNum(3);
                        histogramBean.setOvulationFirstDay(DateUtils.addDays(lastDate, lastBean.getPeriod()));
                    } else if (DateUtils.daysBetween(lastDate, todayDate) - lastBean.getPeriod() <= 9) {
                        histogramBean.setCycleNum(2);
                    }
                    histogramBean.setPeriod(lastBean.getPeriod());
                    histogramBean.updateAll("month=?", lastDate);
                    String originDate = "";
                    HistogramBean originHistogramBean = null;
                    // Next it looks for a later stored cycle whose start lies after the selected
                    // day by less than that cycle's own length; the last such row in findAll order
                    // wins.
                    for (int i = 0; i < all.size(); i++) {
                        if (DateUtils.daysBetween(all.get(i).getMonth(), todayDate) < 0) {
                            Log.e("2007", "day: " + DateUtils.daysBetween(all.get(i).getMonth(), todayDate));
                            if (DateUtils.daysBetween(todayDate, all.get(i).getMonth()) < all.get(i).getCycle()) {
                                DateUtils.daysBetween(all.get(i).getMonth(), todayDate);
                                originDate = all.get(i).getMonth();
                                originHistogramBean = all.get(i);
                            }
                        }
                    }
                    // That cycle is moved to start on the selected day, and its length grows by
                    // the gap. A 28-day cycle starting 5 days after the selection becomes a 33-day
                    // cycle starting on it.
                    if (originHistogramBean != null) {
                        HistogramBean newHistogramBean = new HistogramBean();
                        newHistogramBean.setMonth(todayDate);
                        newHistogramBean.setCycle(originHistogramBean.getCycle() + DateUtils.daysBetween(todayDate, originHistogramBean.getMonth()));
                        newHistogramBean.setPeriod(originHistogramBean.getPeriod());
                        if (originHistogramBean.getCycle() + DateUtils.daysBetween(todayDate, originHistogramBean.getMonth()) - originHistogramBean.getPeriod() > 19) {
                            newHistogramBean.setCycleNum(4);
                            int period = originHistogramBean.getPeriod();
                            newHistogramBean.setOvulationFirstDay(DateUtils.addDays(todayDate, originHistogramBean.getCycle() + DateUtils.daysBetween(todayDate, originHistogramBean.getMonth()) - originHistogramBean.getPeriod() - 19 + period));
                        } else if (originHistogramBean.getCycle() + DateUtils.daysBetween(todayDate, originHistogramBean.getMonth()) - originHistogramBean.getPeriod() > 9 &&
                                originHistogramBean.getCycle() + DateUtils.daysBetween(todayDate, originHistogramBean.getMonth()) - originHistogramBean.getPeriod() <= 19) {
                            newHistogramBean.setCycleNum(3);
                            newHistogramBean.setOvulationFirstDay(DateUtils.addDays(todayDate, originHistogramBean.getPeriod()));
                        } else if (originHistogramBean.getCycle() + DateUtils.daysBetween(todayDate, originHistogramBean.getMonth()) - originHistogramBean.getPeriod() <= 9) {
                            newHistogramBean.setCycleNum(2);
                        }
                        /*设置对应的排卵日*/
                        newHistogramBean.updateAll("month=?", originDate);
                    }
                }

            }
            // Marks and cards are rebuilt from the changed rows.
            initCalendars();
            initViewPager();

        }
    }

    // Finds the most recent period start on or before todayDate and updates that cycle's record.
    public final void updateCurrentCycle() {
        // Handles the end of a period on a day before the last period start, by rewriting the
        // stored cycle that contains that day.
        List<HistogramBean> beans = LitePal.findAll(HistogramBean.class);
        if (beans.size() != 0) {
            HistogramBean latest = null;
            String latestStart = "";
            // Only starts on or before todayDate are considered. Future-dated records are
            // skipped.
            int minDays = Integer.MAX_VALUE;
            for (int i = 0; i < beans.size(); i++) {
                if (DateUtils.daysBetween(beans.get(i).getMonth(), todayDate) >= 0
                        && DateUtils.daysBetween(beans.get(i).getMonth(), todayDate) < minDays) {
                    minDays = DateUtils.daysBetween(beans.get(i).getMonth(), todayDate);
                    latestStart = beans.get(i).getMonth();
                    latest = beans.get(i);
                }
            }
            // More than 15 days after the cycle start is refused with a MoodDialog.
            if (DateUtils.daysBetween(latestStart, todayDate) > 15) {
                Dialog dialog = new MoodDialog(this);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            } else {
                // Ending on the start day itself is refused as well.
                if (DateUtils.daysBetween(latestStart, todayDate) == 0) {
                    Dialog dialog = new MoodDialog(this);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    return;
                }
                // Ending on start + period matches the stored length, so onPeriodEndToday runs and
                // nothing is rewritten.
                if (DateUtils.daysBetween(DateUtils.addDays(latestStart, latest.getPeriod()), todayDate) == 0) {
                    onPeriodEndToday();
                    return;
                }
                HistogramBean updated = new HistogramBean();
                updated.setMonth(latestStart);
                updated.setCycle(latest.getCycle());
                // The new period length is the day count d from the start, and the class comes
                // from cycle − d.
                updated.setPeriod(DateUtils.daysBetween(latestStart, todayDate));
                if (latest.getCycle() - DateUtils.daysBetween(latestStart, todayDate) > 19) {
                    updated.setCycleNum(4);
                    int passedDays = DateUtils.daysBetween(latestStart, todayDate);
                    // The expression reduces to start + cycle − 19. Cycle 28 with d = 4 gives 24
                    // free days, class 4, and ovulation from day 9.
                    updated.setOvulationFirstDay(DateUtils.addDays(latestStart, latest.getCycle() - 19 - DateUtils.daysBetween(latestStart, todayDate) + passedDays));
                } else if (latest.getCycle() - DateUtils.daysBetween(latestStart, todayDate) > 9 && latest.getCycle() - DateUtils.daysBetween(latestStart, todayDate) <= 19) {
                    updated.setCycleNum(3);
                    // Class 3 windows start right after the new period.
                    updated.setOvulationFirstDay(DateUtils.addDays(latestStart, DateUtils.daysBetween(latestStart, todayDate)));
                } else {
                    // With 9 or fewer free days, class 2 applies and no ovulation start is set
                    // here.
                    updated.setCycleNum(2);
                }
                // Rewrites the row in place, then rebuilds marks and cards.
                updated.updateAll("month=?", latestStart);
                initCalendars();
                initViewPager();
            }
        }
    }

    /**
     * Each static setter stores the value on the given activity and returns it.
     */
    public static boolean setDialogShowing(PregnancyActivity activity, boolean showing) {
        activity.dialogShowing = showing;
        return showing;
    }

    /**
     * Called by the selection handlers; see todayDate.
     */
    public static String setTodayDate(PregnancyActivity activity, String date) {
        activity.todayDate = date;
        return date;
    }

    public static String setCurrentYearMonth(PregnancyActivity activity, String yearMonth) {
        activity.currentYearMonth = yearMonth;
        return yearMonth;
    }

    /**
     * Each call also appends the day's timestamp, so it should be used only when the returned card
     * is added to the adapter.
     */
    public static CardItem getCardItem(PregnancyActivity activity, String day) {
        return activity.buildCardItem(day);
    }

    // Collects at most three icons summarizing the given record.
    public final List<MoodListBean> buildIconList(SymptomBean symptom) {
        // Used for pager cards. Flow, sex and mood are added whenever set, so they alone can fill
        // all three places. Leucorrhea, the first symptom, the first medicine and notes are added
        // only while fewer than three icons exist: flow, mood and leucorrhea make three, and a
        // symptom is then dropped.
        List<MoodListBean> mListViewList = new ArrayList<>();

        if (!"".equals(symptom.getFlow())) {
            MoodListBean mtdl1 = new MoodListBean();
            if (symptom.getFlow().equals("Light")) {
                mtdl1.setImageSrc(R.mipmap.icon_flow_light);
            } else if (symptom.getFlow().equals("Medium")) {
                mtdl1.setImageSrc(R.mipmap.icon_flow_medium);
            } else {
                // Any flow other than Light or Medium gets the heavy icon.
                mtdl1.setImageSrc(R.mipmap.icon_flow_heavy);
            }
            mListViewList.add(mtdl1);
        }
        if (!"".equals(symptom.getSex())) {
            MoodListBean mtdl2 = new MoodListBean();
            if (symptom.getSex().equals("Once")) {
                mtdl2.setImageSrc(R.mipmap.icon_sex_no_sex);
            } else if (symptom.getSex().equals("Twice")) {
                mtdl2.setImageSrc(R.mipmap.icon_sex_protected);
            } else if (symptom.getSex().equals("Thrice")) {
                mtdl2.setImageSrc(R.mipmap.icon_sex_unprotected);
            } else if (symptom.getSex().equals("Quartic")) {
                mtdl2.setImageSrc(R.mipmap.icon_sex_masturbation);
            } else if (symptom.getSex().equals("Quintic")) {
                // A sex value outside the five listed still adds an icon, but with no image set.
                mtdl2.setImageSrc(R.mipmap.icon_sex_quintic);
            }
            mListViewList.add(mtdl2);
        }
        if (!"".equals(symptom.getMood())) {
            MoodListBean mtdl3 = new MoodListBean();
            if (symptom.getMood().equals("I'm   OK")) {
                mtdl3.setImageSrc(R.mipmap.icon_mood_ok);
            } else if (symptom.getMood().equals("Happy")) {
                mtdl3.setImageSrc(R.mipmap.icon_mood_happy);
            } else if (symptom.getMood().equals("Angry")) {
                mtdl3.setImageSrc(R.mipmap.icon_mood_angry);
            } else if (symptom.getMood().equals("Sad")) {
                mtdl3.setImageSrc(R.mipmap.icon_mood_sad);
            } else {
                mtdl3.setImageSrc(R.mipmap.icon_mood_worried);
            }
            mListViewList.add(mtdl3);
        }
        if (!"".equals(symptom.getLeucorrhea())) {
            MoodListBean mtdl4 = new MoodListBean();
            if (symptom.getLeucorrhea().equals("Dry")) {
                mtdl4.setImageSrc(R.mipmap.icon_dry_pny);
            } else if (symptom.getLeucorrhea().equals("Sticky")) {
                mtdl4.setImageSrc(R.mipmap.icon_sticky_pny);
            } else if (symptom.getLeucorrhea().equals("Emulsion")) {
                mtdl4.setImageSrc(R.mipmap.icon_emulsion_pny);
            } else if (symptom.getLeucorrhea().equals("Water")) {
                mtdl4.setImageSrc(R.mipmap.icon_water_pny);
            } else {
                mtdl4.setImageSrc(R.mipmap.icon_albumen_pny);
            }

            if (mListViewList.size() < 3) {
                mListViewList.add(mtdl4);
            }

        }
        if (symptom.getSymptoms() != null && symptom.getSymptoms().size() > 0) {
            // Only the first symptom is considered.
            String symptom1 = symptom.getSymptoms().get(0);
            MoodListBean mtdl5 = new MoodListBean();
            if (symptom1.equals("Fine")) {
                mtdl5.setImageSrc(R.mipmap.icon_symptom_fine);
            } else if (symptom1.equals("Cramps")) {
                mtdl5.setImageSrc(R.mipmap.icon_symptom_cramps);
            } else if (symptom1.equals("Tender   Breasts")) {
                mtdl5.setImageSrc(R.mipmap.icon_symptom_tender_breasts);
            } else if (symptom1.equals("Headache")) {
                mtdl5.setImageSrc(R.mipmap.icon_symptom_headache);
            } else if (symptom1.equals("Acne")) {
                mtdl5.setImageSrc(R.mipmap.icon_symptom_acne);
            } else if (symptom1.equals("Fatigue")) {
                mtdl5.setImageSrc(R.mipmap.icon_symptom_fatigue);
            } else if (symptom1.equals("Diarrhea")) {
                mtdl5.setImageSrc(R.mipmap.icon_symptom_diarrhea);
            } else if (symptom1.equals("BackAche")) {
                mtdl5.setImageSrc(R.mipmap.icon_symptom_backache);
            } else if (symptom1.equals("Constipation")) {
                mtdl5.setImageSrc(R.mipmap.icon_symptom_constipation);
            } else if (symptom1.equals("Insomnia")) {
                mtdl5.setImageSrc(R.mipmap.icon_symptom_insomnia);
            } else if (symptom1.equals("Bloating")) {
                mtdl5.setImageSrc(R.mipmap.icon_symptom_bloating);
            } else {
                mtdl5.setImageSrc(R.mipmap.icon_symptom_nausea);
            }
            if (mListViewList.size() < 3) {
                mListViewList.add(mtdl5);
            }
        }
        // Only the first medicine is considered; values other than the two listed leave the image
        // unset.
        if (symptom.getMedicines() != null && symptom.getMedicines().size() > 0) {
            String medicine = symptom.getMedicines().get(0);
            MoodListBean mtdl6 = new MoodListBean();
            if (medicine.equals("Folic   acid")) {
                mtdl6.setImageSrc(R.mipmap.icon_folic_acid);
            } else if (medicine.equals("Multidimensional")) {
                mtdl6.setImageSrc(R.mipmap.icon_multidimensional);
            }
            if (mListViewList.size() < 3) {
                mListViewList.add(mtdl6);
            }
        }
        if (!"".equals(symptom.getNotes())) {
            MoodListBean mtdl7 = new MoodListBean();
            mtdl7.setImageSrc(R.mipmap.icon_notes_edit);
            if (mListViewList.size() < 3) {
                mListViewList.add(mtdl7);
            }
        }
        return mListViewList;
    }

    public static MoodListAdapter setIconAdapter(PregnancyActivity activity, MoodListAdapter adapter) {
        activity.iconAdapter = adapter;
        return adapter;
    }

    public static long setLastClickTime(PregnancyActivity activity, long time) {
        activity.lastClickTime = time;
        return time;
    }

    /**
     * Fills detailItems for the add-symptoms layer.
     */
    public static void applySymptomIcons(PregnancyActivity activity, SymptomBean symptom) {
        activity.fillMoodList(symptom);
    }

    /**
     * Wrapper used by the selection handlers; the arguments go to showStatusText in the same
     * order.
     */
    public static void applyDateSelection(PregnancyActivity activity, int cycleDay, int days, int cycleNum) {
        activity.showStatusText(cycleDay, days, cycleNum);
    }

    // Fills moodBeans with the record's icons; once it holds four, further icons go to extraIcons.
    // The add icon always ends moodBeans.
    public final void fillMoodIcons(SymptomBean symptom) {
        moodBeans.clear();
        extraIcons.clear();
        // Flow, sex, mood and leucorrhea always go to moodBeans, so it holds at most four record
        // icons before the symptom, medicine and notes checks run.
        if (!"".equals(symptom.getFlow())) {
            MoodListBean mtdl1 = new MoodListBean();
            if (symptom.getFlow().equals("Light")) {
                mtdl1.setImageSrc(R.mipmap.icon_flow_light);
            } else if (symptom.getFlow().equals("Medium")) {
                mtdl1.setImageSrc(R.mipmap.icon_flow_medium);
            } else {
                mtdl1.setImageSrc(R.mipmap.icon_flow_heavy);
            }
            moodBeans.add(mtdl1);
        }
        if (!"".equals(symptom.getSex())) {
            MoodListBean mtdl2 = new MoodListBean();
            if (symptom.getSex().equals("Once")) {
                mtdl2.setImageSrc(R.mipmap.icon_sex_no_sex);
            } else if (symptom.getSex().equals("Twice")) {
                mtdl2.setImageSrc(R.mipmap.icon_sex_protected);
            } else if (symptom.getSex().equals("Thrice")) {
                mtdl2.setImageSrc(R.mipmap.icon_sex_unprotected);
            } else if (symptom.getSex().equals("Quartic")) {
                mtdl2.setImageSrc(R.mipmap.icon_sex_masturbation);
            } else if (symptom.getSex().equals("Quintic")) {
                mtdl2.setImageSrc(R.mipmap.icon_sex_quintic);
            }
            moodBeans.add(mtdl2);
        }
        if (!"".equals(symptom.getMood())) {
            MoodListBean mtdl3 = new MoodListBean();
            if (symptom.getMood().equals("I'm   OK")) {
                mtdl3.setImageSrc(R.mipmap.icon_mood_ok);
            } else if (symptom.getMood().equals("Happy")) {
                mtdl3.setImageSrc(R.mipmap.icon_mood_happy);
            } else if (symptom.getMood().equals("Angry")) {
                mtdl3.setImageSrc(R.mipmap.icon_mood_angry);
            } else if (symptom.getMood().equals("Sad")) {
                mtdl3.setImageSrc(R.mipmap.icon_mood_sad);
            } else {
                mtdl3.setImageSrc(R.mipmap.icon_mood_worried);
            }
            moodBeans.add(mtdl3);
        }
        if (!"".equals(symptom.getLeucorrhea())) {
            MoodListBean mtdl4 = new MoodListBean();
            if (symptom.getLeucorrhea().equals("Dry")) {
                mtdl4.setImageSrc(R.mipmap.icon_dry_pny);
            } else if (symptom.getLeucorrhea().equals("Sticky")) {
                mtdl4.setImageSrc(R.mipmap.icon_sticky_pny);
            } else if (symptom.getLeucorrhea().equals("Emulsion")) {
                mtdl4.setImageSrc(R.mipmap.icon_emulsion_pny);
            } else if (symptom.getLeucorrhea().equals("Water")) {
                mtdl4.setImageSrc(R.mipmap.icon_water_pny);
            } else {
                mtdl4.setImageSrc(R.mipmap.icon_albumen_pny);
            }
            moodBeans.add(mtdl4);
        }
        if (symptom.getSymptoms() != null && symptom.getSymptoms().size() > 0) {
            String symptom1 = symptom.getSymptoms().get(0);
            MoodListBean mtdl5 = new MoodListBean();
            if (symptom1.equals("Fine")) {
                mtdl5.setImageSrc(R.mipmap.icon_symptom_fine);
            } else if (symptom1.equals("Cramps")) {
                mtdl5.setImageSrc(R.mipmap.icon_symptom_cramps);
            } else if (symptom1.equals("Tender   Breasts")) {
                mtdl5.setImageSrc(R.mipmap.icon_symptom_tender_breasts);
            } else if (symptom1.equals("Headache")) {
                mtdl5.setImageSrc(R.mipmap.icon_symptom_headache);
            } else if (symptom1.equals("Acne")) {
                mtdl5.setImageSrc(R.mipmap.icon_symptom_acne);
            } else if (symptom1.equals("Fatigue")) {
                mtdl5.setImageSrc(R.mipmap.icon_symptom_fatigue);
            } else if (symptom1.equals("Diarrhea")) {
                mtdl5.setImageSrc(R.mipmap.icon_symptom_diarrhea);
            } else if (symptom1.equals("BackAche")) {
                mtdl5.setImageSrc(R.mipmap.icon_symptom_backache);
            } else if (symptom1.equals("Constipation")) {
                mtdl5.setImageSrc(R.mipmap.icon_symptom_constipation);
            } else if (symptom1.equals("Insomnia")) {
                mtdl5.setImageSrc(R.mipmap.icon_symptom_insomnia);
            } else if (symptom1.equals("Bloating")) {
                mtdl5.setImageSrc(R.mipmap.icon_symptom_bloating);
            } else {
                mtdl5.setImageSrc(R.mipmap.icon_symptom_nausea);
            }
            // Example: flow, mood, one symptom, one medicine and notes give moodBeans flow, mood,
            // symptom, medicine and the add icon, and extraIcons notes.
            if (moodBeans.size() >= 4){
                extraIcons.add(mtdl5);
            }else {
                moodBeans.add(mtdl5);
            }
        }
        if (symptom.getMedicines() != null && symptom.getMedicines().size() > 0) {
            String medicine = symptom.getMedicines().get(0);
            MoodListBean mtdl6 = new MoodListBean();
            if (medicine.equals("Folic   acid")) {
                mtdl6.setImageSrc(R.mipmap.icon_folic_acid);
            } else if (medicine.equals("Multidimensional")) {
                mtdl6.setImageSrc(R.mipmap.icon_multidimensional);
            }
            if (moodBeans.size() >= 4){
                extraIcons.add(mtdl6);
            }else {
                moodBeans.add(mtdl6);
            }
        }
        if (!"".equals(symptom.getNotes())) {
            MoodListBean mtdl7 = new MoodListBean();
            mtdl7.setImageSrc(R.mipmap.icon_notes_edit);
            if (moodBeans.size() >= 4){
                extraIcons.add(mtdl7);
            }else {
                moodBeans.add(mtdl7);
            }
        }
        // Added last, so the add icon is always the final item of the first row.
        MoodListBean mtdl8 = new MoodListBean();
        mtdl8.setImageSrc(R.mipmap.icon_add_right_pny);
        moodBeans.add(mtdl8);
    }

    /**
     * Wrapper used by the selection handlers.
     */
    public static void updateMoodIcons(PregnancyActivity activity, SymptomBean symptom) {
        activity.fillMoodIcons(symptom);
    }

    public static MoodListAdapter setOverflowAdapter(PregnancyActivity activity, MoodListAdapter adapter) {
        activity.overflowAdapter = adapter;
        return adapter;
    }

    public static SymptomsAdapter setSymptomsAdapter(PregnancyActivity activity, SymptomsAdapter adapter) {
        activity.symptomsAdapter = adapter;
        return adapter;
    }

    /**
     * Fills detailItems for the add-symptoms layer with every entry of the record, each carrying
     * its stored text.
     */
    public final void fillMoodList(SymptomBean bean) {
        detailItems.clear();
        if (!"".equals(bean.getFlow())) {
            MoodListBean flowBean = new MoodListBean();
            // Type 1 marks icon entries; the note below uses type 2 and carries the note text.
            flowBean.setType(1);
            flowBean.setMood(bean.getFlow());
            if (bean.getFlow().equals("Light")) {
                flowBean.setImageSrc(R.mipmap.icon_flow_light);
            } else if (bean.getFlow().equals("Medium")) {
                flowBean.setImageSrc(R.mipmap.icon_flow_medium);
            } else {
                flowBean.setImageSrc(R.mipmap.icon_flow_heavy);
            }
            detailItems.add(flowBean);
        }
        if (!"".equals(bean.getSex())) {
            MoodListBean sexBean = new MoodListBean();
            sexBean.setType(1);
            sexBean.setMood(bean.getSex());
            if (bean.getSex().equals("Once")) {
                sexBean.setImageSrc(R.mipmap.icon_sex_no_sex);
            } else if (bean.getSex().equals("Twice")) {
                sexBean.setImageSrc(R.mipmap.icon_sex_protected);
            } else if (bean.getSex().equals("Thrice")) {
                sexBean.setImageSrc(R.mipmap.icon_sex_unprotected);
            } else if (bean.getSex().equals("Quartic")) {
                sexBean.setImageSrc(R.mipmap.icon_sex_masturbation);
            } else if (bean.getSex().equals("Quintic")) {
                sexBean.setImageSrc(R.mipmap.icon_sex_quintic);
            }
            detailItems.add(sexBean);
        }
        if (!"".equals(bean.getMood())) {
            MoodListBean moodBean = new MoodListBean();
            moodBean.setType(1);
            moodBean.setMood(bean.getMood());
            if (bean.getMood().equals("I'm   OK")) {
                moodBean.setImageSrc(R.mipmap.icon_mood_ok);
            } else if (bean.getMood().equals("Happy")) {
                moodBean.setImageSrc(R.mipmap.icon_mood_happy);
            } else if (bean.getMood().equals("Angry")) {
                moodBean.setImageSrc(R.mipmap.icon_mood_angry);
            } else if (bean.getMood().equals("Sad")) {
                moodBean.setImageSrc(R.mipmap.icon_mood_sad);
            } else {
                moodBean.setImageSrc(R.mipmap.icon_mood_worried);
            }
            detailItems.add(moodBean);
        }
        if (!"".equals(bean.getLeucorrhea())) {
            MoodListBean vaginalBean = new MoodListBean();
            vaginalBean.setType(1);
            vaginalBean.setMood(bean.getLeucorrhea());
            if (bean.getLeucorrhea().equals("Dry")) {
                vaginalBean.setImageSrc(R.mipmap.icon_dry_pny);
            } else if (bean.getLeucorrhea().equals("Sticky")) {
                vaginalBean.setImageSrc(R.mipmap.icon_sticky_pny);
            } else if (bean.getLeucorrhea().equals("Emulsion")) {
                vaginalBean.setImageSrc(R.mipmap.icon_emulsion_pny);
            } else if (bean.getLeucorrhea().equals("Water")) {
                vaginalBean.setImageSrc(R.mipmap.icon_water_pny);
            } else {
                vaginalBean.setImageSrc(R.mipmap.icon_albumen_pny);
            }
            detailItems.add(vaginalBean);
        }
        if (bean.getSymptoms() != null && bean.getSymptoms().size() > 0) {
            // Every symptom is listed here, unlike in the icon rows.
            for (int i = 0; i < bean.getSymptoms().size(); i++) {
                String moodName = bean.getSymptoms().get(i);
                MoodListBean symptomBean = new MoodListBean();
                symptomBean.setType(1);
                symptomBean.setMood(bean.getSymptoms().get(i));
                if (moodName.equals("Fine")) {
                    symptomBean.setImageSrc(R.mipmap.icon_symptom_fine);
                } else if (moodName.equals("Cramps")) {
                    symptomBean.setImageSrc(R.mipmap.icon_symptom_cramps);
                } else if (moodName.equals("Tender   Breasts")) {
                    symptomBean.setImageSrc(R.mipmap.icon_symptom_tender_breasts);
                } else if (moodName.equals("Headache")) {
                    symptomBean.setImageSrc(R.mipmap.icon_symptom_headache);
                } else if (moodName.equals("Acne")) {
                    symptomBean.setImageSrc(R.mipmap.icon_symptom_acne);
                } else if (moodName.equals("Fatigue")) {
                    symptomBean.setImageSrc(R.mipmap.icon_symptom_fatigue);
                } else if (moodName.equals("Diarrhea")) {
                    symptomBean.setImageSrc(R.mipmap.icon_symptom_diarrhea);
                } else if (moodName.equals("BackAche")) {
                    symptomBean.setImageSrc(R.mipmap.icon_symptom_backache);
                } else if (moodName.equals("Constipation")) {
                    symptomBean.setImageSrc(R.mipmap.icon_symptom_constipation);
                } else if (moodName.equals("Insomnia")) {
                    symptomBean.setImageSrc(R.mipmap.icon_symptom_insomnia);
                } else if (moodName.equals("Bloating")) {
                    symptomBean.setImageSrc(R.mipmap.icon_symptom_bloating);
                } else {
                    symptomBean.setImageSrc(R.mipmap.icon_symptom_nausea);
                }
                detailItems.add(symptomBean);
            }
        }
        if (bean.getMedicines() != null && bean.getMedicines().size() > 0) {
            for (int i = 0; i < bean.getMedicines().size(); i++) {
                String medicineName = bean.getMedicines().get(i);
                MoodListBean medicineBean = new MoodListBean();
                medicineBean.setType(1);
                medicineBean.setMood(bean.getMedicines().get(i));
                if (medicineName.equals("Folic   acid")) {
                    medicineBean.setImageSrc(R.mipmap.icon_folic_acid);
                } else {
                    // Any medicine other than folic acid gets the multidimensional icon here.
                    medicineBean.setImageSrc(R.mipmap.icon_multidimensional);
                }
                detailItems.add(medicineBean);
            }
        }
        if (!"".equals(bean.getNotes())) {
            MoodListBean notesBean = new MoodListBean();
            notesBean.setType(2);
            notesBean.setMood(bean.getNotes());
            notesBean.setImageSrc(R.mipmap.icon_notes_edit);
            detailItems.add(notesBean);
        }
    }

    /**
     * Attaches the screen's click handlers; initViews must have run first.
     */
    public final void bindClickListeners() {
        // Captured once, so the back-to-today handlers use the date from the moment these
        // listeners were bound.
        Calendar calendar = Calendar.getInstance();
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSlidingPanel(PregnancyActivity.this).setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });

        arrowImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSlidingPanel(PregnancyActivity.this).setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        // An empty listener makes the header clickable, so taps on it stop there.
        calendarHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        addButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocked until onResume clears the shared flag.
                if (PregnancyActivity.isPaused(PregnancyActivity.this)) return;
                PregnancyActivity.setPaused(PregnancyActivity.this, true);
                Intent intent = new Intent(PregnancyActivity.this, PregnancyRecordActivity.class);
                intent.putExtra("selectDate", getTodayDate(PregnancyActivity.this));
                // A non-negative day count measures today against the current period. Today counts
                // as a period day while it is less than getNowPeriodLength days past the start.
                if (DateUtils.daysBetween(getLastPeriodDate(PregnancyActivity.this), getTodayDate(PregnancyActivity.this)) >= 0) {
                    if (DateUtils.daysBetween(getLastPeriodDate(PregnancyActivity.this), getTodayDate(PregnancyActivity.this)) < getNowPeriodLength(PregnancyActivity.this)) {
                        intent.putExtra("isPeriod", true);
                    } else {
                        intent.putExtra("isPeriod", false);
                    }
                } else {
                    List<HistogramBean> list = LitePal.where("month=?", getClosestMonth(PregnancyActivity.this)).find(HistogramBean.class);
                    // get(0) needs a stored cycle that starts on or before the selection.
                    HistogramBean histogramBean = list.get(0);
                    if (DateUtils.daysBetween(histogramBean.getMonth(), getTodayDate(PregnancyActivity.this)) < histogramBean.getPeriod()) {
                        intent.putExtra("isPeriod", true);
                    } else {
                        intent.putExtra("isPeriod", false);
                    }
                }
                startActivityForResult(intent, 0);
            }
        });

        btnBackToToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves only the log calendar; the cycleText handler below moves both calendars.
                setCurrentYearMonth(PregnancyActivity.this, calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1));
                getLogCalendar(PregnancyActivity.this).scrollToCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
            }
        });
        hintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentYearMonth(PregnancyActivity.this, calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1));
                getLogCalendar(PregnancyActivity.this).scrollToCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
            }
        });
        cycleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentYearMonth(PregnancyActivity.this, calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1));
                getCalendarView(PregnancyActivity.this).scrollToCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
                getLogCalendar(PregnancyActivity.this).scrollToCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
            }
        });
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the content are ignored while the mood layer is shown, so it is not
                // opened a second time.
                if (getMoodLayer(PregnancyActivity.this) != null) {
                    if (getMoodLayer(PregnancyActivity.this).isShow()) {
                        return;
                    }
                }
                showAddSymptomsLayer();
            }
        });

        // Period-end button. For the current cycle it sets nowPeriodLength to the days since the
        // start; for earlier days it hands over to updateCurrentCycle.
        btnRecordPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DateUtils.daysBetween(getLastPeriodDate(PregnancyActivity.this), getTodayDate(PregnancyActivity.this)) >= 0) {
                    // More than 15 days after the start is refused with a dialog; dialogShowing
                    // stops a second one until the first is dismissed.
                    if (DateUtils.daysBetween(getLastPeriodDate(PregnancyActivity.this), getTodayDate(PregnancyActivity.this)) > 15) {
                        if (!isDialogShowing(PregnancyActivity.this)) {
                            Dialog dialog = new MoodDialog(PregnancyActivity.this);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    setDialogShowing(PregnancyActivity.this, false);
                                }
                            });
                            dialog.show();
                            setDialogShowing(PregnancyActivity.this, true);
                        }
                    } else {
                        // Ending on the start day is refused the same way.
                        if (DateUtils.daysBetween(getLastPeriodDate(PregnancyActivity.this), getTodayDate(PregnancyActivity.this)) == 0) {
                            if (!isDialogShowing(PregnancyActivity.this)) {
                                Dialog dialog = new MoodDialog(PregnancyActivity.this);
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        setDialogShowing(PregnancyActivity.this, false);
                                    }
                                });
                                dialog.show();
                                setDialogShowing(PregnancyActivity.this, true);
                            }
                            return;
                        }
                        Log.e("1904", "getDateAfter: " + DateUtils.getDateAfter(getLastPeriodDate(PregnancyActivity.this), getNowPeriodLength(PregnancyActivity.this)));
                        // Ending exactly getNowPeriodLength days after the start matches the predicted
                        // end, so only the symptom list is refreshed.
                        if (DateUtils.daysBetween(DateUtils.getDateAfter(getLastPeriodDate(PregnancyActivity.this), getNowPeriodLength(PregnancyActivity.this)), getTodayDate(PregnancyActivity.this)) == 0) {
                            onPeriodEndToday();
                            return;
                        }
                        // Example: tapping 3 days after the start sets nowPeriodLength to 3, so
                        // after the rebuild the current period covers the start through start + 2.
                        PreferenceUtils.putInt("nowPeriodLength", DateUtils.daysBetween(getLastPeriodDate(PregnancyActivity.this), getTodayDate(PregnancyActivity.this)));
                        initCalendars();
                        initViewPager();
                    }
                } else {
                    // Days before lastPeriodDate rewrite the stored cycle instead.
                    updateCurrentCycle();
                }
                // After the rebuild, the log calendar returns to the selected day.
                getLogCalendar(PregnancyActivity.this).scrollToCalendar(Integer.parseInt(getTodayDate(PregnancyActivity.this).split("-")[0]), Integer.parseInt(getTodayDate(PregnancyActivity.this).split("-")[1]), Integer.parseInt(getTodayDate(PregnancyActivity.this).split("-")[2]));
            }
        });
        // Period-start button; the current cycle is closed on the selected day.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DateUtils.daysBetween(getLastPeriodDate(PregnancyActivity.this), getTodayDate(PregnancyActivity.this)) >= 0) {
                    // Fewer than 18 days since the last start is refused with a dialog.
                    if (DateUtils.daysBetween(getLastPeriodDate(PregnancyActivity.this), getTodayDate(PregnancyActivity.this)) < 18) {
                        Dialog dialog = new MoodDialog(PregnancyActivity.this);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    } else {
                        // Otherwise the current cycle is saved as a new row running from
                        // lastPeriodDate to the selected day, with the current period length.
                        HistogramBean bean = new HistogramBean();
                        bean.setMonth(getLastPeriodDate(PregnancyActivity.this));
                        bean.setCycle(DateUtils.daysBetween(getLastPeriodDate(PregnancyActivity.this), getTodayDate(PregnancyActivity.this)));
                        // The gap left after subtracting getNowPeriodLength picks the cycle class:
                        // above 19 gives 4, 10 to 19 gives 3, and 9 or less gives 2. With 2, no
                        // ovulation start date is set on the record.
                        if (DateUtils.daysBetween(getLastPeriodDate(PregnancyActivity.this), getTodayDate(PregnancyActivity.this)) - getNowPeriodLength(PregnancyActivity.this) > 19) {
                            bean.setCycleNum(4);
                            String month = getLastPeriodDate(PregnancyActivity.this);
                            int period = getNowPeriodLength(PregnancyActivity.this);
                            // With d days from the last period start to today and c from
                            // getNowPeriodLength, the offset is d - c - 19 + c, which reduces to d -
                            // 19; for example d = 50, c = 5 gives cycleNum 4 and an ovulation
                            // start 31 days after the last period date.
                            bean.setOvulationFirstDay(DateUtils.getDateAfter(month, DateUtils.daysBetween(getLastPeriodDate(PregnancyActivity.this), getTodayDate(PregnancyActivity.this)) - getNowPeriodLength(PregnancyActivity.this) - 19 + period));
                        } else if (DateUtils.daysBetween(getLastPeriodDate(PregnancyActivity.this), getTodayDate(PregnancyActivity.this)) - getNowPeriodLength(PregnancyActivity.this) > 9 && DateUtils.daysBetween(getLastPeriodDate(PregnancyActivity.this), getTodayDate(PregnancyActivity.this)) - getNowPeriodLength(PregnancyActivity.this) <= 19) {
                            bean.setCycleNum(3);
                            bean.setOvulationFirstDay(DateUtils.getDateAfter(getLastPeriodDate(PregnancyActivity.this), getNowPeriodLength(PregnancyActivity.this)));
                        } else if (DateUtils.daysBetween(getLastPeriodDate(PregnancyActivity.this), getTodayDate(PregnancyActivity.this)) - getNowPeriodLength(PregnancyActivity.this) <= 9) {
                            bean.setCycleNum(2);
                        }
                        // The row keeps the current period length before the reset below.
                        bean.setPeriod(getNowPeriodLength(PregnancyActivity.this));
                        bean.save();
                        // The next cycle starts on the selected day with the default period
                        // length.
                        PreferenceUtils.putInt("nowPeriodLength", getPeriodLength(PregnancyActivity.this));
                        PreferenceUtils.putString("lastDate", getTodayDate(PregnancyActivity.this));
                        initCalendars();
                        initViewPager();
                    }
                } else {
                    // Days before lastPeriodDate rewrite stored cycles through recordPeriodStart.
                    recordPeriodStart();
                }
                getLogCalendar(PregnancyActivity.this).scrollToCalendar(Integer.parseInt(getTodayDate(PregnancyActivity.this).split("-")[0]), Integer.parseInt(getTodayDate(PregnancyActivity.this).split("-")[1]), Integer.parseInt(getTodayDate(PregnancyActivity.this).split("-")[2]));
            }
        });
    }

    /**
     * Prunes records after the record screen returns with result 101.
     */
    public final void cleanupRecords() {
        // When the status line does not contain 姨妈, the selected day's record loses its flow. It
        // is copied without flow and deleted, and the copy is saved again only if another field
        // still holds data.
        if (!cycleInfoText.getText().toString().contains("姨妈")) {
            List<SymptomBean> list = LitePal.where("date=?", todayDate).find(SymptomBean.class);
            if (list != null && list.size() != 0) {
                SymptomBean bean = list.get(0);
                SymptomBean bean2 = new SymptomBean();
                bean2.setFlow("");
                bean2.setPeriod(bean.isPeriod());
                bean2.setMedicines(bean.getMedicines());
                bean2.setLeucorrhea(bean.getLeucorrhea());
                bean2.setDate(bean.getDate());
                bean2.setMood(bean.getMood());
                bean2.setNotes(bean.getNotes());
                bean2.setSex(bean.getSex());
                bean2.setSymptoms(bean.getSymptoms());
                LitePal.deleteAll(SymptomBean.class, "date=?", todayDate);
                if (bean2.getLeucorrhea().equals("") &&
                    bean2.getMood().equals("") &&
                    bean2.getSex().equals("") &&
                    bean2.getNotes().equals("") && (bean2.getSymptoms() == null || bean2.getSymptoms().size() == 0) && (bean2.getMedicines() == null || bean2.getMedicines().size() == 0)) {
                } else {
                    bean2.save();
                }
            }
        }
        List<SymptomBean> allSymptoms = LitePal.findAll(SymptomBean.class);
        DateUtils.symptomBeans = allSymptoms;
        if (allSymptoms != null && allSymptoms.size() > 0) {
            for (int k = 0; k < DateUtils.symptomBeans.size(); k++) {
                SymptomBean symptomBean = DateUtils.symptomBeans.get(k);
                // Then every record that is not marked as a period and has no leucorrhea, mood,
                // sex, notes, symptoms or medicines is deleted.
                if (!symptomBean.isPeriod() &&
                    symptomBean.getLeucorrhea().equals("") &&
                    symptomBean.getMood().equals("") &&
                    symptomBean.getSex().equals("") &&
                    symptomBean.getNotes().equals("") && (symptomBean.getSymptoms() == null || symptomBean.getSymptoms().size() == 0) && (symptomBean.getMedicines() == null || symptomBean.getMedicines().size() == 0)) {
                    LitePal.deleteAll(SymptomBean.class, "date=?", symptomBean.getDate());
                }
            }
        }
        // The static list is reloaded to match the database.
        DateUtils.symptomBeans = LitePal.findAll(SymptomBean.class);
    }

    /**
     * Builds the card for one day and records its timestamp. Callers add the card in the same
     * order, so timestamps and pages stay aligned.
     */
    public final CardItem buildCardItem(String day) {
        timestamps.add(DateUtils.toTimestamp(day));
        String[] parts = day.split("-");
        // Parsing drops leading zeros ("05" becomes 5), so padded dates still match records stored
        // with unpadded dates.
        String date = parts[0] + "-" + Integer.parseInt(parts[1]) + "-" + Integer.parseInt(parts[2]);
        CardItem cardItem = new CardItem();
        cardItem.setDate(day);
        // Record icons come from buildIconList; without a record the card has none.
        List<SymptomBean> symptomBeans = LitePal.where("date=?", date).find(SymptomBean.class);
        if (symptomBeans.size() != 0) {
            cardItem.setMoodListBeans(buildIconList(symptomBeans.get(0)));
        }

        //上次姨妈日期+周期间隔
        String lastPeriodDatePeriod = DateUtils.addDays(lastPeriodDate, cycleLength);
        //第几天+1
        int days = ((DateUtils.daysBetween(lastPeriodDate, day) + 1) % cycleLength);
        //点击日期不早于下一周期开始
        if (DateUtils.daysBetween(lastPeriodDatePeriod, day) >= 0) {
            //周期天数区分
            if (cycleLength - periodLength > 19) {
                // days = (daysBetween(lastPeriodDate, day) + 1) % cycleLength, so a cycle's first
                // day is 1 and its last is 0. With more than 19 free days the order is: period
                // days 1..period, then cycle − period − 19 safe days, a 10-day window, then safe
                // days including 0. For cycle 28 and period 5: 1–5 period, 6–9 safe, 10–19 window,
                // 20–27 and 0 safe.
                if ((days > 0) && (days <= periodLength)) {
                    //经期
                    cardItem.setCycleNum(0);
                    cardItem.setDays(days);
                    // Period days get pregnancy value 1.
                    cardItem.setPregnancy(1);
                } else if ((days > periodLength) && (days <= periodLength + (cycleLength - periodLength - 19))) {
                    //安全期
                    cardItem.setCycleNum(2);
                    cardItem.setDays(days - periodLength);
                    cardItem.setPregnancy(DateUtils.safePregnancy(day));
                } else if ((days > periodLength + (cycleLength - periodLength - 19)) && (days <= periodLength + (cycleLength - periodLength - 19) + 10)) {
                    //排卵期
                    cardItem.setCycleNum(1);
                    // The window index runs 1..10. The second argument to ovulationPregnancy by
                    // index is 1→30, 2→41, 3→52, 4→63, 5→75, 6→85, 7→75, 8→60, 9→45, 10→30. The
                    // peak at index 6 is the day matchesCycleDay treats as the ovulation day.
                    cardItem.setDays((days) - periodLength - (cycleLength - periodLength - 19));
                    if ((days) - periodLength - (cycleLength - periodLength - 19) == 6) {
                        cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 85));
                    } else if ((days) - periodLength - (cycleLength - periodLength - 19) - 6 == 1) {
                        cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 75));
                    } else if ((days) - periodLength - (cycleLength - periodLength - 19) - 6 == 2) {
                        cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 60));
                    } else if ((days) - periodLength - (cycleLength - periodLength - 19) - 6 == 3) {
                        cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 45));
                    } else if ((days) - periodLength - (cycleLength - periodLength - 19) - 6 == 4) {
                        cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 30));
                    } else if ((days) - periodLength - (cycleLength - periodLength - 19) == 5) {
                        cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 75));
                    } else if ((days) - periodLength - (cycleLength - periodLength - 19) == 4) {
                        cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 63));
                    } else if ((days) - periodLength - (cycleLength - periodLength - 19) == 3) {
                        cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 52));
                    } else if ((days) - periodLength - (cycleLength - periodLength - 19) == 2) {
                        cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 41));
                    } else if ((days) - periodLength - (cycleLength - periodLength - 19) == 1) {
                        cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 30));
                    }
                } else {
                    //安全期
                    cardItem.setCycleNum(2);
                    if (days == 0) {
                        // Day 0, the cycle's last day, reduces to 19 − 10 = 9. Other days count
                        // from the window end: day 20 of a 28-day cycle with period 5 gives 1.
                        cardItem.setDays(cycleLength - periodLength - (cycleLength - periodLength - 19) - 10);
                    } else {
                        cardItem.setDays((days) - periodLength - (cycleLength - periodLength - 19) - 10);
                    }
                    cardItem.setPregnancy(DateUtils.safePregnancy(day));
                }
            } else if ((cycleLength - periodLength <= 19) && cycleLength - periodLength > 9) {
                // With 10 to 19 free days the window follows the period directly and lasts cycle −
                // period − 9 days; fillCardPregnancy sets its rates by index.
                if ((days > 0) && (days <= periodLength)) {
                    //经期
                    cardItem.setCycleNum(0);
                    cardItem.setDays(days);
                    cardItem.setPregnancy(1);
                } else if ((days > periodLength) && (days <= periodLength + (cycleLength - periodLength - 9))) {
                    //排卵期
                    cardItem.setCycleNum(1);
                    cardItem.setDays((days) - periodLength);
                    fillCardPregnancy(day, cardItem, cycleLength, periodLength, days - periodLength);
                } else {
                    //安全期
                    cardItem.setCycleNum(2);
                    if (days == 0) {
                        // Day 0 reduces to 9 here as well.
                        cardItem.setDays(cycleLength - periodLength - (cycleLength - periodLength - 9));
                    } else {
                        cardItem.setDays((days) - periodLength - (cycleLength - periodLength - 9));
                    }
                    cardItem.setPregnancy(DateUtils.safePregnancy(day));
                }
            } else if (cycleLength - periodLength <= 9) {
                // With 9 or fewer free days there is only the period followed by safe days, with
                // no window.
                if ((days > 0) && (days <= periodLength)) {
                    //经期
                    cardItem.setCycleNum(0);
                    cardItem.setDays(days);
                    cardItem.setPregnancy(1);
                } else {
                    //安全期
                    cardItem.setCycleNum(2);
                    if (days == 0) {
                        cardItem.setDays(cycleLength - periodLength);
                    } else {
                        cardItem.setDays(days - periodLength);
                    }
                    cardItem.setPregnancy(DateUtils.safePregnancy(day));
                }
            }
        } else {
            //点击日期在上次姨妈日期之后的当前周期内
            if (DateUtils.daysBetween(lastPeriodDate, day) >= 0) {
                // Days from lastPeriodDate up to the next predicted start follow the same rules,
                // with nowPeriodLength in place of periodLength.
                if (cycleLength - nowPeriodLength > 19) {
                    if ((days > 0) && (days <= nowPeriodLength)) {
                        //经期
                        cardItem.setCycleNum(0);
                        cardItem.setDays(days);
                        cardItem.setPregnancy(1);
                    } else if ((days > nowPeriodLength) && (days <= nowPeriodLength + (cycleLength - nowPeriodLength - 19))) {
                        //安全期
                        cardItem.setCycleNum(2);
                        cardItem.setDays(days - nowPeriodLength);
                        cardItem.setPregnancy(DateUtils.safePregnancy(day));
                    } else if ((days > nowPeriodLength + (cycleLength - nowPeriodLength - 19)) && (days <= nowPeriodLength + (cycleLength - nowPeriodLength - 19) + 10)) {
                        //排卵期
                        cardItem.setCycleNum(1);
                        cardItem.setDays((days) - nowPeriodLength - (cycleLength - nowPeriodLength - 19));
                        if ((days) - nowPeriodLength - (cycleLength - nowPeriodLength - 19) == 6) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 85));
                        } else if ((days) - nowPeriodLength - (cycleLength - nowPeriodLength - 19) - 6 == 1) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 75));
                        } else if ((days) - nowPeriodLength - (cycleLength - nowPeriodLength - 19) - 6 == 2) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 60));
                        } else if ((days) - nowPeriodLength - (cycleLength - nowPeriodLength - 19) - 6 == 3) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 45));
                        } else if ((days) - nowPeriodLength - (cycleLength - nowPeriodLength - 19) - 6 == 4) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 30));
                        } else if ((days) - nowPeriodLength - (cycleLength - nowPeriodLength - 19) == 5) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 75));
                        } else if ((days) - nowPeriodLength - (cycleLength - nowPeriodLength - 19) == 4) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 63));
                        } else if ((days) - nowPeriodLength - (cycleLength - nowPeriodLength - 19) == 3) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 52));
                        } else if ((days) - nowPeriodLength - (cycleLength - nowPeriodLength - 19) == 2) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 41));
                        } else if ((days) - nowPeriodLength - (cycleLength - nowPeriodLength - 19) == 1) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 30));
                        }
                    } else {
                        //安全期
                        cardItem.setCycleNum(2);
                        if (days == 0) {
                            cardItem.setDays(cycleLength - nowPeriodLength - (cycleLength - nowPeriodLength - 19) - 10);
                        } else {
                            cardItem.setDays((days) - nowPeriodLength - (cycleLength - nowPeriodLength - 19) - 10);
                        }
                        cardItem.setPregnancy(DateUtils.safePregnancy(day));
                    }
                } else if ((cycleLength - nowPeriodLength <= 19) && cycleLength - nowPeriodLength > 9) {
                    if ((days > 0) && (days <= nowPeriodLength)) {
                        //经期
                        cardItem.setCycleNum(0);
                        cardItem.setDays(days);
                        cardItem.setPregnancy(1);
                    } else if ((days > nowPeriodLength) && (days <= nowPeriodLength + (cycleLength - nowPeriodLength - 9))) {
                        //排卵期
                        cardItem.setCycleNum(1);
                        cardItem.setDays((days) - nowPeriodLength);
                        fillCardPregnancy(day, cardItem, cycleLength, nowPeriodLength, days - nowPeriodLength);
                        Log.e("1904", "------");
                    } else {
                        //安全期
                        cardItem.setCycleNum(2);
                        if (days == 0) {
                            cardItem.setDays(cycleLength - nowPeriodLength - (cycleLength - nowPeriodLength - 9));
                        } else {
                            cardItem.setDays((days) - nowPeriodLength - (cycleLength - nowPeriodLength - 9));
                        }
                        cardItem.setPregnancy(DateUtils.safePregnancy(day));
                    }
                } else if (cycleLength - nowPeriodLength <= 9) {
                    if ((days > 0) && (days <= nowPeriodLength)) {
                        //经期
                        cardItem.setCycleNum(0);
                        cardItem.setDays(days);
                        cardItem.setPregnancy(1);
                    } else {
                        //安全期
                        cardItem.setCycleNum(2);
                        if (days == 0) {
                            cardItem.setDays(cycleLength - nowPeriodLength);
                        } else {
                            cardItem.setDays(days - nowPeriodLength);
                        }
                        cardItem.setPregnancy(DateUtils.safePregnancy(day));
                    }
                }
            } else {
                //早于上次姨妈日期，按最近的历史记录计算
                HistogramBean histogramBean = LitePal.where("month=?", findNearestMonth(day)).find(HistogramBean.class).get(0);
                // Earlier days use the stored cycle nearest before the day, and get(0) needs one
                // to exist. days1 counts from that cycle's start modulo the cycle's own length.
                int days1 = ((DateUtils.daysBetween(findNearestMonth(day), day) + 1) % histogramBean.getCycle());
                // The same three classes, with the stored cycle and period lengths.
                if (histogramBean.getCycle() - histogramBean.getPeriod() > 19) {
                    if ((days1 > 0) && (days1 <= histogramBean.getPeriod())) {
                        //经期
                        cardItem.setCycleNum(0);
                        cardItem.setDays(days1);
                        cardItem.setPregnancy(1);
                    } else if ((days1 > histogramBean.getPeriod()) && (days1 <= histogramBean.getPeriod() + (histogramBean.getCycle() - histogramBean.getPeriod() - 19))) {
                        //安全期
                        cardItem.setCycleNum(2);
                        cardItem.setDays(days1 - histogramBean.getPeriod());
                        cardItem.setPregnancy(DateUtils.safePregnancy(day));
                    } else if ((days1 > histogramBean.getPeriod() + (histogramBean.getCycle() - histogramBean.getPeriod() - 19)) && (days1 <= histogramBean.getPeriod() + (histogramBean.getCycle() - histogramBean.getPeriod() - 19) + 10)) {
                        //排卵期
                        cardItem.setCycleNum(1);
                        cardItem.setDays((days1) - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19));
                        if ((days1) - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) == 6) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 85));
                        } else if ((days1) - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) - 6 == 1) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 75));
                        } else if ((days1) - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) - 6 == 2) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 60));
                        } else if ((days1) - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) - 6 == 3) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 45));
                        } else if ((days1) - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) - 6 == 4) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 30));
                        } else if ((days1) - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) == 5) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 75));
                        } else if ((days1) - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) == 4) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 63));
                        } else if ((days1) - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) == 3) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 52));
                        } else if ((days1) - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) == 2) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 41));
                        } else if ((days1) - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) == 1) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 30));
                        }
                    } else {
                        //安全期
                        cardItem.setCycleNum(2);
                        if (days1 == 0) {
                            cardItem.setDays(histogramBean.getCycle() - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) - 10);
                        } else {
                            cardItem.setDays((days1) - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) - 10);
                        }
                        cardItem.setPregnancy(DateUtils.safePregnancy(day));
                    }
                } else if ((histogramBean.getCycle() - histogramBean.getPeriod() <= 19) && histogramBean.getCycle() - histogramBean.getPeriod() > 9) {
                    if ((days1 > 0) && (days1 <= histogramBean.getPeriod())) {
                        //经期
                        cardItem.setCycleNum(0);
                        cardItem.setDays(days1);
                        cardItem.setPregnancy(1);
                    } else if ((days1 > histogramBean.getPeriod()) && (days1 <= histogramBean.getPeriod() + (histogramBean.getCycle() - histogramBean.getPeriod() - 9))) {
                        //排卵期
                        cardItem.setCycleNum(1);
                        cardItem.setDays((days1) - histogramBean.getPeriod());
                        fillCardPregnancy(day, cardItem, histogramBean.getCycle(), histogramBean.getPeriod(), days1 - histogramBean.getPeriod());
                    } else {
                        //安全期
                        cardItem.setCycleNum(2);
                        if (days1 == 0) {
                            cardItem.setDays(histogramBean.getCycle() - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 9));
                        } else {
                            cardItem.setDays((days1) - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 9));
                        }
                        cardItem.setPregnancy(DateUtils.safePregnancy(day));
                    }
                } else if (histogramBean.getCycle() - histogramBean.getPeriod() <= 9) {
                    if ((days1 > 0) && (days1 <= histogramBean.getPeriod())) {
                        //经期
                        cardItem.setCycleNum(0);
                        cardItem.setDays(days1);
                        cardItem.setPregnancy(1);
                    } else {
                        //安全期
                        cardItem.setCycleNum(2);
                        if (days1 == 0) {
                            cardItem.setDays(histogramBean.getCycle() - histogramBean.getPeriod());
                        } else {
                            cardItem.setDays(days1 - histogramBean.getPeriod());
                        }
                        cardItem.setPregnancy(DateUtils.safePregnancy(day));
                    }
                }
            }
        }


        return cardItem;
    }

    /**
     * Writes both status lines. cycleNum 0 is a period day, 1 a window day, 2 any other day, 3 the
     * ovulation day; other values leave both texts unchanged.
     */
    public final void showStatusText(int cycleDay, int days, int cycleNum) {
        if (cycleNum == 0) {
            // Example: (3, 3, 0) shows period day 3 and cycle day 3 with the lowest chance label.
            cycleInfoText.setText("姨妈期第" + cycleDay + "天");
            infoText.setText("周期: 第" + days + "天" + "    " + "怀孕概率：极低");
        } else if (cycleNum == 1) {
            cycleInfoText.setText("排卵期第" + cycleDay + "天");
            infoText.setText("周期: 第" + days + "天" + "    " + "怀孕概率：高");
        } else if (cycleNum == 2) {
            cycleInfoText.setText("安全期第" + cycleDay + "天");
            infoText.setText("周期: 第" + days + "天" + "    " + "怀孕概率：低");
        } else if (cycleNum == 3) {
            // For type 3 the first number is not shown.
            cycleInfoText.setText("排卵日");
            infoText.setText("周期: 第" + days + "天" + "    " + "怀孕概率：高");
        }
    }

    /**
     * Returns the month of the record that starts closest on or before targetDate. If no record
     * qualifies, it returns an empty string.
     */
    public final String findNearestMonth(String targetDate) {
        // Loads all rows on every call, so a caller that runs it inside a loop makes one query per
        // item.
        List<HistogramBean> histogramBeans = LitePal.findAll(HistogramBean.class);
        String shortestDate = "";
        // A strict "<" keeps the earliest-listed record on ties.
        int shortestDifference = Integer.MAX_VALUE;
        if (histogramBeans.size() != 0) {
            for (int i = 0; i < histogramBeans.size(); i++) {
                // Rows starting after targetDate are skipped.
                if (DateUtils.daysBetween(histogramBeans.get(i).getMonth(), targetDate) >= 0) {
                    if (DateUtils.daysBetween(histogramBeans.get(i).getMonth(), targetDate) < shortestDifference) {
                        shortestDifference = DateUtils.daysBetween(histogramBeans.get(i).getMonth(), targetDate);
                        shortestDate = histogramBeans.get(i).getMonth();
                    }
                }
            }
        }
        return shortestDate;
    }

    /**
     * 刷新经期和排卵日的日历显示
     */
    public final void refreshSchemeDates(int year, int month) {
        //经期
        periodDates.clear();
        //排卵日
        ovulationDates.clear();
        // Stored cycles are marked the same way as in initCalendars.
        List<HistogramBean> periodHistogramBeans = LitePal.findAll(HistogramBean.class);//查询所有完善的周期日历
        if (periodHistogramBeans.size() != 0) {
            for (int i = 0; i < periodHistogramBeans.size(); i++) {
                periodDates.addAll(DateUtils.getDateRange(periodHistogramBeans.get(i).getMonth(), DateUtils.addDays(periodHistogramBeans.get(i).getMonth(), periodHistogramBeans.get(i).getPeriod() - 1)));//经期
                if (periodHistogramBeans.get(i).getOvulationFirstDay() != null && !"".equals(periodHistogramBeans.get(i).getOvulationFirstDay())) {
                    if (periodHistogramBeans.get(i).getCycleNum() == 4) {
                        ovulationDates.addAll(DateUtils.getDateRange(periodHistogramBeans.get(i).getOvulationFirstDay(), DateUtils.addDays(periodHistogramBeans.get(i).getOvulationFirstDay(), 9)));//排卵日
                    } else if (periodHistogramBeans.get(i).getCycleNum() == 3) {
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
            // The loop runs |daysBetween(lastDate, shown month's day 31 + 62)| / cycleLength
            // times; a 100-day span with a 28-day cycle projects 3 cycles. cycleLength must
            // already be loaded.
            String startDate = "";//单个经期的开始日期
            String endDate = "";//单个经期的结束日期
            if (i == 0) {
                startDate = DateUtils.addDays(PreferenceUtils.getString("lastDate", null), cycleLength * i);
                // As in initCalendars, the first projected cycle uses nowPeriodLength and later
                // ones periodLength.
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
                if (gap > 9 && gap <= 19) {
                    String startDate = DateUtils.addDays(PreferenceUtils.getString("lastDate", null), cycleLength * i + nowPeriodLength);
                    String endDate = DateUtils.addDays(startDate, cycleLength - nowPeriodLength - 9 - 1);
                    datesOfOvulationLog.addAll(DateUtils.getDateRange(startDate, endDate));
                } else if (cycleLength - nowPeriodLength > 19) {
                    // The period terms cancel, so the window starts cycleLength − 19 days into
                    // each cycle.
                    int startTime = cycleLength - periodLength + periodLength - 19;
                    String startDate = DateUtils.addDays(PreferenceUtils.getString("lastDate", null), cycleLength * i + startTime);
                    String endDate = DateUtils.addDays(startDate, 9);
                    datesOfOvulationLog.addAll(DateUtils.getDateRange(startDate, endDate));
                }
            } else {
                Log.e("1904", "gap: " + (cycleLength - nowPeriodLength));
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
        // Unlike initCalendars, this leaves DateUtils.dates and ovulationDates untouched.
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
        // The switch key is the number of fertile-window days, cycle minus period minus 9. Its
        // callers are the branches where cycle minus period is 10 to 19, so the key is 1 to 10; the
        // branches above 19 set the rate themselves.
        switch (cycle - period - 9) {//周期长-经期长-9=排卵期天数
            // The window length decides the curve. A one-day window gets the peak value 85; a key
            // outside 1 to 10 sets no value.
            case 1:
                cardItem.setPregnancy(DateUtils.pregnancyRate(date, 17 * 5));
                break;
            // For window lengths 2 to 5 the peak falls on index 1, and the values after it drop
            // through 75, 60, 45 and 30.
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
            // From length 6 on, the peak moves to index L − 4: 2 for 6, 3 for 7, 4 for 8, 5 for 9
            // and 6 for 10. That is the same day matchesCycleDay picks.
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
            // The values rise through 30, 41, 52, 63 and 75 to the peak of 85 at index 6, then
            // fall again.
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
        // The header is based on the real date's position in the current cycle, and the today link
        // is hidden.
        hintText.setVisibility(View.GONE);
        cycleLength = PreferenceUtils.getInt("cycleLength", 0);//周期长度
        lastPeriodDate = PreferenceUtils.getString("lastDate", null);//上次来月经的时间
        List<HistogramBean> histogramBeans = LitePal.findAll(HistogramBean.class);//查询所有完善的周期日历
        if (histogramBeans.size() != 0) {
            selectedDate = histogramBeans.get(0).getMonth();
        } else {
            selectedDate = lastPeriodDate;
        }

        periodLength = PreferenceUtils.getInt("periodLength", 0);
        nowPeriodLength = PreferenceUtils.getInt("nowPeriodLength", 0);
        // nowDate = days % cycle + 1 runs from 1 to cycle; 30 days after the start in a 28-day
        // cycle gives 3. Unlike buildCardItem, the last day here is cycle, not 0.
        int days = DateUtils.daysSince(lastPeriodDate);
        int nowDate = days % cycleLength + 1;//格式化到1~周期总长
        int gap = cycleLength - nowPeriodLength;//周期长与经期之间的时间差
        if (gap > 19) {
            // It is a period day while nowDate ≤ nowPeriodLength.
            if (nowPeriodLength - nowDate >= 0) {//判断月经状态
                addButton2.setImageResource(R.mipmap.icon_add_period_pny);
                cycleInfoText.setTextColor(getResources().getColor(R.color.date_red_pregnancy));
                arrowImage.setImageResource(R.mipmap.icon_logs_bottom_logo_pny);
                showStatusText(nowDate, nowDate, 0);
                btnRecordPeriod.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);
                btnBackToToday.setVisibility(View.GONE);
            } else {
                // Example with cycle 28 and current period 5 (gap 23). nowDate 8 gives 3 ≤ 4, safe
                // day 3. nowDate 12 gives 7 ≤ 14, window index 12 − 5 − 4 = 3. nowDate 20 gives
                // safe day 1, counted from the window end.
                if ((nowDate - nowPeriodLength) <= (gap - 19)) {
                    addButton2.setImageResource(R.mipmap.icon_add_normal_adapter_pny);
                    cycleInfoText.setTextColor(getResources().getColor(R.color.logs_normal_pny));
                    arrowImage.setImageResource(R.mipmap.icon_logs_bottom_logo_normal_pny);
                    showStatusText(nowDate - nowPeriodLength, nowDate, 2);
                    btnRecordPeriod.setVisibility(View.VISIBLE);
                    addButton.setVisibility(View.GONE);
                    btnBackToToday.setVisibility(View.GONE);
                } else if ((nowDate - nowPeriodLength) <= (gap - 9)) {
                    addButton2.setImageResource(R.mipmap.icon_add_ovulation_adapter_pny);
                    cycleInfoText.setTextColor(getResources().getColor(R.color.home_text_ovulation_pny));
                    arrowImage.setImageResource(R.mipmap.icon_logs_bottom_logo_ovulation_pny);
                    // Index 6 shows type 3, the ovulation day.
                    if (matchesCycleDay(cycleLength, nowPeriodLength, nowDate - nowPeriodLength - (cycleLength - nowPeriodLength - 19))) {
                        showStatusText(nowDate - nowPeriodLength - (cycleLength - nowPeriodLength - 19), nowDate, 3);
                    } else {
                        showStatusText(nowDate - nowPeriodLength - (cycleLength - nowPeriodLength - 19), nowDate, 1);
                    }
                    btnRecordPeriod.setVisibility(View.VISIBLE);
                    addButton.setVisibility(View.GONE);
                    btnBackToToday.setVisibility(View.GONE);
                } else {
                    addButton2.setImageResource(R.mipmap.icon_add_normal_adapter_pny);
                    cycleInfoText.setTextColor(getResources().getColor(R.color.logs_normal_pny));
                    arrowImage.setImageResource(R.mipmap.icon_logs_bottom_logo_normal_pny);
                    showStatusText(nowDate - nowPeriodLength - (cycleLength - nowPeriodLength - 19) - 10, nowDate, 2);
                    // After the window, the start button replaces the end button.
                    btnRecordPeriod.setVisibility(View.GONE);
                    addButton.setVisibility(View.VISIBLE);
                    btnBackToToday.setVisibility(View.GONE);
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
                btnBackToToday.setVisibility(View.GONE);
            } else {
                // The window has gap − 9 days and starts right after the period.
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
                    btnBackToToday.setVisibility(View.GONE);
                } else {
                    addButton2.setImageResource(R.mipmap.icon_add_normal_adapter_pny);
                    cycleInfoText.setTextColor(getResources().getColor(R.color.logs_normal_pny));
                    arrowImage.setImageResource(R.mipmap.icon_logs_bottom_logo_normal_pny);
                    showStatusText(nowDate - nowPeriodLength - (cycleLength - nowPeriodLength - 9), nowDate, 2);
                    btnRecordPeriod.setVisibility(View.GONE);
                    addButton.setVisibility(View.VISIBLE);
                    btnBackToToday.setVisibility(View.GONE);
                }
            }
        } else if (cycleLength - nowPeriodLength <= 9) {
            // With 9 or fewer free days there is no window.
            if (nowPeriodLength - nowDate >= 0) {//判断月经状态
                addButton2.setImageResource(R.mipmap.icon_add_period_pny);
                cycleInfoText.setTextColor(getResources().getColor(R.color.date_red_pregnancy));
                arrowImage.setImageResource(R.mipmap.icon_logs_bottom_logo_pny);
                showStatusText(nowDate, nowDate, 0);
                btnRecordPeriod.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);
                btnBackToToday.setVisibility(View.GONE);
            } else {
                addButton2.setImageResource(R.mipmap.icon_add_normal_adapter_pny);
                cycleInfoText.setTextColor(getResources().getColor(R.color.logs_normal_pny));
                arrowImage.setImageResource(R.mipmap.icon_logs_bottom_logo_normal_pny);
                showStatusText(nowDate - nowPeriodLength, nowDate, 2);
                btnRecordPeriod.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
                btnBackToToday.setVisibility(View.GONE);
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
        // Creates a new object on every call. Callers build two equal objects per date, one for
        // the key string and one as the value.
        CalendarDate calendar1 = new CalendarDate();
        calendar1.year = year;
        calendar1.month = month;
        calendar1.day = day;
        calendar1.dayColor = color;
        // dayType holds the "0"/"1" codes that calendarView's selection handler reads.
        calendar1.dayType = text;
        calendar1.selected = selection;
        return calendar1;
    }

    /**
     * Registered through setOnYearChangeListener; year changes need no action.
     */
    @Override
    public void onYearChange(int year) {

    }

    /**
     * Selections are handled by the anonymous listeners set in initCalendars.
     */
    @Override
    public void onCalendarSelect(CalendarDate calendar1, boolean isClick) {
    }

    /**
     * 判断排卵期内的某一天是否为排卵日
     */
    public final boolean matchesCycleDay(int cycle, int period, int i) {
        // Decides whether window index i is the ovulation day. With more than 19 free days the
        // window has 10 days and index 6 matches.
        if ((cycle - period) > 19) {
            return i == 6;
        } else if ((cycle - period) <= 19 && (cycle - period) > 9) {
            // L = cycle − period − 9 is the window length. L 1 matches any index, L 2–5 index 1, L
            // 6–10 index L − 4. Cycle 24 with period 5 gives L 10 and index 6.
            switch (cycle - period - 9) {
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
            // With 9 or fewer free days there is no window, so no day matches.
            return false;
        }
    }

    @Override
    public boolean onCalendarIntercept(CalendarDate calendar1) {
        // No date is intercepted.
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

    /**
     * A period that ends on the day its current length already gives needs no change: the stored
     * lengths and marks stay as they are.
     */
    public void onPeriodEndToday() {
    }

    // Static access to the screen's views, state and steps, for the listeners above; each returns
    // the field it names or runs the step.

    public static ConstraintLayout getBottomLayout(PregnancyActivity activity) {
        return activity.bottomLayout;
    }

    public static CalendarView getCalendarView(PregnancyActivity activity) {
        return activity.calendarView;
    }

    public static CalendarView getLogCalendar(PregnancyActivity activity) {
        return activity.logCalendar;
    }

    public static SlidingUpPanelLayout getSlidingPanel(PregnancyActivity activity) {
        return activity.slidingPanel;
    }

    public static ViewPager getViewPager(PregnancyActivity activity) {
        return activity.viewPager;
    }

    /** The record area of the selected day (its icon lists). */
    public static RelativeLayout getMoodListLayout(PregnancyActivity activity) {
        return activity.contentLayout;
    }

    /** The "period ended" button. */
    public static Button getPeriodEndButton(PregnancyActivity activity) {
        return activity.btnRecordPeriod;
    }

    /** The "period started" button. */
    public static Button getPeriodStartButton(PregnancyActivity activity) {
        return activity.addButton;
    }

    /** The "back to today" button. */
    public static Button getBackToTodayButton(PregnancyActivity activity) {
        return activity.btnBackToToday;
    }

    /** The notice that future days cannot be recorded. */
    public static TextView getHintText(PregnancyActivity activity) {
        return activity.dateHintText;
    }

    /** The "today" link under the month calendar. */
    public static TextView getTodayLink(PregnancyActivity activity) {
        return activity.hintText;
    }

    public static TextView getCycleText(PregnancyActivity activity) {
        // cycleText shows when the selected day is not today, and tapping it returns both
        // calendars.
        return activity.cycleText;
    }

    public static TextView getDateText(PregnancyActivity activity) {
        return activity.dateText;
    }

    public static TextView getSummaryText(PregnancyActivity activity) {
        // Returns emptyText, which holds the log calendar's year-month title.
        return activity.emptyText;
    }

    /** The status line of the selected day ("姨妈期第3天"). */
    public static TextView getTodayText(PregnancyActivity activity) {
        return activity.cycleInfoText;
    }

    /** The add-record icon. */
    public static ImageView getPrevImage(PregnancyActivity activity) {
        return activity.addButton2;
    }

    public static ImageView getNextImage(PregnancyActivity activity) {
        // Returns arrowImage, whose image follows the day's phase.
        return activity.arrowImage;
    }

    public static RecyclerView getMoodRecycler(PregnancyActivity activity) {
        return activity.moodRecycler;
    }

    public static RecyclerView getSymptomRecycler(PregnancyActivity activity) {
        // Returns the second icon row, bound to extraIcons.
        return activity.moodListSecondRecycler;
    }

    public static CardPagerAdapter getCardPagerAdapter(PregnancyActivity activity) {
        return activity.cardPagerAdapter;
    }

    public static MoodListAdapter getIconAdapter(PregnancyActivity activity) {
        return activity.iconAdapter;
    }

    public static MoodListAdapter getOverflowAdapter(PregnancyActivity activity) {
        return activity.overflowAdapter;
    }

    public static SymptomsAdapter getSymptomAdapter(PregnancyActivity activity) {
        return activity.symptomsAdapter;
    }

    public static AnyLayer getMoodLayer(PregnancyActivity activity) {
        // Returns addSymptomsLayer, which is null until the layer is first shown.
        return activity.addSymptomsLayer;
    }

    public static List<MoodListBean> getMoodBeans(PregnancyActivity activity) {
        return activity.moodBeans;
    }

    public static List<MoodListBean> getSavedMoods(PregnancyActivity activity) {
        // Returns extraIcons, the overflow of the first row.
        return activity.extraIcons;
    }

    public static List<MoodListBean> getPendingMoods(PregnancyActivity activity) {
        // Returns detailItems, the full list used by the add-symptoms layer.
        return activity.detailItems;
    }

    public static List<Long> getTimestamps(PregnancyActivity activity) {
        // Returns the live list that buildCardItem appends to, not a copy.
        return activity.timestamps;
    }

    /** The selected day. */
    public static String getTodayDate(PregnancyActivity activity) {
        return activity.todayDate;
    }

    public static String getLastPeriodDate(PregnancyActivity activity) {
        return activity.lastPeriodDate;
    }

    /** The first day of the calendars: the first stored cycle, or the last period date. */
    public static String getStartDate(PregnancyActivity activity) {
        return activity.selectedDate;
    }

    /** Today's year and month ("2024-3"). */
    public static String getCurrentYearMonth(PregnancyActivity activity) {
        return activity.currentYearMonth;
    }

    public static String getClosestMonth(PregnancyActivity activity) {
        // Runs a full query on each call.
        return activity.findClosestMonth();
    }

    public static int getCycleLength(PregnancyActivity activity) {
        return activity.cycleLength;
    }

    public static int getPeriodLength(PregnancyActivity activity) {
        return activity.periodLength;
    }

    /** The length of the current period. */
    public static int getNowPeriodLength(PregnancyActivity activity) {
        return activity.nowPeriodLength;
    }

    public static int getCycleNum(PregnancyActivity activity) {
        return activity.cycleNum;
    }

    public static long getLastClickTime(PregnancyActivity activity) {
        return activity.lastClickTime;
    }

    public static boolean isDialogShowing(PregnancyActivity activity) {
        return activity.dialogShowing;
    }

    public static boolean isPaused(PregnancyActivity activity) {
        // isPaused and isNavigating read the same flag, so setting it through either pair blocks
        // both kinds of tap.
        return activity.isClickBlocked;
    }

    public static boolean setPaused(PregnancyActivity activity, boolean blocked) {
        activity.isClickBlocked = blocked;
        return blocked;
    }

    public static boolean isNavigating(PregnancyActivity activity) {
        // Same flag as isPaused.
        return activity.isClickBlocked;
    }

    public static boolean setNavigating(PregnancyActivity activity, boolean blocked) {
        activity.isClickBlocked = blocked;
        return blocked;
    }

    public static boolean setAddSymptomsShowing(PregnancyActivity activity, boolean showing) {
        activity.addSymptomsShowing = showing;
        return showing;
    }

    /** Shows today's status in the header. */
    public static void refreshHeader(PregnancyActivity activity) {
        // Recomputes the header from the date for the real today.
        activity.refreshCycleState();
    }

}
