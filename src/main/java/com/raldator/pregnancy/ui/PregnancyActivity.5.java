package com.raldator.pregnancy.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.raldator.pregnancy.bean.HistogramBean;
import com.raldator.pregnancy.bean.MoodListBean;
import com.raldator.pregnancy.bean.SymptomBean;
import com.raldator.pregnancy.calendarview.CalendarView;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import app.feature.common.util.DateUtils;
import app.feature.common.util.MoodDialog;
import app.feature.common.util.PreferenceUtils;
import app.feature.common.util.StringBuilderUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.litepal.LitePal;

import per.goweii.anylayer.AnyLayer;

public class PregnancyActivity extends BFYBaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener, CalendarView.OnCalendarClickListener {

    public TextView titleText;
    public ImageView backImage;
    public TextView dateText;
    public CalendarView calendarView;
    public SlidingUpPanelLayout slidingPanel;
    public RelativeLayout calendarHeaderLayout;
    public TextView hintText;
    public Button btnPeriodEnd;
    public Button btnPeriodStart;
    public Button btnBackToday;
    public ImageView addButton2;
    public ImageView arrowImage;
    public TextView cycleInfoText;
    public RelativeLayout contentLayout;
    public TextView cycleText;
    public TextView expandButton;
    public ImageView arrowImage2;
    public String todayDate = "";
    public String selectedDate = "";
    public AnyLayer addSymptomsLayer;
    public List<MoodListBean> extraIcons = new ArrayList<>();
    public List<MoodListBean> detailItems = new ArrayList<>();
    public long lastClickTime = 0;
    public boolean dialogShowing = false;

    /**
     * Turns one day's record into the detail list, which is cleared first so the list mirrors only
     * this bean. Fields equal to "" are treated as not recorded and add no item. The order is
     * flow, sex, mood, discharge, each symptom, each medicine, then notes.
     */
    public final void fillMoodList(SymptomBean bean) {
        detailItems.clear();
        if (!"".equals(bean.getFlow())) {
            MoodListBean flowBean = new MoodListBean();
            flowBean.setType(1);
            flowBean.setMood(bean.getFlow());
            // Any flow value other than "Light" or "Medium" gets the heavy icon.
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
            // Unlike the other fields, an unmatched sex value sets no icon but is still added to
            // the list.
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
                    medicineBean.setImageSrc(R.mipmap.icon_multidimensional);
                }
                detailItems.add(medicineBean);
            }
        }
        if (!"".equals(bean.getNotes())) {
            MoodListBean notesBean = new MoodListBean();
            // Notes use type 2 while every other entry uses type 1, so the list can show notes
            // with a different layout.
            notesBean.setType(2);
            notesBean.setMood(bean.getNotes());
            notesBean.setImageSrc(R.mipmap.icon_notes_edit);
            detailItems.add(notesBean);
        }
    }

    /**
     * Wires every button on the screen. The Calendar is taken once here, so the "back to today"
     * actions scroll to the date that was current when the listeners were bound.
     */
    public final void bindClickListeners() {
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

        calendarHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        addButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPaused is checked and then set, so a second tap does not start the record
                // screen twice before a return.
                if (PregnancyActivity.isPaused(PregnancyActivity.this)) return;
                PregnancyActivity.setPaused(PregnancyActivity.this, true);
                Intent intent = new Intent(PregnancyActivity.this, PregnancyRecordActivity.class);
                intent.putExtra("selectDate", getTodayDate(PregnancyActivity.this));
                // A non-negative day count measures today against the current period. Today counts
                // as a period day while it is less than getCycleIndex days past the start.
                if (DateUtils.daysBetween(getLastPeriodDate(PregnancyActivity.this), getTodayDate(PregnancyActivity.this)) >= 0) {
                    if (DateUtils.daysBetween(getLastPeriodDate(PregnancyActivity.this), getTodayDate(PregnancyActivity.this)) < getCycleIndex(PregnancyActivity.this)) {
                        intent.putExtra("isPeriod", true);
                    } else {
                        intent.putExtra("isPeriod", false);
                    }
                } else {
                    // A negative count means today is before the stored last period date, so the
                    // matching histogram row decides instead. This branch expects at least one row
                    // for getClosestMonth.
                    List<HistogramBean> list = LitePal.where("month=?", getClosestMonth(PregnancyActivity.this)).find(HistogramBean.class);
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

        btnBackToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.MONTH is zero-based, hence the + 1; for example March gives "2024-3".
                setSelectedDay(PregnancyActivity.this, calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1));
                getLogCalendar(PregnancyActivity.this).scrollToCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
            }
        });
        hintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedDay(PregnancyActivity.this, calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1));
                getLogCalendar(PregnancyActivity.this).scrollToCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
            }
        });
        cycleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedDay(PregnancyActivity.this, calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1));
                getCalendarView(PregnancyActivity.this).scrollToCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
                getLogCalendar(PregnancyActivity.this).scrollToCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
            }
        });
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the content are ignored while the mood layer is shown, so the calendar
                // does not reload under it.
                if (getMoodLayer(PregnancyActivity.this) != null) {
                    if (getMoodLayer(PregnancyActivity.this).isShow()) {
                        return;
                    }
                }
                reloadCalendar(PregnancyActivity.this);
            }
        });

        btnPeriodEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DateUtils.daysBetween(getLastPeriodDate(PregnancyActivity.this), getTodayDate(PregnancyActivity.this)) >= 0) {
                    // More than 15 days after the period start only shows the dialog, while the
                    // panel is marked expanded until the dialog is dismissed.
                    if (DateUtils.daysBetween(getLastPeriodDate(PregnancyActivity.this), getTodayDate(PregnancyActivity.this)) > 15) {
                        if (!isLoaded(PregnancyActivity.this)) {
                            Dialog dialog = new MoodDialog(PregnancyActivity.this);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    setPanelExpanded(PregnancyActivity.this, false);
                                }
                            });
                            dialog.show();
                            setPanelExpanded(PregnancyActivity.this, true);
                        }
                    } else {
                        // Ending on the start day itself also only shows the dialog. The return
                        // skips the scroll at the end of this handler.
                        if (DateUtils.daysBetween(getLastPeriodDate(PregnancyActivity.this), getTodayDate(PregnancyActivity.this)) == 0) {
                            if (!isLoaded(PregnancyActivity.this)) {
                                Dialog dialog = new MoodDialog(PregnancyActivity.this);
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        setPanelExpanded(PregnancyActivity.this, false);
                                    }
                                });
                                dialog.show();
                                setPanelExpanded(PregnancyActivity.this, true);
                            }
                            return;
                        }
                        Log.e("1904", StringBuilderUtil.create("getDateAfter: ").append(DateUtils.getDateAfter(getLastPeriodDate(PregnancyActivity.this), getCycleIndex(PregnancyActivity.this))).toString());
                        // Ending exactly getCycleIndex days after the start matches the predicted
                        // end, so only the symptom list is refreshed.
                        if (DateUtils.daysBetween(DateUtils.getDateAfter(getLastPeriodDate(PregnancyActivity.this), getCycleIndex(PregnancyActivity.this)), getTodayDate(PregnancyActivity.this)) == 0) {
                            refreshSymptomList(PregnancyActivity.this);
                            return;
                        }
                        // Otherwise the actual length is stored; for example, ending 4 days after
                        // the start stores 4.
                        PreferenceUtils.put("nowPeriodLength", DateUtils.daysBetween(getLastPeriodDate(PregnancyActivity.this), getTodayDate(PregnancyActivity.this)));
                        refreshMoodList(PregnancyActivity.this);
                        refreshPanel(PregnancyActivity.this);
                    }
                } else {
                    refreshHistogram(PregnancyActivity.this);
                }
                // todayDate is expected to be "year-month-day" with numeric parts. Any other form
                // makes parseInt throw.
                getLogCalendar(PregnancyActivity.this).scrollToCalendar(Integer.parseInt(getTodayDate(PregnancyActivity.this).split("-")[0]), Integer.parseInt(getTodayDate(PregnancyActivity.this).split("-")[1]), Integer.parseInt(getTodayDate(PregnancyActivity.this).split("-")[2]));
            }
        });
        btnPeriodStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DateUtils.daysBetween(getLastPeriodDate(PregnancyActivity.this), getTodayDate(PregnancyActivity.this)) >= 0) {
                    // Fewer than 18 days since the last period start only shows the dialog.
                    // Nothing is saved and no preference is touched.
                    if (DateUtils.daysBetween(getLastPeriodDate(PregnancyActivity.this), getTodayDate(PregnancyActivity.this)) < 18) {
                        Dialog dialog = new MoodDialog(PregnancyActivity.this);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    } else {
                        // The closed cycle is stored keyed by its start date, with its length set
                        // to the days elapsed up to today.
                        HistogramBean bean = new HistogramBean();
                        bean.setMonth(getLastPeriodDate(PregnancyActivity.this));
                        bean.setCycle(DateUtils.daysBetween(getLastPeriodDate(PregnancyActivity.this), getTodayDate(PregnancyActivity.this)));
                        // The gap left after subtracting getCycleIndex picks the cycle class:
                        // above 19 gives 4, 10 to 19 gives 3, and 9 or less gives 2. With 2, no
                        // ovulation start date is set on the record.
                        if (DateUtils.daysBetween(getLastPeriodDate(PregnancyActivity.this), getTodayDate(PregnancyActivity.this)) - getCycleIndex(PregnancyActivity.this) > 19) {
                            bean.setCycleNum(4);
                            String month = getLastPeriodDate(PregnancyActivity.this);
                            int period = getCycleIndex(PregnancyActivity.this);
                            // With d days from the last period start to today and c from
                            // getCycleIndex, the offset is d - c - 19 + c, which reduces to d -
                            // 19; for example d = 50, c = 5 gives cycleNum 4 and an ovulation
                            // start 31 days after the last period date.
                            bean.setOvulationFirstDay(DateUtils.getDateAfter(month, DateUtils.daysBetween(getLastPeriodDate(PregnancyActivity.this), getTodayDate(PregnancyActivity.this)) - getCycleIndex(PregnancyActivity.this) - 19 + period));
                        } else if (DateUtils.daysBetween(getLastPeriodDate(PregnancyActivity.this), getTodayDate(PregnancyActivity.this)) - getCycleIndex(PregnancyActivity.this) > 9 && DateUtils.daysBetween(getLastPeriodDate(PregnancyActivity.this), getTodayDate(PregnancyActivity.this)) - getCycleIndex(PregnancyActivity.this) <= 19) {
                            bean.setCycleNum(3);
                            bean.setOvulationFirstDay(DateUtils.getDateAfter(getLastPeriodDate(PregnancyActivity.this), getCycleIndex(PregnancyActivity.this)));
                        } else if (DateUtils.daysBetween(getLastPeriodDate(PregnancyActivity.this), getTodayDate(PregnancyActivity.this)) - getCycleIndex(PregnancyActivity.this) <= 9) {
                            bean.setCycleNum(2);
                        }
                        bean.setPeriod(getCycleIndex(PregnancyActivity.this));
                        bean.save();
                        // The saved row must come before the new "lastDate", because the record
                        // reads the old last period date for its month and cycle.
                        PreferenceUtils.put("nowPeriodLength", getPeriodIndex(PregnancyActivity.this));
                        PreferenceUtils.put("lastDate", getTodayDate(PregnancyActivity.this));
                        refreshMoodList(PregnancyActivity.this);
                        refreshPanel(PregnancyActivity.this);
                    }
                } else {
                    refreshSummary(PregnancyActivity.this);
                }
                getLogCalendar(PregnancyActivity.this).scrollToCalendar(Integer.parseInt(getTodayDate(PregnancyActivity.this).split("-")[0]), Integer.parseInt(getTodayDate(PregnancyActivity.this).split("-")[1]), Integer.parseInt(getTodayDate(PregnancyActivity.this).split("-")[2]));
            }
        });
    }

    public final void cleanupRecords() {
        // Today's flow is cleared only when the cycle text lacks this marker. The rest of the
        // entry is kept.
        if (!cycleInfoText.getText().toString().contains("姨妈")) {
            List<SymptomBean> list = LitePal.where("date=?", todayDate).find(SymptomBean.class);
            if (list != null && list.size() != 0) {
                SymptomBean bean = list.get(0);
                // The other fields are copied into a fresh bean before the delete, since deleteAll
                // removes every row for that date.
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
                // The copy is saved back only if something besides flow is left. A day with
                // nothing else recorded then has no row at all.
                if (bean2.getLeucorrhea().equals("") &&
                    bean2.getMood().equals("") &&
                    bean2.getSex().equals("") &&
                    bean2.getNotes().equals("") && (bean2.getSymptoms() == null || bean2.getSymptoms().size() == 0) && (bean2.getMedicines() == null || bean2.getMedicines().size() == 0)) {
                } else {
                    bean2.save();
                }
            }
        }
        // The shared DateUtils.symptomBeans cache is set from this query, and the loop below walks
        // that cache while deleting rows from the database.
        List<SymptomBean> allSymptoms = LitePal.findAll(SymptomBean.class);
        DateUtils.symptomBeans = allSymptoms;
        if (allSymptoms != null && allSymptoms.size() > 0) {
            for (int k = 0; k < DateUtils.symptomBeans.size(); k++) {
                SymptomBean symptomBean = DateUtils.symptomBeans.get(k);
                // A row is removed only when it is not a period day and every field is empty or
                // has no items. Deletion is by date, so other rows with the same date go too.
                if (!symptomBean.isPeriod() &&
                    symptomBean.getLeucorrhea().equals("") &&
                    symptomBean.getMood().equals("") &&
                    symptomBean.getSex().equals("") &&
                    symptomBean.getNotes().equals("") && (symptomBean.getSymptoms() == null || symptomBean.getSymptoms().size() == 0) && (symptomBean.getMedicines() == null || symptomBean.getMedicines().size() == 0)) {
                    LitePal.deleteAll(SymptomBean.class, "date=?", symptomBean.getDate());
                }
            }
        }
        // Reloaded because the deletions above leave the earlier cache holding rows that no longer
        // exist.
        DateUtils.symptomBeans = LitePal.findAll(SymptomBean.class);
    }
}
