/*
 * Tests the day record screen of the pregnancy module, reached after the launcher setup through
 * the main screen, with the records kept in LitePal. The main screen's ActivityController and the
 * last record intent are kept in fields, so openRecord must run before returnFrom and stored,
 * which answer that intent or query its selectDate. Picks are made by tapping items in the record
 * screen's RecyclerViews and read back from each item's select mark. Tapping a picked item again
 * clears it, which the clearing test relies on.
 */
package com.raldator.pregnancy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.pregnancy.bean.MoodListBean;
import com.raldator.pregnancy.bean.SymptomBean;
import com.raldator.pregnancy.ui.PregnancyActivity;
import com.raldator.pregnancy.ui.PregnancyRecordActivity;
import com.vr9.cv62.tvl.RecognizerTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Launcher → tab two → card one → setup → main screen → "+" (today) → record screen. */
@RunWith(RobolectricTestRunner.class)
public class PregnancyRecordActivityTest {
    /**
     * Controller of the main screen for the current test, set by mainScreen and paused and resumed
     * around each record screen.
     */
    private ActivityController<PregnancyActivity> main;
    /**
     * Intent of the most recently opened record screen; its selectDate is the key stored queries,
     * and returnFrom answers it.
     */
    private Intent recordIntent;

    private static void click(Activity activity, int id) {
        RecognizerTestSupport.click(activity.findViewById(id));
    }

    /** The main screen, set up from the launcher: the last period started the given days ago, the given cycle. */
    private PregnancyActivity mainScreen(int periodDaysAgo, int cycle) {
        // PregnancyTest.setUp runs the launcher's setup with a 5-day period and returns the
        // main-screen intent, which is built and driven to resumed here.
        main = Robolectric.buildActivity(PregnancyActivity.class, PregnancyTest.setUp(periodDaysAgo, cycle, 5)).setup();
        return main.get();
    }

    /** The "+" of a day without a record; a recorded day's "+" is in the symptoms layer its record area opens. */
    private PregnancyRecordActivity openRecord() {
        PregnancyActivity screen = main.get();
        // The route is chosen from addButton2's visibility at call time, so the helper works both
        // before and after the day has a record.
        if (screen.addButton2.getVisibility() == View.VISIBLE) {
            return openRecord(screen.findViewById(R.id.iv_add));
        }
        click(screen, R.id.rl_home_top_moodlist);
        return openRecord(screen.addSymptomsLayer.getView(R.id.iv_add_symptoms));
    }

    /** Taps a button of the main screen that starts the record screen, and opens that screen. */
    private PregnancyRecordActivity openRecord(View button) {
        RecognizerTestSupport.click(button);
        // The started intent is taken before the main screen is paused, as when a screen is left
        // for another, and the record screen is built from that same intent.
        recordIntent = shadowOf(main.get()).getNextStartedActivity();
        main.pause();
        return Robolectric.buildActivity(PregnancyRecordActivity.class, recordIntent).setup().get();
    }

    private void returnFrom(PregnancyRecordActivity record) {
        // The record screen's result code reaches the main screen as the result for recordIntent;
        // the looper is then idled so its refresh runs before the test reads it.
        shadowOf(main.get()).receiveResult(recordIntent, shadowOf(record).getResultCode(), null);
        main.resume();
        ShadowLooper.idleMainLooper();
    }

    private static View item(RecyclerView row, int position) {
        // Scrolling first makes the position laid out, since findViewHolderForAdapterPosition
        // returns null for positions that are not.
        row.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return row.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(Activity record, int rowId, int... positions) {
        for (int position : positions) {
            // Positions are clicked in the order given with the looper idled in between, so each
            // tap sees the state the earlier one left.
            item(record.findViewById(rowId), position).findViewById(R.id.ll_item_record).performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    /** Positions of the row whose select mark shows. */
    private static List<Integer> marked(Activity record, int rowId) {
        RecyclerView row = record.findViewById(rowId);
        List<Integer> marked = new ArrayList<>();
        // Scrolls to every adapter position in turn and collects those whose iv_record_select is
        // visible, in ascending order.
        for (int i = 0; i < row.getAdapter().getItemCount(); i++) {
            if (item(row, i).findViewById(R.id.iv_record_select).getVisibility() == View.VISIBLE) {
                marked.add(i);
            }
        }
        return marked;
    }

    /**
     * Row ids in the order flow, mood, leucorrhea, symptoms, sex, medicine; PICKS holds the
     * positions for the row at the same index.
     */
    private static final int[] ROWS = {R.id.flow_recyclerview, R.id.mood_recyclerview, R.id.leucorrhea_recyclerview,
            R.id.symptoms_recyclerview, R.id.sex_recyclerview, R.id.medicine_recyclerview};
    /** Medium flow, Happy, Sticky, Tender Breasts + Nausea, Once, folic acid. */
    private static final int[][] PICKS = {{1}, {1}, {1}, {2, 11}, {0}, {0}};

    private static void pickAll(Activity record) {
        // Taps every row's positions from PICKS; on a day that already has these picks, the same
        // taps clear them.
        for (int i = 0; i < ROWS.length; i++) {
            tap(record, ROWS[i], PICKS[i]);
        }
    }

    /** The record icons on the main screen's card of the day. */
    private static ViewGroup todayIcons(PregnancyActivity screen) {
        // Reads the icons from the card at the pager's current item, so it relies on the pager
        // still showing the recorded day.
        return screen.cardPagerAdapter.getCardView(screen.viewPager.getCurrentItem()).findViewById(R.id.ll_card_icons);
    }

    private List<SymptomBean> stored() {
        // Finds the SymptomBean rows for the last record intent's selectDate, so openRecord must
        // have run first.
        return LitePal.where("date=?", recordIntent.getStringExtra("selectDate")).find(SymptomBean.class);
    }

    /** Records today on the main screen (period started today) and returns to it. */
    private PregnancyActivity recordToday() {
        // The period starts today, so the flow row is shown and all six rows can be picked.
        PregnancyActivity screen = mainScreen(0, 28);
        PregnancyRecordActivity record = openRecord();
        pickAll(record);
        ((EditText) record.findViewById(R.id.et_record_notes)).setText("tired");
        click(record, R.id.rl_record_save);
        returnFrom(record);
        return screen;
    }

    @Test
    public void dayWithoutRecordOpensEmptyAndHidesFlowOutsideThePeriod() {
        mainScreen(10, 28);
        PregnancyRecordActivity record = openRecord();
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added to build the month in the title.
        assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日",
                ((TextView) record.findViewById(R.id.tv_record_title)).getText().toString());
        // With the period started ten days ago and lasting 5 days, today is outside it and the
        // flow row is hidden, which is why the loop starts at row 1.
        assertEquals(View.GONE, record.findViewById(R.id.ll_record_flow).getVisibility());
        for (int i = 1; i < ROWS.length; i++) {
            assertEquals(new ArrayList<Integer>(), marked(record, ROWS[i]));
        }
        // The symptoms row offers 12 items, positions 0 to 11, so the pick 11 in PICKS is its last
        // item.
        assertEquals(12, ((RecyclerView) record.findViewById(R.id.symptoms_recyclerview)).getAdapter().getItemCount());
        View happy = item(record.findViewById(R.id.mood_recyclerview), 1);
        assertEquals("开心", ((TextView) happy.findViewById(R.id.tv_item_record)).getText().toString());

        click(record, R.id.iv_record_back);
        returnFrom(record);
        PregnancyActivity screen = main.get();
        // The card's record button on the same day also opens the record screen with the flow row
        // hidden.
        record = openRecord(screen.cardPagerAdapter.getCardView(screen.viewPager.getCurrentItem()).findViewById(R.id.tv_card_record));
        assertEquals(View.GONE, record.findViewById(R.id.ll_record_flow).getVisibility());
    }

    @Test
    public void savingPickedIconsStoresTheDayAndTheCardShowsIt() {
        PregnancyActivity screen = mainScreen(0, 28);
        PregnancyRecordActivity record = openRecord();
        assertEquals(View.VISIBLE, record.findViewById(R.id.ll_record_flow).getVisibility());
        // The flow row is shown on a period day, yet nothing in it is marked before a pick.
        assertEquals(new ArrayList<Integer>(), marked(record, R.id.flow_recyclerview));
        pickAll(record);
        ((EditText) record.findViewById(R.id.et_record_notes)).setText("tired");
        click(record, R.id.rl_record_save);
        // A first save of the day returns result code 102 and finishes the screen.
        assertEquals(102, shadowOf(record).getResultCode());
        assertTrue(record.isFinishing());
        SymptomBean day = stored().get(0);
        assertEquals(Arrays.asList("Medium", "Happy", "Sticky", "Once", "tired"),
                Arrays.asList(day.getFlow(), day.getMood(), day.getLeucorrhea(), day.getSex(), day.getNotes()));
        // The stored names keep their inner runs of spaces exactly as the comparison writes them.
        assertEquals(Arrays.asList("Tender   Breasts", "Nausea"), day.getSymptoms());
        assertEquals(Arrays.asList("Folic   acid"), day.getMedicines());
        // isPeriod is true because the period starts on the recorded day.
        assertTrue(day.isPeriod());

        returnFrom(record);
        ViewGroup icons = todayIcons(screen);
        // The first icon on today's card is checked by the resource its drawable was created from,
        // here the medium-flow icon.
        assertEquals(R.mipmap.icon_flow_medium, shadowOf(((ImageView) icons.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void reopenedDayShowsSavedChoicesAndKeepsThemWhenMoreArePicked() {
        PregnancyActivity screen = recordToday();
        PregnancyRecordActivity record = openRecord();
        for (int i = 0; i < ROWS.length; i++) {
            List<Integer> expected = new ArrayList<>();
            for (int p : PICKS[i]) expected.add(p);
            // Reopening the recorded day restores every pick, so each row's marks equal its PICKS
            // positions.
            assertEquals(expected, marked(record, ROWS[i]));
        }
        assertEquals("tired", ((EditText) record.findViewById(R.id.et_record_notes)).getText().toString());

        // one more symptom and medicine, one restored symptom dropped: the other restored picks stay
        tap(record, R.id.symptoms_recyclerview, 3, 2);
        tap(record, R.id.medicine_recyclerview, 1);
        click(record, R.id.rl_record_save);
        // Saving a day that already had a record returns 103.
        assertEquals(103, shadowOf(record).getResultCode());
        SymptomBean day = stored().get(0);
        assertEquals(Arrays.asList("Nausea", "Headache"), day.getSymptoms());
        assertEquals(Arrays.asList("Folic   acid", "Multidimensional"), day.getMedicines());
        assertEquals("Medium", day.getFlow());

        returnFrom(record);
        List<String> entries = new ArrayList<>();
        for (MoodListBean entry : screen.symptomsAdapter.beans) entries.add(entry.getMood());
        // After the return, the main screen's symptoms adapter must list the added Headache.
        assertTrue(entries.contains("Headache"));
    }

    @Test
    public void recordEditedFromTheDayCardReturnsToTheMainScreen() {
        PregnancyActivity screen = mainScreen(20, 30);
        // With the period 20 days ago and a 30-day cycle, day -19 is chosen on the month calendar,
        // so the record belongs to that day rather than today.
        PregnancyTest.tapMonthDay(screen, PregnancyTest.day(-19));
        PregnancyRecordActivity record = openRecord();
        tap(record, R.id.mood_recyclerview, 1);
        click(record, R.id.rl_record_save);
        returnFrom(record);
        // After a record is saved for the chosen day, contentLayout shows on the main screen.
        assertEquals(View.VISIBLE, screen.contentLayout.getVisibility());

        record = openRecord(screen.cardPagerAdapter.getCardView(screen.viewPager.getCurrentItem()).findViewById(R.id.tv_card_record));
        // The current card belongs to the chosen day -19, as the opened screen's selectDate
        // confirms.
        assertEquals(PregnancyTest.day(-19), recordIntent.getStringExtra("selectDate"));
        assertEquals(Arrays.asList(1), marked(record, R.id.mood_recyclerview));
        // Mood holds one choice: tapping position 3 replaces the restored position 1, so the
        // stored mood becomes Sad.
        tap(record, R.id.mood_recyclerview, 3);
        click(record, R.id.rl_record_save);
        assertEquals(103, shadowOf(record).getResultCode());
        returnFrom(record);
        assertEquals("Sad", stored().get(0).getMood());
        ImageView mood = (ImageView) todayIcons(screen).getChildAt(0);
        // With no flow recorded, the mood icon is the card's first child.
        assertEquals(R.mipmap.icon_mood_sad, shadowOf(mood.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void clearingEveryChoiceDeletesTheRecord() {
        PregnancyActivity screen = recordToday();
        PregnancyRecordActivity record = openRecord();
        // The same taps clear every pick and the notes are emptied, so nothing remains: the save
        // deletes the day's row, returns 103 and leaves the card without icons.
        pickAll(record);
        ((EditText) record.findViewById(R.id.et_record_notes)).setText("");
        click(record, R.id.rl_record_save);
        assertEquals(103, shadowOf(record).getResultCode());
        assertTrue(record.isFinishing());
        assertEquals(0, stored().size());
        returnFrom(record);
        assertEquals(0, todayIcons(screen).getChildCount());
    }

    @Test
    public void backReturnsWithoutSaving() {
        mainScreen(0, 28);
        PregnancyRecordActivity record = openRecord();
        tap(record, R.id.mood_recyclerview, 2);
        click(record, R.id.iv_record_back);
        // Back after a pick still returns 102 and stores nothing for the day.
        assertEquals(102, shadowOf(record).getResultCode());
        assertTrue(record.isFinishing());
        assertEquals(0, stored().size());
    }
}
