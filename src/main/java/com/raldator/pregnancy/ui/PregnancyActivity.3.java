package com.raldator.pregnancy.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.raldator.pregnancy.R;
import com.raldator.pregnancy.bean.HistogramBean;
import com.raldator.pregnancy.bean.MoodListBean;
import com.raldator.pregnancy.bean.SymptomBean;
import com.raldator.pregnancy.calendarview.CalendarView;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.core.feature.support.CardPagerAdapter;
import app.core.feature.support.DateUtils;
import app.core.feature.support.MoodCallback;
import app.core.feature.support.MoodDialog;
import app.core.feature.support.PagerAdapter2;
import app.core.feature.support.PreferenceUtils;
import app.core.feature.support.SymptomsAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class PregnancyActivity extends BFYBaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener,
        CalendarView.OnCalendarClickListener {
    /**
     * 周期
     */
    public int cycleIndex;
    /**
     * 经期
     */
    public int period;
    public int periodNow;
    public CardPagerAdapter cardPagerAdapter;
    public PagerAdapter2 pagerTransformer;
    public AnyLayer dialogLayer;
    public AnyLayer addSymptomsLayer;
    /**
     * 添加症状弹窗显示中
     */
    public boolean addSymptomsShowing;
    public TextView titleText;
    public ImageView backImage;
    public TextView dateText;
    public CalendarView calendarView;// 日历控件
    public SlidingUpPanelLayout slidingPanel;
    public RelativeLayout calendarHeaderLayout;
    public CalendarView logCalendar;// 下拉日历控件
    public TextView hintText;
    public Button btnRecordPeriod;
    public Button addButton;
    public Button btnRecordOvulation;
    public ImageView addButton2;// 新增
    public ImageView arrowImage;
    public TextView cycleInfoText;
    public TextView infoText;
    public TextView emptyText;
    // moodlist
    public RelativeLayout contentLayout;
    public RecyclerView moodRecycler;
    public RecyclerView moodListSecondRecycler;
    public ViewPager viewPager;
    public TextView cycleText;
    public ConstraintLayout bottomLayout;
    public TextView expandButton;
    public TextView dateHintText;
    public ImageView arrowImage2;
    /**
     * 今天日期
     */
    public String todayDate = "";
    public String currentYearMonth = "";
    public String lastPeriodDate = "";
    public String selectedDate = "";
    public List<MoodListBean> moodListBeans = new ArrayList<>();
    //滑动的时间戳
    public List<Long> timestamps = new ArrayList<>();

    public boolean isClickBlocked = false;

    public long lastClickTime = 0;
    public boolean isDialogShowing = false;


    /**
     * 记录选项的英文到中文的对照表
     */
    public final void initTranslations() {
        // The table is cleared first so repeated calls do not keep stale entries.
        DateUtils.translations.clear();
        DateUtils.translations.put("No sex", "没有");
        DateUtils.translations.put("Protected", "保护性行为");
        DateUtils.translations.put("Unprotected", "无保护性行为");
        DateUtils.translations.put("Masturbation", "自慰");
        // Keys must match the stored option text exactly, including the three inner spaces.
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

    public final void initCardPager() {
        Log.e("1912", "==== start ====");
        cycleIndex = PreferenceUtils.getInt("cycleLength", 0);
        lastPeriodDate = PreferenceUtils.getString("lastDate", null);


        List<HistogramBean> all = LitePal.findAll(HistogramBean.class);
        if (all.size() != 0) {
            // The first stored HistogramBean fixes where the cards begin. With no records, the
            // saved "lastDate" preference is used instead.
            selectedDate = all.get(0).getMonth();
        } else {
            selectedDate = lastPeriodDate;
        }

        period = PreferenceUtils.getInt("periodLength", 0);
        periodNow = PreferenceUtils.getInt("nowPeriodLength", 0);

        // The timestamp list is cleared so a rebuild does not keep entries from earlier cards and
        // shift the position-to-date mapping.
        timestamps.clear();
        cardPagerAdapter = new CardPagerAdapter(this, new MoodCallback() {
            @Override
            public void onCardClick() {
                // Taps are ignored while the mood layer is showing, so the calendar is not
                // reloaded underneath it.
                if (PregnancyActivity.getMoodLayer(PregnancyActivity.this) != null
                        && PregnancyActivity.getMoodLayer(PregnancyActivity.this).isShow()) {
                    return;
                }
                PregnancyActivity.reloadCalendar(PregnancyActivity.this);
            }

            @Override
            public void onRecordClick() {
                // The navigating flag blocks a second launch from repeated taps until it is
                // cleared again.
                if (PregnancyActivity.isNavigating(PregnancyActivity.this)) {
                    return;
                }
                PregnancyActivity.setNavigating(PregnancyActivity.this, true);
                Intent intent = new Intent(PregnancyActivity.this, PregnancyRecordActivity.class);
                intent.putExtra("selectDate", PregnancyActivity.getTodayDate(PregnancyActivity.this));
                // Days before lastPeriodDate use the stored record for the closest month; today or
                // later compares against cycleIndex.
                if (DateUtils.daysBetween(PregnancyActivity.getLastPeriodDate(PregnancyActivity.this), PregnancyActivity.getTodayDate(PregnancyActivity.this)) >= 0) {
                    if (DateUtils.daysBetween(PregnancyActivity.getLastPeriodDate(PregnancyActivity.this), PregnancyActivity.getTodayDate(PregnancyActivity.this)) < PregnancyActivity.getCycleIndex(PregnancyActivity.this)) {
                        intent.putExtra("isPeriod", true);
                    } else {
                        intent.putExtra("isPeriod", false);
                    }
                } else {
                    //小于这一天
                    List<HistogramBean> historyDates = LitePal.where("month=?", PregnancyActivity.getClosestMonth(PregnancyActivity.this)).find(HistogramBean.class);
                    // This needs at least one stored record for that month; an empty result throws
                    // here.
                    HistogramBean closestDate = historyDates.get(0);
                    // In the earlier record, isPeriod is true only while today falls within that
                    // record's period days.
                    if (DateUtils.daysBetween(closestDate.getMonth(), PregnancyActivity.getTodayDate(PregnancyActivity.this)) < closestDate.getPeriod()) {
                        intent.putExtra("isPeriod", true);
                    } else {
                        intent.putExtra("isPeriod", false);
                    }
                }
                // Request code 0 is shared with the settings screen started from the slide icon.
                startActivityForResult(intent, 0);
            }
        });

        // Cards run from selectedDate through seven days after today.
        List<String> datesBetween = DateUtils.getDatesBetween(selectedDate, DateUtils.addDays(todayDate, 7));
        for (int i = 0; i < datesBetween.size(); i++) {
            cardPagerAdapter.addItem(buildCardItem(datesBetween.get(i)));
        }

        // onPageSelected reads timestamps by page position, so the list must hold one entry per
        // card in date order.
        Collections.sort(timestamps);
        this.pagerTransformer = new PagerAdapter2(this.viewPager, this.cardPagerAdapter);
        this.viewPager.setAdapter(this.cardPagerAdapter);
        this.viewPager.setPageTransformer(false, this.pagerTransformer);
        // Three pages are kept on each side of the current card.
        this.viewPager.setOffscreenPageLimit(3);
        // The starting page index is the day offset from selectedDate, because there is one card
        // per day from selectedDate on. Example: a selectedDate 40 days ago opens page 40.
        this.viewPager.setCurrentItem(DateUtils.daysBetween(selectedDate, todayDate), false);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Dates are formatted as year-month-day split on "-", and the three parts feed
                // scrollToCalendar in that order.
                String date = DateUtils.formatDate((Long) PregnancyActivity.getTimestamps(PregnancyActivity.this).get(position));
                PregnancyActivity.getCalendarView(PregnancyActivity.this).scrollToCalendar(Integer.parseInt(date.split("-")[0]), Integer.parseInt(date.split("-")[1]), Integer.parseInt(date.split("-")[2]));
                // After 500 ms the pull-down calendar is always scrolled back to today, whichever
                // page was picked.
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
        btnRecordOvulation = findViewById(R.id.btn_period_today);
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
        // This flag stops the layer being stacked twice; only the dismiss listener resets it.
        if (addSymptomsShowing) {
            return;
        }
        addSymptomsShowing = true;
        addSymptomsLayer = AnyLayer.with(PregnancyActivity.this);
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
                        ImageView ivAdd = (ImageView) anyLayer.getView(R.id.iv_add_symptoms);
                        // The add icon follows today's status text: period first, then ovulation,
                        // then normal.
                        if (PregnancyActivity.getTodayText(PregnancyActivity.this).getText().toString().contains("姨妈")
                        ) {
                            ivAdd.setImageResource(R.mipmap.icon_add_pny);
                        } else if (PregnancyActivity.getTodayText(PregnancyActivity.this).getText().toString().contains("排卵")
                        ) {
                            ivAdd.setImageResource(R.mipmap.icon_add_ovulation_pny);
                        } else {
                            ivAdd.setImageResource(R.mipmap.icon_add_normal_pny);
                        }
                        RecyclerView rcAddSymptoms = (RecyclerView) anyLayer.getView(R.id.rc_add_symptoms);
                        TextView tvAddSymptomsDate = (TextView) anyLayer.getView(R.id.tv_add_symptoms_date);
                        tvAddSymptomsDate.setText(DateUtils.formatDisplay(PregnancyActivity.getTodayDate(PregnancyActivity.this)));
                        List<SymptomBean> all = LitePal.where("date=?", PregnancyActivity.getTodayDate(PregnancyActivity.this)).find(SymptomBean.class);
                        // The symptom list and its adapter are set up only when a SymptomBean
                        // exists for today; otherwise the list stays empty.
                        if (all != null && all.size() != 0) {
                            SymptomBean symptomBean = all.get(0);
                            PregnancyActivity.applySymptomIcons(PregnancyActivity.this, symptomBean);
                            LinearLayoutManager layoutManager2 = new LinearLayoutManager(PregnancyActivity.this);
                            layoutManager2.setOrientation(RecyclerView.VERTICAL);
                            rcAddSymptoms.setLayoutManager(layoutManager2);
                            Log.e("asfasfaf", "a" + PregnancyActivity.getPendingMoods(PregnancyActivity.this).size());
                            PregnancyActivity.setCalendarHelper(PregnancyActivity.this, new SymptomsAdapter(PregnancyActivity.this, PregnancyActivity.getPendingMoods(PregnancyActivity.this)));
                            rcAddSymptoms.setAdapter(PregnancyActivity.getSymptomAdapter(PregnancyActivity.this));
                        }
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
                                // initCardPager, so the two must be changed together.
                                if (DateUtils.daysBetween(PregnancyActivity.getLastPeriodDate(PregnancyActivity.this), PregnancyActivity.getTodayDate(PregnancyActivity.this)) >= 0) {
                                    if (DateUtils.daysBetween(PregnancyActivity.getLastPeriodDate(PregnancyActivity.this), PregnancyActivity.getTodayDate(PregnancyActivity.this)) < PregnancyActivity.getCycleIndex(PregnancyActivity.this)) {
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


    public final void showRemoveDialog() {
        // A second remove dialog is not opened while one is showing.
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
        List<HistogramBean> all = LitePal.findAll(HistogramBean.class);
        if (all.size() != 0) {
            String lastDate = "";
            HistogramBean lastBean = null;
            // Only records that start 0 to 99 days before today can be picked. If none qualifies,
            // lastBean stays null.
            int minDay = 100;
            for (int i = 0; i < all.size(); i++) {
                // Records that start after today are skipped here; the nearest start on or before
                // today wins.
                if (DateUtils.daysBetween(all.get(i).getMonth(), todayDate) >= 0) {
                    if (DateUtils.daysBetween(all.get(i).getMonth(), todayDate) < minDay) {
                        minDay = DateUtils.daysBetween(all.get(i).getMonth(), todayDate);
                        lastDate = all.get(i).getMonth();
                        lastBean = all.get(i);
                    }
                }
            }
            // When the nearest start is the newest stored record, it updates that record's cycle
            // and ovulation data in place; otherwise the branch below also repairs a record that
            // starts after today.
            if (lastDate.equals(all.get(all.size() - 1).getMonth())) {
                //当最后一天时
                if (DateUtils.daysBetween(lastDate, todayDate) < 18) {
                    Dialog dialog = new MoodDialog(this);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    return;
                } else {
                    // Only this branch moves the saved "lastDate" preference to today.
                    PreferenceUtils.putString("lastDate", todayDate);
                    HistogramBean histogramBean = new HistogramBean();
                    histogramBean.setMonth(lastDate);
                    // The cycle of the nearest start is closed at today: the days from that start
                    // to today become its length.
                    histogramBean.setCycle(DateUtils.daysBetween(lastDate, todayDate));
                    // The gap is cycle days minus period days. Example: 30 days since the start
                    // with a 5-day period gives a gap of 25, which is over 19, so cycleNum is 4.
                    if (DateUtils.daysBetween(lastDate, todayDate) - all.get(all.size() - 1).getPeriod() > 19) {
                        histogramBean.setCycleNum(4);
                        int period = all.get(all.size() - 1).getPeriod();
                        // The period terms cancel, so the ovulation start is the cycle days minus
                        // 19 after lastDate. With 30 days that is lastDate plus 11.
                        histogramBean.setOvulationFirstDay(DateUtils.addDays(lastDate, DateUtils.daysBetween(lastDate, todayDate) - all.get(all.size() - 1).getPeriod() - 19 + period));
                    } else if (DateUtils.daysBetween(lastDate, todayDate) - all.get(all.size() - 1).getPeriod() > 9 &&
                            DateUtils.daysBetween(lastDate, todayDate) - all.get(all.size() - 1).getPeriod() <= 19) {
                        histogramBean.setCycleNum(3);
                        // A gap of 10 to 19 days puts the ovulation start right after the period,
                        // at lastDate plus the period length.
                        histogramBean.setOvulationFirstDay(DateUtils.addDays(lastDate, all.get(all.size() - 1).getPeriod()));
                    } else if (DateUtils.daysBetween(lastDate, todayDate) - all.get(all.size() - 1).getPeriod() <= 9) {
                        // A gap of 9 days or less sets cycleNum 2 and leaves the ovulation start
                        // unset.
                        histogramBean.setCycleNum(2);
                    }
                    histogramBean.setPeriod(all.get(all.size() - 1).getPeriod());
                    // updateAll rewrites every existing row whose month equals lastDate; it does
                    // not insert a new row.
                    histogramBean.updateAll("month=?", lastDate);
                }
            } else {
                //小于这一天
                if (DateUtils.daysBetween(lastDate, todayDate) < 18) {
                    Dialog dialog = new MoodDialog(this);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    return;
                } else {
                    HistogramBean histogramBean = new HistogramBean();
                    histogramBean.setMonth(lastDate);
                    histogramBean.setCycle(DateUtils.daysBetween(lastDate, todayDate));
                    // lastBean is assigned whenever lastDate is, so it is non-null here once the
                    // 18-day check has passed.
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
                    // This finds a record that starts after today but less than its own cycle
                    // length ahead. When several match, the last one in the list wins.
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
                    if (originHistogramBean != null) {
                        HistogramBean newHistogramBean = new HistogramBean();
                        newHistogramBean.setMonth(todayDate);
                        // The moved record starts today, so its cycle grows by the days between
                        // today and its old start. Example: an old start 5 days ahead with a
                        // 28-day cycle becomes a 33-day cycle.
                        newHistogramBean.setCycle(originHistogramBean.getCycle() + DateUtils.daysBetween(todayDate, originHistogramBean.getMonth()));
                        newHistogramBean.setPeriod(originHistogramBean.getPeriod());
                        // The same thresholds as above apply to the new cycle length minus the
                        // period: over 19, 10 to 19, or 9 and under.
                        if (originHistogramBean.getCycle() + DateUtils.daysBetween(todayDate, originHistogramBean.getMonth()) - originHistogramBean.getPeriod() > 19) {
                            newHistogramBean.setCycleNum(4);
                            int period = originHistogramBean.getPeriod();
                            newHistogramBean.setOvulationFirstDay(DateUtils.addDays(originDate, originHistogramBean.getCycle() + DateUtils.daysBetween(todayDate, originHistogramBean.getMonth()) - originHistogramBean.getPeriod() - 19 + period));
                        } else if (originHistogramBean.getCycle() + DateUtils.daysBetween(todayDate, originHistogramBean.getMonth()) - originHistogramBean.getPeriod() > 9 &&
                                originHistogramBean.getCycle() + DateUtils.daysBetween(todayDate, originHistogramBean.getMonth()) - originHistogramBean.getPeriod() <= 19) {
                            newHistogramBean.setCycleNum(3);
                            newHistogramBean.setOvulationFirstDay(DateUtils.addDays(originDate, originHistogramBean.getPeriod()));
                        } else if (originHistogramBean.getCycle() + DateUtils.daysBetween(todayDate, originHistogramBean.getMonth()) - originHistogramBean.getPeriod() <= 9) {
                            newHistogramBean.setCycleNum(2);
                        }
                        /*设置对应的排卵日*/
                        newHistogramBean.updateAll("month=?", originDate);
                    }
                }

            }
            // The calendars are rebuilt before the card pager, and only when at least one record
            // exists and no dialog returned early.
            initCalendars();
            initCardPager();

        }
    }
}
