package com.raldator.pregnancy.ui;

import android.app.Dialog;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.pregnancy.R;
import com.raldator.pregnancy.bean.CardItem;
import com.raldator.pregnancy.bean.HistogramBean;
import com.raldator.pregnancy.bean.MoodListBean;
import com.raldator.pregnancy.bean.SymptomBean;
import com.raldator.pregnancy.calendarview.CalendarView;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import pregnancy.support.feature.common.DateUtils;
import pregnancy.support.feature.common.MoodDialog;
import pregnancy.support.feature.common.MoodListAdapter;
import pregnancy.support.feature.common.SymptomsAdapter;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class PregnancyActivity extends BFYBaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener,CalendarView.OnCalendarClickListener {


    public MoodListAdapter moodAdapter;
    public MoodListAdapter iconAdapter;
    public SymptomsAdapter symptomsAdapter;
    public TextView cycleText;
    public ImageView backImage;
    public TextView emptyText;
    public SlidingUpPanelLayout slidingPanel;
    public Button addButton;
    public ImageView addButton2;
    public TextView dateText;
    public RecyclerView moodListSecondRecycler;
    public TextView titleText;
    /**
     * Dates are kept as strings in the format DateUtils expects. An empty value means the date has
     * not been set yet.
     */
    public String todayDate = "";
    public String currentYearMonth = "";
    /**
     * moodBeans holds the icons shown for the selected day. extraIcons holds those that do not fit
     * in the first four slots.
     */
    public List<MoodListBean> moodBeans=new ArrayList<>();
    public List<MoodListBean> extraIcons=new ArrayList<>();
    /**
     * This holds the time of the last accepted click. It is written through setLastClickTime.
     */
    public long lastClickTime=0L;
    /**
     * This is true while a dialog opened from this screen is showing. It is set through
     * setDialogShowing.
     */
    public boolean dialogShowing=false;

    // Finds the most recent period start on or before todayDate and updates that cycle's record.
    public final void updateCurrentCycle() {
        List<HistogramBean> beans = LitePal.findAll(HistogramBean.class);
        if (beans.size() != 0) {
            HistogramBean latest = null;
            String latestStart = "";
            // Only starts 0 to 99 days before todayDate are considered. Older records and
            // future-dated records are skipped.
            int minDays = 100;
            for (int i = 0; i < beans.size(); i++) {
                // The loop keeps the smallest non-negative gap, which is the latest start on or
                // before today. When gaps tie, the first one in list order wins.
                if (DateUtils.daysBetween(beans.get(i).getMonth(), todayDate) >= 0
                        && DateUtils.daysBetween(beans.get(i).getMonth(), todayDate) < minDays) {
                    minDays = DateUtils.daysBetween(beans.get(i).getMonth(), todayDate);
                    latestStart = beans.get(i).getMonth();
                    latest = beans.get(i);
                }
            }
            // If the latest start is more than 15 days back, a MoodDialog is shown and no record
            // is written.
            if (DateUtils.daysBetween(latestStart, todayDate) > 15) {
                Dialog dialog = new MoodDialog(this);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            } else {
                // If a period starts today, a MoodDialog is shown and the method returns before
                // anything is written.
                if (DateUtils.daysBetween(latestStart, todayDate) == 0) {
                    Dialog dialog = new MoodDialog(this);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    return;
                }
                // A period that ends on exactly todayDate is handed to onPeriodEndToday and the
                // record is left unchanged here.
                if (DateUtils.daysBetween(DateUtils.addDays(latestStart, latest.getPeriod()), todayDate) == 0) {
                    onPeriodEndToday();
                    return;
                }
                HistogramBean updated = new HistogramBean();
                updated.setMonth(latestStart);
                updated.setCycle(latest.getCycle());
                // The period length is overwritten with the days from the start to today, so it
                // shortens or lengthens to end today.
                updated.setPeriod(DateUtils.daysBetween(latestStart, todayDate));
                // The branch depends on the days left in the cycle, cycle minus days elapsed. With
                // a 28-day cycle on day 5, 23 days remain, which is more than 19, so cycleNum
                // becomes 4.
                if (latest.getCycle() - DateUtils.daysBetween(latestStart, todayDate) > 19) {
                    updated.setCycleNum(4);
                    int passedDays = DateUtils.daysBetween(latestStart, todayDate);
                    // passedDays equals the days elapsed that are subtracted just before it, so
                    // the offset reduces to cycle - 19. For example, a 28-day cycle gives an
                    // ovulation first day of latestStart + 9, whatever today is.
                    updated.setOvulationFirstDay(DateUtils.addDays(latestStart, latest.getCycle() - 19 - DateUtils.daysBetween(latestStart, todayDate) + passedDays));
                } else if (latest.getCycle() - DateUtils.daysBetween(latestStart, todayDate) > 9 && latest.getCycle() - DateUtils.daysBetween(latestStart, todayDate) <= 19) {
                    updated.setCycleNum(3);
                    updated.setOvulationFirstDay(DateUtils.addDays(latestStart, DateUtils.daysBetween(latestStart, todayDate)));
                } else {
                    updated.setCycleNum(2);
                }
                // The update matches on the start date string, so every stored row with that month
                // value is changed, not only the one found in the loop.
                updated.updateAll("month=?", latestStart);
                // The cycles are recalculated before the calendar is redrawn so that the view
                // reads the updated records.
                recalculateCycles();
                refreshCalendarView();
            }
        }
    }

    /**
     * These static setters and access helpers assign the value, or forward the call to the
     * instance method, and return what was set so a caller can use the assignment inside an
     * expression.
     */
    public static boolean setDialogShowing(PregnancyActivity activity, boolean showing) {
        activity.dialogShowing = showing;
        return showing;
    }

    public static String setTodayDate(PregnancyActivity activity, String date) {
        activity.todayDate = date;
        return date;
    }

    public static String setCurrentYearMonth(PregnancyActivity activity, String yearMonth) {
        activity.currentYearMonth = yearMonth;
        return yearMonth;
    }

    public static CardItem accessBuildCardItem(PregnancyActivity activity, String day) {
        return activity.buildCardItem(day);
    }

    public static boolean accessMatchesCycleDay(PregnancyActivity activity, int year, int month, int day) {
        return activity.matchesCycleDay(year, month, day);
    }

    // Collects at most three icons summarizing the given record.
    public final List<MoodListBean> buildIconList(SymptomBean symptom) {
        List<MoodListBean> mListViewList = new ArrayList<>();

        if (!"".equals(symptom.getFlow())) {
            MoodListBean mtdl1 = new MoodListBean();
            if (symptom.getFlow().equals("Light")) {
                mtdl1.setImageSrc(R.mipmap.icon_flow_light);
            } else if (symptom.getFlow().equals("Medium")) {
                mtdl1.setImageSrc(R.mipmap.icon_flow_medium);
            } else {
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
        // Only the first symptom in the list is shown, and any value that is not listed falls back
        // to the nausea icon.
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
            if (mListViewList.size() < 3) {
                mListViewList.add(mtdl5);
            }
        }
        // Only the first medicine is used. A value that matches neither name still takes a slot,
        // but without an image set.
        if (symptom.getMedicines() != null && symptom.getMedicines().size() > 0) {
            String symptom1 = symptom.getMedicines().get(0);
            MoodListBean mtdl6 = new MoodListBean();
            if (symptom1.equals("Folic   acid")) {
                mtdl6.setImageSrc(R.mipmap.icon_folic_acid);
            } else if (symptom1.equals("Multidimensional")) {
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

    public static void accessRefreshSchemeDates(PregnancyActivity activity, int year, int month) {
        activity.refreshSchemeDates(year, month);
    }

    public static MoodListAdapter setIconAdapter(PregnancyActivity activity, MoodListAdapter adapter) {
        activity.iconAdapter = adapter;
        return adapter;
    }

    public static long setLastClickTime(PregnancyActivity activity, long time) {
        activity.lastClickTime = time;
        return time;
    }

    public static void accessShowSymptomDetails(PregnancyActivity activity, SymptomBean symptom) {
        activity.showSymptomDetails(symptom);
    }

    public static void accessShowStatusText(PregnancyActivity activity, int year, int month, int day) {
        activity.showStatusText(year, month, day);
    }

    // Fills moodBeans with the record's icons; once it holds four, further icons go to extraIcons.
    // The add icon always ends moodBeans.
    public final void fillMoodList(SymptomBean symptom) {
        // Both lists are cleared first, so a repeated call reflects only the given record rather
        // than adding to earlier icons.
        moodBeans.clear();
        extraIcons.clear();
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
            // The check is done before the add, so moodBeans holds at most four record icons. The
            // add icon appended after this makes five at most.
            if (moodBeans.size() >= 4){
                extraIcons.add(mtdl5);
            }else {
                moodBeans.add(mtdl5);
            }
        }
        if (symptom.getMedicines() != null && symptom.getMedicines().size() > 0) {
            String symptom1 = symptom.getMedicines().get(0);
            MoodListBean mtdl6 = new MoodListBean();
            if (symptom1.equals("Folic   acid")) {
                mtdl6.setImageSrc(R.mipmap.icon_folic_acid);
            } else if (symptom1.equals("Multidimensional")) {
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
        // The add icon is appended unconditionally and last, so even an empty record yields a list
        // of one item.
        MoodListBean mtdl8 = new MoodListBean();
        mtdl8.setImageSrc(R.mipmap.icon_add_right_pny);
        moodBeans.add(mtdl8);
    }

    public static void accessFillMoodList(PregnancyActivity activity, SymptomBean symptom) {
        activity.fillMoodList(symptom);
    }

    public static MoodListAdapter setMoodAdapter(PregnancyActivity activity, MoodListAdapter adapter) {
        activity.moodAdapter = adapter;
        return adapter;
    }

    public static SymptomsAdapter setSymptomsAdapter(PregnancyActivity activity, SymptomsAdapter adapter) {
        activity.symptomsAdapter = adapter;
        return adapter;
    }
}
