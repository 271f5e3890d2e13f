/*
 * Drives the clock-in feature through Robolectric the way a user reaches it: MainActivity is
 * built, its second tab and second card are tapped, and each started intent is opened in turn as
 * the target picker, the focus screen or the finish screen. The screens share state only through
 * PreferenceUtil keys (target, hadTarget, focusDays, today, finishToday). The tests read these
 * keys to check outcomes, and write them beforehand to stage a passed day or a target already six
 * days in. Helpers wrap the launcher path and the pick-then-go-on path, so each test starts from a
 * freshly opened screen.
 */
package com.raldator.clock_in;

import static com.vr9.cv62.tvl.RecognizerTestSupport.open;
import static com.vr9.cv62.tvl.RecognizerTestSupport.resetClickGuard;
import static com.vr9.cv62.tvl.RecognizerTestSupport.tap;
import static com.vr9.cv62.tvl.RecognizerTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.MainActivity;

import lib.clock.util.ClickUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * The clock-in, reached from the launcher: tab two, card two.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockInTest {

    @Before
    public void forgetLastTap() throws Exception {
        // Clears ClickUtil's click guard before every test, since each test begins with a quick
        // run of taps through the launcher.
        resetClickGuard(ClickUtil.class);
    }

    /** Launcher, tab two, card two: returns the screen the clock-in entry asked for. */
    private Intent openFromLauncher() {
        // setup() takes the activity to the resumed state, so its views exist and take taps at
        // once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(com.vr9.cv62.tvl.R.id.tv_tab_two));
        tap(main.findViewById(com.vr9.cv62.tvl.R.id.cl_function_two));
        // The launcher's start request is only recorded, not run, so the caller opens the returned
        // intent itself. It may be the picker or, while a target is in progress, the focus screen.
        return shadowOf(main).getNextStartedActivity();
    }

    private static View row(TargetListActivity picker, int position) {
        RecyclerView list = picker.findViewById(R.id.rcv_target_list_clock_in);
        // findViewHolderForAdapterPosition gives null for a row that has not been laid out, so the
        // positions used here (0 to 3) must be rows on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String today() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1, and no part is padded: month index 0 with
        // day 5 ends in ".1.5". The app's shown and saved date must use this same form for the
        // comparisons to match.
        return c.get(Calendar.YEAR) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.DAY_OF_MONTH);
    }

    /** Picks the row at the position on a freshly opened picker and goes on to the focus screen. */
    private FocusActivity pickAndGoOn(int position) {
        TargetListActivity picker = open(TargetListActivity.class, openFromLauncher());
        tap(row(picker, position));
        tap(picker.findViewById(R.id.tv_target_list_next_clock_in));
        // The picker closes itself on going on, so the focus screen is opened from the intent the
        // picker recorded.
        return open(FocusActivity.class, shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void choosingATargetAndGoingOnOpensFocusWithDayZero() {
        TargetListActivity picker = open(TargetListActivity.class, openFromLauncher());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tvSecurity).getVisibility());
        // Fifteen targets are expected in the picker's list, and rows 1 and 3 tapped below must be
        // among them.
        assertEquals(15, picker.targetItems.size());

        tap(row(picker, 1));
        tap(row(picker, 3));
        // Selection is single: tapping row 3 clears row 1's selection.
        assertFalse(row(picker, 1).isSelected());
        assertTrue(row(picker, 3).isSelected());
        String chosen = picker.targetItems.get(3).name;
        assertEquals(chosen, ((TextView) row(picker, 3).findViewById(R.id.tv_target_item_clock_in)).getText().toString());

        tap(picker.findViewById(R.id.tv_target_list_next_clock_in));
        assertTrue(picker.isFinishing());
        Intent next = shadowOf(picker).getNextStartedActivity();
        // The security extra is checked here on the picker's outgoing intent, in
        // checkInCountsOncePerDay on the launcher's intent, and in backFromFinishOpensTargetList
        // on the finish screen's intent.
        assertEquals("YOUR_APP_ID", next.getStringExtra("security"));
        FocusActivity focus = open(FocusActivity.class, next);
        assertEquals(today(), text(focus, R.id.tv_focus_title_date_clock_in));
        assertEquals("「" + chosen + "」", text(focus, R.id.tv_focus_target_clock_in_1));
        // A new target starts at zero days, and the check-in button is visible because nothing has
        // been checked in today.
        assertEquals("0天", text(focus, R.id.tv_focus_days_clock_in_1));
        assertTrue(focus.findViewById(R.id.tv_finish_today_clock_in).isShown());
    }

    @Test
    public void goingOnWithoutATargetShowsToastAndStays() {
        TargetListActivity picker = open(TargetListActivity.class, openFromLauncher());
        tap(picker.findViewById(R.id.tv_target_list_next_clock_in));
        assertEquals("请选择一项你的目标！", ShadowToast.getTextOfLatestToast());
        // Without a selection, going on starts nothing, keeps the picker open and leaves hadTarget
        // unset.
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertFalse(picker.isFinishing());
        assertFalse(PreferenceUtil.getBoolean("hadTarget", false));
    }

    @Test
    public void checkInCountsOncePerDay() {
        FocusActivity focus = pickAndGoOn(0);
        String target = text(focus, R.id.tv_focus_target_clock_in_1);
        tap(focus.findViewById(R.id.tv_finish_today_clock_in));
        // After a check-in, the first card (ids ending in _1) is hidden, and the day count moves
        // to the second card, where it reads one day.
        assertEquals(View.GONE, focus.findViewById(R.id.csl_focus_clock_in_1).getVisibility());
        assertFalse(focus.findViewById(R.id.tv_finish_today_clock_in).isShown());
        assertEquals("1天", text(focus, R.id.tv_focus_days_clock_in_2));

        // Opened again the same day, the target in progress goes straight to focus: today is done, the button is
        // hidden and has no action.
        FocusActivity again = open(FocusActivity.class, openFromLauncher());
        assertEquals("YOUR_APP_ID", again.getIntent().getStringExtra("security"));
        assertEquals(target, text(again, R.id.tv_focus_target_clock_in_1));
        View button = again.findViewById(R.id.tv_finish_today_clock_in);
        assertFalse(button.isShown());
        // Besides being hidden, the button carries no listener, so it cannot count a second
        // check-in on the same day.
        assertFalse(button.hasOnClickListeners());
        assertEquals("1天", text(again, R.id.tv_focus_days_clock_in_2));
        // focusDays holds the count behind the shown days, so it is still 1 after the reopen.
        assertEquals(1, PreferenceUtil.getInt("focusDays", 0));
    }

    @Test
    public void seventhCheckInOnSevenDaysOpensFinishWithTarget() {
        FocusActivity focus = pickAndGoOn(2);
        String target = PreferenceUtil.getString("target", "");
        // Six passes, day 1 to 6: each checks in once, then backdates today (day*3 gives a
        // different day each pass, all in a past year) and reopens from the launcher. After the
        // loop the first card shows 6 days, and the next tap is the seventh check-in.
        for (int day = 1; day < 7; day++) {
            assertEquals((day - 1) + "天", text(focus, R.id.tv_focus_days_clock_in_1));
            tap(focus.findViewById(R.id.tv_finish_today_clock_in));
            assertEquals(day + "天", text(focus, R.id.tv_focus_days_clock_in_2));
            // The next day comes (days need not follow each other): the saved check-in date is an
            // earlier one than today.
            PreferenceUtil.put("today", "2000.1." + (day * 3));
            focus = open(FocusActivity.class, openFromLauncher());
        }
        assertEquals("6天", text(focus, R.id.tv_focus_days_clock_in_1));
        tap(focus.findViewById(R.id.tv_finish_today_clock_in));

        // The seventh check-in closes the focus screen and starts the finish screen, which names
        // the saved target. By then hadTarget is cleared and focusDays is back to 0.
        assertTrue(focus.isFinishing());
        FinishTargetActivity finish = open(FinishTargetActivity.class, shadowOf(focus).getNextStartedActivity());
        assertEquals("「" + target + "」", text(finish, R.id.tv_finish_all_target_clock_in));
        assertFalse(PreferenceUtil.getBoolean("hadTarget", true));
        assertEquals(0, PreferenceUtil.getInt("focusDays", -1));
    }

    @Test
    public void backFromFinishOpensTargetList() {
        // A target six days in, last checked in on an earlier day.
        PreferenceUtil.put("target", "多喝水");
        // These keys stage a target six days in whose last check-in fell on an earlier day, so the
        // next tap is the seventh and opens the finish screen.
        PreferenceUtil.put("hadTarget", true);
        PreferenceUtil.put("focusDays", 6);
        PreferenceUtil.put("today", "2000.1.1");
        PreferenceUtil.put("finishToday", true);
        FocusActivity focus = open(FocusActivity.class, openFromLauncher());
        tap(focus.findViewById(R.id.tv_finish_today_clock_in));
        Intent finishIntent = shadowOf(focus).getNextStartedActivity();

        // The same finish intent is opened twice, so the arrow and the system back key are each
        // tried on a fresh finish screen; each must close it and start the picker.
        FinishTargetActivity byArrow = open(FinishTargetActivity.class, finishIntent);
        tap(byArrow.findViewById(R.id.iv_finish_back_clock_in));
        assertTrue(byArrow.isFinishing());
        TargetListActivity picker = open(TargetListActivity.class, shadowOf(byArrow).getNextStartedActivity());
        assertEquals("YOUR_APP_ID", picker.getIntent().getStringExtra("security"));

        FinishTargetActivity byKey = open(FinishTargetActivity.class, finishIntent);
        byKey.onBackPressed();
        assertTrue(byKey.isFinishing());
        open(TargetListActivity.class, shadowOf(byKey).getNextStartedActivity());
    }

    @Test
    public void newTargetCanBeCheckedInTheDayTheLastOneFinished() {
        // As the seventh check-in of the last target, made today, left it.
        PreferenceUtil.put("target", "多喝水");
        // These keys match what a seventh check-in made today leaves behind: zero days, today's
        // date and finishToday false.
        PreferenceUtil.put("focusDays", 0);
        PreferenceUtil.put("today", today());
        PreferenceUtil.put("finishToday", false);
        FocusActivity focus = pickAndGoOn(0);
        // With finishToday false, the new target's button is shown even though the saved date is
        // today, and tapping it counts one day.
        assertTrue(focus.findViewById(R.id.tv_finish_today_clock_in).isShown());
        tap(focus.findViewById(R.id.tv_finish_today_clock_in));
        assertEquals("1天", text(focus, R.id.tv_focus_days_clock_in_2));
    }
}
