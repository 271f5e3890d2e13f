package com.raldator.pregnancy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.pregnancy.bean.SymptomBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.litepal.LitePalDB;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PregnancyRecordActivityTest {
    private static final String DAY = "2024-5-3";

    @Before
    public void openDatabase() {
        LitePalDB db = new LitePalDB("pregnancyDB", 2);
        db.addClassName(SymptomBean.class.getName());
        LitePal.initialize(RuntimeEnvironment.getApplication());
        LitePal.use(db);
    }

    private PregnancyRecordActivity open(String day, boolean isPeriod) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PregnancyRecordActivity.class)
                .putExtra("selectDate", day).putExtra("isPeriod", isPeriod);
        return Robolectric.buildActivity(PregnancyRecordActivity.class, intent).setup().get();
    }

    private RecyclerView row(PregnancyRecordActivity activity, int id) {
        return activity.findViewById(id);
    }

    private View item(RecyclerView row, int position) {
        row.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return row.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(PregnancyRecordActivity activity, int rowId, int... positions) {
        for (int position : positions) {
            item(row(activity, rowId), position).findViewById(R.id.ll_item_record).performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    /** Positions of the row whose select mark shows. */
    private List<Integer> marked(PregnancyRecordActivity activity, int rowId) {
        RecyclerView row = row(activity, rowId);
        List<Integer> marked = new ArrayList<>();
        for (int i = 0; i < row.getAdapter().getItemCount(); i++) {
            if (item(row, i).findViewById(R.id.iv_record_select).getVisibility() == View.VISIBLE) {
                marked.add(i);
            }
        }
        return marked;
    }

    private void click(PregnancyRecordActivity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private List<SymptomBean> stored(String day) {
        return LitePal.where("date=?", day).find(SymptomBean.class);
    }

    /** Picks Medium flow, Happy, Sticky, two symptoms, Once and folic acid, writes a note and saves. */
    private PregnancyRecordActivity recordDay(boolean isPeriod) {
        PregnancyRecordActivity activity = open(DAY, isPeriod);
        tap(activity, R.id.flow_recyclerview, 1);
        tap(activity, R.id.mood_recyclerview, 1);
        tap(activity, R.id.leucorrhea_recyclerview, 1);
        tap(activity, R.id.symptoms_recyclerview, 2, 11);
        tap(activity, R.id.sex_recyclerview, 0);
        tap(activity, R.id.medicine_recyclerview, 0);
        ((EditText) activity.findViewById(R.id.et_record_notes)).setText("tired");
        click(activity, R.id.rl_record_save);
        return activity;
    }

    @Test
    public void launcherPath() {
        com.vr9.cv62.tvl.MainActivity launcher = Robolectric.buildActivity(com.vr9.cv62.tvl.MainActivity.class).setup().get();
        launcher.findViewById(com.vr9.cv62.tvl.R.id.tv_tab_two).performClick();
        ShadowLooper.idleMainLooper();
        launcher.findViewById(com.vr9.cv62.tvl.R.id.cl_function_one).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        System.out.println("NEXT " + next);
        PregnancyStateActivity state = Robolectric.buildActivity(PregnancyStateActivity.class, next).setup().get();
        state.findViewById(R.id.btn_state_save).performClick();
        ShadowLooper.idleMainLooper();
        next = shadowOf(state).getNextStartedActivity();
        System.out.println("NEXT " + next);
        PregnancyActivity main = Robolectric.buildActivity(PregnancyActivity.class, next).setup().get();
        main.findViewById(R.id.iv_add).performClick();
        ShadowLooper.idleMainLooper();
        next = shadowOf(main).getNextStartedActivity();
        System.out.println("NEXT " + next + " " + next.getExtras());
    }

    @Test
    public void dayWithoutRecordOpensEmptyAndShowsFlowOnlyOnPeriodDay() {
        PregnancyRecordActivity activity = open(DAY, false);
        assertEquals("2024年5月3日", ((TextView) activity.findViewById(R.id.tv_record_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_record_flow).getVisibility());
        for (int id : new int[]{R.id.mood_recyclerview, R.id.leucorrhea_recyclerview,
                R.id.symptoms_recyclerview, R.id.sex_recyclerview, R.id.medicine_recyclerview}) {
            assertEquals(new ArrayList<Integer>(), marked(activity, id));
        }
        assertEquals(12, row(activity, R.id.symptoms_recyclerview).getAdapter().getItemCount());
        PregnancyRecordActivity periodDay = open(DAY, true);
        assertEquals(View.VISIBLE, periodDay.findViewById(R.id.ll_record_flow).getVisibility());
        assertEquals(new ArrayList<Integer>(), marked(periodDay, R.id.flow_recyclerview));
    }

    @Test
    public void savingPickedIconsStoresTheDay() {
        PregnancyRecordActivity activity = recordDay(true);
        assertEquals(102, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        List<SymptomBean> rows = stored(DAY);
        assertEquals(1, rows.size());
        SymptomBean day = rows.get(0);
        assertEquals("Medium", day.getFlow());
        assertEquals("Happy", day.getMood());
        assertEquals("Sticky", day.getLeucorrhea());
        assertEquals(Arrays.asList("Tender   Breasts", "Nausea"), day.getSymptoms());
        assertEquals("Once", day.getSex());
        assertEquals(Arrays.asList("Folic   acid"), day.getMedicines());
        assertEquals("tired", day.getNotes());
        assertTrue(day.isPeriod());
    }

    @Test
    public void reopenedDayShowsSavedChoicesAndKeepsThemWhenMoreArePicked() {
        recordDay(true);
        PregnancyRecordActivity activity = open(DAY, true);
        assertEquals(Arrays.asList(1), marked(activity, R.id.flow_recyclerview));
        assertEquals(Arrays.asList(1), marked(activity, R.id.mood_recyclerview));
        assertEquals(Arrays.asList(1), marked(activity, R.id.leucorrhea_recyclerview));
        assertEquals(Arrays.asList(2, 11), marked(activity, R.id.symptoms_recyclerview));
        assertEquals(Arrays.asList(0), marked(activity, R.id.sex_recyclerview));
        assertEquals(Arrays.asList(0), marked(activity, R.id.medicine_recyclerview));
        assertEquals("tired", ((EditText) activity.findViewById(R.id.et_record_notes)).getText().toString());

        // one more symptom and medicine, one symptom dropped: the restored picks stay
        tap(activity, R.id.symptoms_recyclerview, 3, 2);
        tap(activity, R.id.medicine_recyclerview, 1);
        click(activity, R.id.rl_record_save);
        assertEquals(103, shadowOf(activity).getResultCode());
        SymptomBean day = stored(DAY).get(0);
        assertEquals(Arrays.asList("Nausea", "Headache"), day.getSymptoms());
        assertEquals(Arrays.asList("Folic   acid", "Multidimensional"), day.getMedicines());
        assertEquals("Medium", day.getFlow());
    }

    @Test
    public void updateOnNonPeriodDayDropsTheFlow() {
        recordDay(true);
        PregnancyRecordActivity activity = open(DAY, false);
        click(activity, R.id.rl_record_save);
        assertEquals(103, shadowOf(activity).getResultCode());
        List<SymptomBean> rows = stored(DAY);
        assertEquals(1, rows.size());
        assertEquals("", rows.get(0).getFlow());
        assertEquals("Happy", rows.get(0).getMood());
    }

    @Test
    public void clearingEveryChoiceDeletesTheRecord() {
        recordDay(true);
        PregnancyRecordActivity activity = open(DAY, true);
        tap(activity, R.id.flow_recyclerview, 1);
        tap(activity, R.id.mood_recyclerview, 1);
        tap(activity, R.id.leucorrhea_recyclerview, 1);
        tap(activity, R.id.symptoms_recyclerview, 2, 11);
        tap(activity, R.id.sex_recyclerview, 0);
        tap(activity, R.id.medicine_recyclerview, 0);
        ((EditText) activity.findViewById(R.id.et_record_notes)).setText("");
        click(activity, R.id.rl_record_save);
        assertEquals(103, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals(0, stored(DAY).size());
    }

    @Test
    public void backReturnsWithoutSaving() {
        PregnancyRecordActivity activity = open(DAY, true);
        tap(activity, R.id.mood_recyclerview, 2);
        click(activity, R.id.iv_record_back);
        assertEquals(102, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals(0, stored(DAY).size());
    }
}
