/*
 * Tests the pregnancy main screen from its first start through the launcher. tapCardOne opens tab
 * two's first card from MainActivity, save fills and saves the setup screen, and setUp returns the
 * main-screen intent that open builds. Dates are strings from DateUtils relative to the current
 * day, turned into CalendarDate for the calendars, so every expectation is written as days from
 * today. Period starts and settings persist in PreferenceUtils and stored cycles in LitePal
 * between steps; the calendars are driven by touches on the current month page and read back
 * through each day's scheme.
 */
package com.raldator.pregnancy;

import static com.vr9.cv62.tvl.RecognizerTestSupport.click;
import static com.vr9.cv62.tvl.RecognizerTestSupport.resetClickGuard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.raldator.pregnancy.bean.CardItem;
import com.raldator.pregnancy.bean.HistogramBean;
import com.raldator.pregnancy.bean.SymptomBean;
import com.raldator.pregnancy.calendarview.BaseMonthView;
import com.raldator.pregnancy.calendarview.CalendarView;
import com.raldator.pregnancy.ui.PregnancyActivity;
import com.raldator.pregnancy.ui.PregnancyRecordActivity;
import com.raldator.pregnancy.ui.PregnancyStateActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.copy.tab3fragment.FragmentC9;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import app.pregnancy.view.CalendarDate;
import app.pregnancy.view.DateUtils;
import app.pregnancy.view.MoodDialog;
import app.pregnancy.view.PreferenceUtils;
import app.pregnancy.view.SymptomsAdapter;

@RunWith(RobolectricTestRunner.class)
public class PregnancyTest {
    @Before
    public void resetTapGuard() throws Exception {
        // The main screen's start ignores a tap within two seconds of the last, kept from the test before.
        resetClickGuard(DateUtils.class);
    }

    /**
     * Date string for today shifted by the given number of days, negative for the past.
     */
    static String day(int fromToday) {
        return DateUtils.addDays(DateUtils.formatDate(System.currentTimeMillis()), fromToday);
    }

    private static CalendarDate date(String day) {
        // Splits on dashes into year, month and day as written; save subtracts 1 from the month
        // for the picker.
        String[] p = day.split("-");
        CalendarDate d = new CalendarDate();
        d.year = Integer.parseInt(p[0]);
        d.month = Integer.parseInt(p[1]);
        d.day = Integer.parseInt(p[2]);
        return d;
    }

    private static String mark(CalendarView calendar, String day) {
        // Schemes are keyed by CalendarDate.toString(); a day with no scheme gives null, which
        // tests use to check that a mark was removed.
        CalendarDate scheme = calendar.config.schemes.get(date(day).toString());
        return scheme == null ? null : scheme.dayType;
    }

    /** Tab two, card one, as the user taps it; returns the screen it starts. */
    private static Intent tapCardOne() {
        // Builds a fresh MainActivity each time, switches to tab two and clicks cl_function_one on
        // each FragmentC9 found; the next started activity is the setup screen on a first start
        // and the main screen later.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(com.vr9.cv62.tvl.R.id.tv_tab_two));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentC9) click(((FragmentC9) f).cl_function_one);
        }
        return shadowOf(main).getNextStartedActivity();
    }

    /** The setup screen filled in and saved, with the last period some days ago. */
    private static PregnancyStateActivity save(Intent intent, int lastPeriodDaysAgo, int cycle, int period) {
        assertEquals(PregnancyStateActivity.class.getName(), intent.getComponent().getClassName());
        PregnancyStateActivity state = Robolectric.buildActivity(PregnancyStateActivity.class, intent).setup().get();
        CalendarDate last = date(day(-lastPeriodDaysAgo));
        // The date picker takes a zero-based month, hence last.month - 1.
        state.lastPeriodPicker.updateDate(last.year, last.month - 1, last.day);
        state.cyclePicker.setValue(cycle);
        state.periodPicker.setValue(period);
        click(state.findViewById(R.id.btn_state_save));
        // Saving must finish the setup screen; callers then read its result code or its next
        // started activity.
        assertTrue(state.isFinishing());
        return state;
    }

    /** First start from the launcher: setup, then the main screen's intent. */
    static Intent setUp(int lastPeriodDaysAgo, int cycle, int period) {
        Intent next = shadowOf(save(tapCardOne(), lastPeriodDaysAgo, cycle, period)).getNextStartedActivity();
        // The saved setup screen must start the main screen, carrying the "security" extra
        // compared here.
        assertEquals(PregnancyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("YOUR_APP_ID", next.getStringExtra("security"));
        return next;
    }

    private static PregnancyActivity open(Intent intent) {
        PregnancyActivity home = Robolectric.buildActivity(PregnancyActivity.class, intent).setup().get();
        // Idling the main looper lets work posted during creation run before the caller asserts.
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** The main screen opened again from the launcher later, the last period stored as the given days ago. */
    private static PregnancyActivity reopenLater(int lastPeriodDaysAgo) {
        // Overwriting lastDate before the next start makes the main screen count the period from
        // that many days ago and store the cycles passed since.
        PreferenceUtils.putString("lastDate", day(-lastPeriodDaysAgo));
        SystemClock.sleep(3000); // a later tap, past the fast-click guards
        Intent intent = tapCardOne();
        assertEquals(PregnancyActivity.class.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    /** The settings screen opened from the main screen, saved with the last period some days ago. */
    private static void resetFromSettings(PregnancyActivity home, int lastPeriodDaysAgo, int cycle, int period) {
        click(home.backImage);
        // The back image starts the settings screen for result; the setup save's result code 101
        // is delivered back and the looper idled so the screen shows the new values.
        Intent settings = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(101, shadowOf(save(settings, lastPeriodDaysAgo, cycle, period)).getResultCode());
        shadowOf(home).receiveResult(settings, 101, null);
        ShadowLooper.idleMainLooper();
    }

    private static BaseMonthView page(ViewPager pager) {
        // Month pages are tagged with their pager position, so the current page is found by that
        // tag.
        return pager.findViewWithTag(pager.getCurrentItem());
    }

    /** Taps the day's cell on the shown page of a calendar. */
    private static void tap(BaseMonthView page, String day) {
        int index = page.indexOf(date(day));
        float x = (index % 7 + 0.5f) * page.itemWidth;
        // Cells lie in rows of seven, so the index gives column index % 7 and row index / 7, and
        // the touch lands at the cell's centre: index 9 falls at x = 2.5 × itemWidth, y = 1.5 ×
        // itemHeight.
        float y = (index / 7 + 0.5f) * page.itemHeight;
        // A DOWN then an UP at the same point makes the page see a tap.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Swipes the month calendar to the day's month and taps the day. */
    static void tapMonthDay(PregnancyActivity home, String day) {
        CalendarDate d = date(day);
        CalendarView log = home.logCalendar;
        // Pages count months from minYear and minYearMonth: a date in the year after minYear,
        // month 3, with minYearMonth 1, gives 12 + 3 − 1 = 14; the move is not animated, so that
        // page is current at once.
        log.monthPager.setCurrentItem(12 * (d.year - log.config.minYear) + d.month - log.config.minYearMonth, false);
        ShadowLooper.idleMainLooper();
        tap(page(log.monthPager), day);
    }

    private static CardItem shownCard(PregnancyActivity home) {
        // The card the pager shows, read from the adapter's items at the current item.
        return home.cardPagerAdapter.items.get(home.viewPager.getCurrentItem());
    }

    @Test
    public void firstStartSetsUpAndOpensTheMainScreenWithTheCycle() {
        PregnancyActivity home = open(setUp(10, 28, 5));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvSecurity).getVisibility());
        assertEquals("排卵期第2天", home.cycleInfoText.getText().toString());
        assertEquals("0", mark(home.calendarView, day(-10)));
        assertEquals("1", mark(home.calendarView, day(0)));
        assertEquals(date(day(0)), page(home.calendarView.weekPager).items.get(page(home.calendarView.weekPager).selectedIndex));
        assertEquals(day(0), shownCard(home).getDate());
        assertEquals(1, shownCard(home).getCycleNum());
        CardItem peak = home.cardPagerAdapter.items.get(14);
        // The card at index 14 falls on day 4, so the cards begin at the period start on day -10
        // and today is index 10.
        assertEquals(day(4), peak.getDate());
        assertEquals(6, peak.getDays());
        assertEquals(85, peak.getPregnancy());
    }

    @Test
    public void laterStartOpensTheMainScreenAndRecordsThePassedCycles() {
        open(setUp(10, 28, 5));
        // With lastDate 60 days back and a 28-day cycle, starts fall on days -60, -32 and -4: the
        // two finished cycles are stored, lastDate moves to day -4 and today is day 5 of the
        // period.
        PregnancyActivity home = reopenLater(60);
        assertEquals(day(-4), PreferenceUtils.getString("lastDate", null));
        List<HistogramBean> cycles = LitePal.findAll(HistogramBean.class);
        assertEquals(2, cycles.size());
        assertEquals(day(-60), cycles.get(0).getMonth());
        assertEquals(day(-32), cycles.get(1).getMonth());
        assertEquals("姨妈期第5天", home.cycleInfoText.getText().toString());
        assertEquals("0", mark(home.logCalendar, day(-60)));
    }

    @Test
    public void periodStartAndEndOnAChosenDayMoveTheMarksAndStatus() {
        PregnancyActivity home = open(setUp(25, 28, 5));
        assertEquals(View.VISIBLE, home.addButton.getVisibility());
        tapMonthDay(home, day(-1));
        // Starting the period on day -1 makes it the new lastDate and stores the cycle begun on
        // day -25; the 5-day period now runs from day -1 to day 3, which carries the mark.
        click(home.addButton);
        assertEquals(day(-1), PreferenceUtils.getString("lastDate", null));
        assertEquals(day(-25), LitePal.findAll(HistogramBean.class).get(0).getMonth());
        assertEquals("0", mark(home.logCalendar, day(3)));
        assertEquals("姨妈期第1天", home.cycleInfoText.getText().toString());

        tapMonthDay(home, day(0));
        assertEquals("姨妈期第2天", home.cycleInfoText.getText().toString());
        // Ending the period on day 0 leaves a length of 1, so day -1 keeps its mark, day 0 loses
        // it and the status becomes day 1 of the safe phase.
        click(home.btnRecordPeriod);
        assertEquals(1, PreferenceUtils.getInt("nowPeriodLength", 0));
        assertEquals("0", mark(home.logCalendar, day(-1)));
        assertNull(mark(home.logCalendar, day(0)));
        assertEquals("安全期第1天", home.cycleInfoText.getText().toString());
    }

    @Test
    public void periodStartOnAPastDayMovesTheNextStoredCycleThereWithItsOvulation() {
        open(setUp(10, 28, 5));
        PregnancyActivity home = reopenLater(60); // cycles stored from days -60 and -32
        tapMonthDay(home, day(-40));
        assertEquals(View.VISIBLE, home.addButton.getVisibility());
        // Starting a period on day -40 moves the stored cycle there: its cycle becomes 36, the
        // days from -40 to the current start on day -4, and its ovulation moves to day -23, which
        // gains the mark while day -6 loses it.
        click(home.addButton);
        HistogramBean moved = LitePal.where("month=?", day(-40)).find(HistogramBean.class).get(0);
        assertEquals(36, moved.getCycle());
        assertEquals(day(-23), moved.getOvulationFirstDay());
        assertEquals("1", mark(home.logCalendar, day(-23)));
        assertNull(mark(home.logCalendar, day(-6)));
    }

    @Test
    public void daysLongAfterTheLastStoredCycleShowTheirCardAndStatus() {
        open(setUp(10, 60, 5));
        PregnancyActivity home = reopenLater(119); // one cycle stored from day -119
        resetFromSettings(home, 1, 60, 5); // days -19 to -2 now lie 100 days or more after that start
        // Cards still count from the stored start on day -119, so index 100 is day -19, in the
        // second cycle.
        CardItem card = home.cardPagerAdapter.items.get(100);
        assertEquals(day(-19), card.getDate());
        assertEquals(2, card.getCycleNum());
        assertEquals(36, card.getDays());
        tapMonthDay(home, day(-19));
        assertEquals("安全期第36天", home.cycleInfoText.getText().toString());
        assertEquals(View.VISIBLE, home.btnRecordPeriod.getVisibility());
        // Recording a period on this day is refused with a MoodDialog.
        click(home.btnRecordPeriod);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MoodDialog && dialog.isShowing());
    }

    @Test
    public void normalDayOfAPredictedCycleShowsItsDayOfTheCycle() {
        PregnancyActivity home = open(setUp(10, 24, 5));
        // With the period on day -10 and a 24-day cycle, predicted starts fall on days 14 and 38,
        // so day 30 is day 17 of its cycle, as infoText shows.
        tapMonthDay(home, day(30));
        assertEquals("安全期第2天", home.cycleInfoText.getText().toString());
        assertEquals("周期: 第17天    怀孕概率：低", home.infoText.getText().toString());
    }

    @Test
    public void ovulationDayOfAPredictedCycleAfterAPeriodEndedEarlyShowsItsStatus() {
        PregnancyActivity home = open(setUp(2, 24, 5)); // today is day 3 of the period
        assertEquals(View.VISIBLE, home.btnRecordPeriod.getVisibility());
        click(home.btnRecordPeriod);
        // Ending the period today keeps only days -2 and -1, a length of 2, just as ending on day
        // 0 left a length of 1 in the earlier test.
        assertEquals(2, PreferenceUtils.getInt("nowPeriodLength", 0));
        tapMonthDay(home, day(26)); // the next cycle keeps period 5
        // The next start falls on day 22 (−2 + 24) and still spans five days, so day 26 is its
        // fifth and day 27 is the first day of ovulation.
        assertEquals("姨妈期第5天", home.cycleInfoText.getText().toString());
        tapMonthDay(home, day(27));
        assertEquals("排卵期第1天", home.cycleInfoText.getText().toString());
    }

    @Test
    public void weekStripMovesTheCardsAndMonthCalendarShowsTheDayStatus() {
        PregnancyActivity home = open(setUp(10, 28, 5));
        BaseMonthView week = page(home.calendarView.weekPager);
        // Chooses a neighbour in the same week strip, the next day when today sits at index 0 and
        // the previous day otherwise, so the tap stays on the shown page.
        String other = week.selectedIndex == 0 ? day(1) : day(-1);
        tap(week, other);
        assertEquals(other, home.todayDate);
        assertEquals(other, shownCard(home).getDate());

        // Paging the week strip back one page moves the selected day back by 7, and the cards
        // follow it.
        home.calendarView.weekPager.setCurrentItem(home.calendarView.weekPager.getCurrentItem() - 1, false);
        ShadowLooper.idleMainLooper();
        assertEquals(DateUtils.addDays(other, -7), home.todayDate);
        assertEquals(DateUtils.addDays(other, -7), shownCard(home).getDate());

        tapMonthDay(home, day(-8));
        assertEquals(day(-8), home.todayDate);
        // Day -8 is day 3 of the period begun on day -10.
        assertEquals("姨妈期第3天", home.cycleInfoText.getText().toString());
    }

    @Test
    public void panelExpandsAndCollapses() {
        PregnancyActivity home = open(setUp(10, 28, 5));
        click(home.expandButton);
        assertEquals(PanelState.EXPANDED, home.slidingPanel.getPanelState());
        // Once the panel is expanded, the calendar header is fully opaque.
        assertEquals(1f, home.calendarHeaderLayout.getAlpha(), 0f);
        click(home.arrowImage2);
        assertEquals(PanelState.COLLAPSED, home.slidingPanel.getPanelState());
        click(home.expandButton);
        // Back while the panel is expanded collapses it instead of closing the screen; onKeyDown
        // returns false and the activity is not finishing.
        assertFalse(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(PanelState.COLLAPSED, home.slidingPanel.getPanelState());
        assertFalse(home.isFinishing());
    }

    @Test
    public void backToTodayReturnsBothCalendarsAndTheCards() {
        PregnancyActivity home = open(setUp(10, 28, 5));
        tapMonthDay(home, day(-8));
        assertEquals(View.VISIBLE, home.cycleText.getVisibility());
        // cycleText, shown once another day is chosen, returns both calendars' selection, the
        // current card and the status to today.
        click(home.cycleText);
        assertEquals(day(0), home.todayDate);
        assertEquals(day(0), shownCard(home).getDate());
        assertEquals(date(day(0)), home.calendarView.config.selectedDate);
        assertEquals(date(day(0)), home.logCalendar.config.selectedDate);
        assertEquals("排卵期第2天", home.cycleInfoText.getText().toString());
    }

    @Test
    public void symptomsLayerOpensWithTheDayEntries() {
        Intent intent = setUp(10, 28, 5);
        SymptomBean bean = new SymptomBean();
        bean.setDate(day(0));
        bean.setMood("Happy");
        bean.setSymptoms(Arrays.asList("Cramps"));
        bean.setNotes("早睡");
        // A record for today is saved before the main screen opens; the layer lists its mood,
        // symptom and notes as three entries, the mood stored by key and shown through
        // DateUtils.translations and the notes as written.
        bean.save();
        PregnancyActivity home = open(intent);
        assertEquals(View.VISIBLE, home.contentLayout.getVisibility());
        assertEquals(4, home.moodRecycler.getAdapter().getItemCount());
        click(home.contentLayout);
        assertTrue(home.addSymptomsLayer.isShow());
        TextView title = home.addSymptomsLayer.getView(R.id.tv_add_symptoms_date);
        assertEquals(DateUtils.formatDisplay(day(0)), title.getText().toString());
        RecyclerView list = home.addSymptomsLayer.getView(R.id.rc_add_symptoms);
        SymptomsAdapter adapter = (SymptomsAdapter) list.getAdapter();
        assertEquals(3, adapter.getItemCount());
        assertEquals("开心", DateUtils.translations.get(adapter.beans.get(0).getMood()));
        assertEquals("早睡", adapter.beans.get(2).getMood());
        click(home.addSymptomsLayer.getView(R.id.iv_add_symptoms));
        Intent record = shadowOf(home).getNextStartedActivity();
        assertEquals(PregnancyRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(day(0), record.getStringExtra("selectDate"));
        // Today is day 11 of a cycle with a 5-day period, so the record screen opens with isPeriod
        // false.
        assertFalse(record.getBooleanExtra("isPeriod", true));
    }

    @Test
    public void refusedPeriodStartOrEndShowsTheDialogAndChangesNothing() {
        PregnancyActivity home = open(setUp(17, 25, 5));
        assertEquals(View.VISIBLE, home.addButton.getVisibility());
        // With the period 17 days ago and a 25-day cycle, a period start today is refused with a
        // MoodDialog, and neither lastDate nor the stored cycles change.
        click(home.addButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MoodDialog && dialog.isShowing());
        assertEquals(day(-17), PreferenceUtils.getString("lastDate", null));
        assertEquals(0, LitePal.findAll(HistogramBean.class).size());

        // After resetting to a period 16 days ago with a 35-day cycle, ending the period today is
        // refused too: the length stays 5 and day -12, the fifth period day, keeps its mark.
        resetFromSettings(home, 16, 35, 5);
        assertEquals(View.VISIBLE, home.btnRecordPeriod.getVisibility());
        click(home.btnRecordPeriod);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MoodDialog && dialog.isShowing());
        assertEquals(5, PreferenceUtils.getInt("nowPeriodLength", 0));
        assertEquals("0", mark(home.logCalendar, day(-12)));
        // The dialog's close button dismisses it.
        click(dialog.findViewById(R.id.iv_data_error_close));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void drawingTheMonthDropsFutureRecordsAndKeepsPastOnes() {
        Intent intent = setUp(10, 28, 5);
        // Records on day -2 and day 3 are saved before the screen opens.
        for (String d : new String[]{day(-2), day(3)}) {
            SymptomBean bean = new SymptomBean();
            bean.setDate(d);
            bean.setMood("Sad");
            bean.save();
        }
        PregnancyActivity home = open(intent);
        BaseMonthView month = page(home.logCalendar.monthPager);
        // The month page is drawn onto a bitmap canvas by hand; after that drawing, the record for
        // day 3 is gone and the one for day -2 is kept.
        month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(1, LitePal.where("date=?", day(-2)).find(SymptomBean.class).size());
        assertEquals(0, LitePal.where("date=?", day(3)).find(SymptomBean.class).size());
    }
}
