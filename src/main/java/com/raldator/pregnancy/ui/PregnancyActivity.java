package com.raldator.pregnancy.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.raldator.pregnancy.bean.HistogramBean;
import com.raldator.pregnancy.bean.MoodListBean;
import com.raldator.pregnancy.bean.SymptomBean;
import com.raldator.pregnancy.calendarview.CalendarView;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import lib.shared.pregnancy.util.PagerAdapter2;
import lib.shared.pregnancy.util.DateUtils;
import lib.shared.pregnancy.util.CardPagerAdapter;
import lib.shared.pregnancy.util.MoodListAdapter;
import lib.shared.pregnancy.util.SymptomsAdapter;
import lib.shared.pregnancy.util.PreferenceUtils;
import lib.base.ui.util.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

import per.goweii.anylayer.AnyLayer;

public class PregnancyActivity extends BFYBaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener, CalendarView.OnCalendarClickListener {

    public Button btnRecordPeriod;
    public Button btnRecordOvulation;
    public ImageView arrowImage;
    public ImageView arrowImage2;
    public TextView expandButton;
    public TextView cycleInfoText;
    public TextView hintText;
    public TextView dateHintText;
    public CalendarView logCalendar;
    public ViewPager viewPager;
    public RelativeLayout contentLayout;

    public TextView infoText;
    public RecyclerView moodRecycler;
    public CalendarView calendarView;
    public TextView dateText;
    public TextView cycleText;
    public RecyclerView moodListSecondRecycler;
    public RelativeLayout calendarHeaderLayout;
    public TextView titleText;
    public SlidingUpPanelLayout slidingPanel;

    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public SymptomsAdapter calendarHelper;
    public MoodListAdapter iconAdapter;

    public Button addButton;
    public ImageView backImage;
    public ImageView stateImage;
    public ConstraintLayout bottomLayout;
    public TextView emptyText;

    public List<String> labelList = new ArrayList<>();
    public List<String> selectedLabelList = new ArrayList<>();

    public List<MoodListBean> moodBeans = new ArrayList<>();

    public List<MoodListBean> extraIcons = new ArrayList<>();
    public int cycleLength;
    public int periodLength;
    public String lastPeriodDate = "";
    public String currentYearMonth = "";

    public String selectedDate = "";

    public String todayDate = "";

    public List<MoodListBean> detailItems = new ArrayList<>();

    public int nowPeriodLength;
    public List<Long> timestamps = new ArrayList<>();

    public boolean isClickBlocked = false;
    public long lastClickTime = 0L;
    public boolean isEditMode = false;
    public boolean isDialogShown;

    public AnyLayer dialogLayer;
    public AnyLayer addSymptomsLayer;

    public CardPagerAdapter cycleHelper;

    public PagerAdapter2 pageTransformer;
    public MoodListAdapter moodDialog;

    public int cycleNum = 0;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_pregnancy;
    }

    // Moves the stored last period date forward by the whole cycles that have passed
    // and, after the first start, records each passed cycle as a HistogramBean.
    public final void init() {
        String lastDate = PreferenceUtils.getString("lastDate", null);
        int cycleLength = PreferenceUtils.getInt("cycleLength", 0);
        int periodLength = PreferenceUtils.getInt("periodLength", 0);

        // On the first start no HistogramBean is saved; the date is only moved forward, and
        // nowPeriodLength is seeded from periodLength.
        if (!PreferenceUtils.getBoolean("isNotFirstInto", false)) {
            // When the stored last date is at least two cycles old, it jumps forward by the whole
            // number of cycles passed. Example: cycle 28 and 60 days ago gives gap 2, so lastDate
            // moves 56 days ahead. A cycleLength of 0 makes the comparison true for any past date,
            // and the division that follows throws.
            if (DateUtils.daysFromToday(lastDate) >= PreferenceUtils.getInt("cycleLength", 0) * 2) {
                int gap = DateUtils.daysFromToday(lastDate) / PreferenceUtils.getInt("cycleLength", 0);
                String realLastDate = DateUtils.addDays(lastDate, PreferenceUtils.getInt("cycleLength", 0) * gap);
                PreferenceUtils.putString("lastDate", realLastDate);
            } else if (DateUtils.daysFromToday(lastDate) >= PreferenceUtils.getInt("cycleLength", 0)) {
                String realLastDate = DateUtils.addDays(lastDate, PreferenceUtils.getInt("cycleLength", 0));
                PreferenceUtils.putString("lastDate", realLastDate);
            }
            PreferenceUtils.putInt("nowPeriodLength", periodLength);
            PreferenceUtils.putBoolean("isNotFirstInto", true);
        } else {
            // After the first start, every cycle that has passed is also saved as a HistogramBean
            // before the date moves on.
            if (DateUtils.daysFromToday(lastDate) >= PreferenceUtils.getInt("cycleLength", 0) * 2) {
                int gap = DateUtils.daysFromToday(lastDate) / PreferenceUtils.getInt("cycleLength", 0);
                String realLastDate = DateUtils.addDays(lastDate, PreferenceUtils.getInt("cycleLength", 0) * gap);
                PreferenceUtils.putString("lastDate", realLastDate);

                // Only lastDate was rewritten in preferences. The local lastDate still holds the
                // old start, so this count and the loop bound below still measure from the old
                // date.
                Log.e("2006", "forGap: " + DateUtils.daysFromToday(lastDate) / PreferenceUtils.getInt("cycleLength", 0));
                // The loop bound is recomputed on each pass, but lastDate does not change inside
                // the loop. Example: 60 days and cycle 28 gives m = 0 and 1, which saves cycles
                // starting on the old date and 28 days after it.
                for (int m = 0; m < DateUtils.daysFromToday(lastDate) / PreferenceUtils.getInt("cycleLength", 0); m++) {
                    String month = DateUtils.addDays(lastDate, PreferenceUtils.getInt("cycleLength", 0) * m);
                    Log.e("2006", "realLastDate: " + month);
                    HistogramBean histogramBean = new HistogramBean();
                    histogramBean.setMonth(month);
                    histogramBean.setCycle(cycleLength);
                    histogramBean.setPeriod(periodLength);
                    // diff is the number of days in the cycle after the period ends. It decides
                    // how many phases the cycle is split into (cycleNum) and where ovulation
                    // starts.
                    int diff = cycleLength - periodLength;
                    // With more than 19 days after the period, ovulation begins diff - 19 days
                    // after the period ends. Example: cycle 30 and period 5 give diff 25, so
                    // ovulation starts 6 + 5 = 11 days after the month start.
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
                    histogramBean.save();
                }

            } else if (DateUtils.daysFromToday(lastDate) >= PreferenceUtils.getInt("cycleLength", 0)) {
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
        getSwipeBackLayout().setEnableGesture(false);
        DateUtils.typeface = Typeface.createFromAsset(getAssets(), "fonts/" + "BEBAS_pregnancy.ttf");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        titleText = findViewById(R.id.tvSecurity);
        if (!SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security"))) {
            titleText.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        setBarForWhite();
        Log.e("afasfas", "111");

        bindViews();
        bindClickListeners();

        // init must run before the calendars and pager are built so that they read the
        // rolled-forward lastDate and the new HistogramBean rows.
        init();
        initSymptomTranslations();

        Log.e("afasfas", "222222");
        Calendar calendar = Calendar.getInstance();
        // The month and day are not zero-padded (for example "2024-3-5"), so date strings here do
        // not match dateFormat's "yyyy-MM-dd". The code below splits them on "-".
        todayDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        // The header starts hidden and fades in as the panel slides up, while the expand button
        // fades out by the same amount.
        calendarHeaderLayout.setAlpha(0F);
        slidingPanel.a(new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                Log.e("1904", "onPanelStateChanged " + newState.toString());
            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i("1904", "onPanelSlide, offset " + slideOffset);
                calendarHeaderLayout.setAlpha(slideOffset);
                expandButton.setAlpha(1F - slideOffset);
            }
        });


        calendarView.scrollToCurrent();
        calendarView.setCalendarItemHeight((int) (getResources().getDimension(R.dimen.home_log_item_height_pregnancy)));

        refreshCycleState();
        dateText.setText(DateUtils.formatDate(todayDate));
        Log.e("afasfas", "33333");
        initCalendars();

        Log.e("afasfas", "4444444");
        initViewPager();

        calendarView.scrollToDate(Integer.parseInt(todayDate.split("-")[0]), Integer.parseInt(todayDate.split("-")[1]), Integer.parseInt(todayDate.split("-")[2]));
        logCalendar.scrollToDate(Integer.parseInt(todayDate.split("-")[0]), Integer.parseInt(todayDate.split("-")[1]), Integer.parseInt(todayDate.split("-")[2]));

        List<HistogramBean> hisList = LitePal.findAll(HistogramBean.class);
        // The calendars can scroll back to the month of the first stored HistogramBean. Without
        // one, they start at lastPeriodDate. If that is also empty, no range is set.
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
        // This overrides the item height set from the dimension resource earlier in the method.
        calendarView.setCalendarItemHeight(DensityUtils.dp2px(50F));
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skip the refresh when the activity is closing, since the views are about to be torn
        // down.
        if (isFinishing()) {
            return;
        }
        // Result 101 resets both calendars to today, clears records, and rebuilds everything,
        // including the date range. Result 102 only rebuilds the calendars and pager.
        if (resultCode == 101) {
            Log.e("1904", "=====onActivityResult=====");

            calendarView.scrollToDate(Integer.parseInt(todayDate.split("-")[0]), Integer.parseInt(todayDate.split("-")[1]), Integer.parseInt(todayDate.split("-")[2]));
            logCalendar.scrollToDate(Integer.parseInt(todayDate.split("-")[0]), Integer.parseInt(todayDate.split("-")[1]), Integer.parseInt(todayDate.split("-")[2]));

            Log.e("1904", "todayText: " + cycleInfoText.getText().toString().toLowerCase());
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
        if (resultCode == 102) {
            initCalendars();
            initViewPager();
        }
        if (resultCode == 103) {
            // Result 103 reloads today's symptoms. When none are stored, the open add-symptoms
            // layer is closed.
            List<SymptomBean> symptomBeanList = LitePal.where("date=?", todayDate).find(SymptomBean.class);
            if (symptomBeanList != null && symptomBeanList.size() != 0) {
                fillMoodList(symptomBeanList.get(0));
                calendarHelper.notifyDataSetChanged();
            } else if (addSymptomsLayer != null) {
                addSymptomsLayer.dismiss();
            }
            initCalendars();
            initViewPager();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first collapses an expanded or anchored panel and returns false. The activity
            // finishes only when the panel is already collapsed.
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
        // Clicks are blocked while another screen is opening. Returning to this screen lets clicks
        // through again.
        isClickBlocked = false;
    }

    /**
     * Selects the LitePal database that holds HistogramBean and SymptomBean. It must run before
     * any LitePal query in this feature, which is why startActivity calls it first.
     */
    public static void configureDatabase() {
        LitePalDB litePalDB = new LitePalDB("pregnancyDB", 2);
        litePalDB.addClassName(HistogramBean.class.getName());
        litePalDB.addClassName(SymptomBean.class.getName());
        LitePal.use(litePalDB);
    }

    public static void startActivity(Context context, String str) {
        configureDatabase();
        // Until pregnancyFirstInto is cleared, the user is sent to PregnancyStateActivity instead
        // of this screen. The security extra is passed through in both cases and checked in
        // initBaseView.
        boolean firstInto = PreferenceUtils.getBoolean("pregnancyFirstInto", true);

        if (firstInto) {
            Intent intent = new Intent(context, PregnancyStateActivity.class);
            intent.putExtra("security", str);
            context.startActivity(intent);
        } else {
            // Taps within 2000 ms of the last one are ignored, so the activity is not opened
            // twice.
            if (DateUtils.isFastClick(2000)) return;
            Intent intent = new Intent(context, PregnancyActivity.class);
            intent.putExtra("security", str);
            context.startActivity(intent);
        }
    }

    /**
     * Returns the month of the stored cycle that started most recently on or before today. Only
     * starts fewer than 100 days back count. The result is "" when there are no rows or no cycle
     * qualifies.
     */
    public final String findClosestMonth() {
        String findMonth = "";
        List<HistogramBean> all = LitePal.findAll(HistogramBean.class);
        if (all.size() != 0) {
            int temp = 100;
            for (int i = 0; i < all.size(); i++) {
                if (DateUtils.daysBetween(all.get(i).getMonth(), todayDate) >= 0 && DateUtils.daysBetween(all.get(i).getMonth(), todayDate) < temp) {
                    temp = DateUtils.daysBetween(all.get(i).getMonth(), todayDate);
                    findMonth = all.get(i).getMonth();
                }
            }
        }
        return findMonth;
    }

}
