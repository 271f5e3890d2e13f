/*
 * Robolectric tests that drive MainActivity's bottom tabs and check which fragment is on screen,
 * using shown() to find the single added, unhidden fragment after each tap. Taps go through
 * RecognizerTestSupport.click, which runs the main looper after the click so fragment transactions
 * finish. Tests that follow a card take the intent Robolectric recorded as started and build the
 * target activity from it. Other tests cover a rotation, the settings panel's texts, and a second
 * quick tap that the feature card drops.
 */
package com.vr9.cv62.tvl;

import static com.vr9.cv62.tvl.RecognizerTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.raldator.settings.ui.SettingsView;
import com.vr9.cv62.tvl.copy.tab3fragment.FragmentC9;
import com.vr9.cv62.tvl.fragment.HomeFragment;
import com.vr9.cv62.tvl.fragment.SettingFragment;
import com.vr9.cv62.tvl.fragment.TabThreeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity launch() {
        // setup() takes the activity through create, start and resume, so views and the first
        // fragment exist before any click.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The one fragment that is added and not hidden; a second one fails the test. */
    private Fragment shown(MainActivity activity) {
        Fragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Tabs that were left stay added but hidden, so isHidden filters them out; the
            // assertNull below fails the test if a second fragment is visible.
            if (fragment.isAdded() && !fragment.isHidden()) {
                assertNull(shown);
                shown = fragment;
            }
        }
        // Null when nothing is shown, which makes the callers' instanceof checks fail.
        return shown;
    }

    @Test
    public void tabsShowTheirFragments() {
        MainActivity activity = launch();
        assertTrue(shown(activity) instanceof HomeFragment);
        click(activity.findViewById(R.id.tv_tab_two));
        assertTrue(shown(activity) instanceof FragmentC9);
        click(activity.findViewById(R.id.tv_tab_three));
        assertTrue(shown(activity) instanceof TabThreeFragment);
        click(activity.findViewById(R.id.tv_tab_four));
        assertTrue(shown(activity) instanceof SettingFragment);
        click(activity.findViewById(R.id.tv_tab_one));
        assertTrue(shown(activity) instanceof HomeFragment);
    }

    @Test
    public void turnedPhoneKeepsTheShownTabAlone() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get().findViewById(R.id.tv_tab_three));
        // The new qualifier plus configurationChange() recreates the activity. shown() then also
        // proves that no second copy of tab three's fragment was made visible, and the tab keeps
        // its selected text colour.
        RuntimeEnvironment.setQualifiers("land");
        MainActivity activity = controller.configurationChange().get();
        assertTrue(shown(activity) instanceof TabThreeFragment);
        assertEquals(activity.getColor(R.color.color_74ABFE_100), ((TextView) activity.findViewById(R.id.tv_tab_three)).getCurrentTextColor());
        click(activity.findViewById(R.id.tv_tab_four));
        assertTrue(shown(activity) instanceof SettingFragment);
    }

    @Test
    public void dailyReadCardOpensItsArticle() {
        MainActivity activity = launch();
        click(activity.findViewById(R.id.tv_tab_three));
        click(shown(activity).getView().findViewById(R.id.cl_function_two));
        // Robolectric only records the intent, so the detail screen is built from it by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        EveryDayImageContentActivity detail = Robolectric.buildActivity(EveryDayImageContentActivity.class, intent).setup().get();
        assertEquals("中国最幽默的七种方言", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(activity.getString(R.string.content_2), ((TextView) detail.findViewById(R.id.tv_text)).getText().toString());
        // Compares the resource id the drawable was created from, not its pixels.
        assertEquals(R.mipmap.ic_content_2, shadowOf(((ImageView) detail.findViewById(R.id.iv_content)).getDrawable()).getCreatedFromResId());
        click(detail.findViewById(R.id.iv_back));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void cardSixOpensTheLongPictureAtScreenWidth() {
        MainActivity activity = launch();
        click(activity.findViewById(R.id.tv_tab_three));
        click(shown(activity).getView().findViewById(R.id.cl_function_six));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EveryDayLongActivity.class.getName(), intent.getComponent().getClassName());
        EveryDayLongActivity detail = Robolectric.buildActivity(EveryDayLongActivity.class, intent).setup().get();
        ViewGroup.LayoutParams params = detail.findViewById(R.id.iv_content).getLayoutParams();
        int screenWidth = detail.getResources().getDisplayMetrics().widthPixels;
        // Height is screen width times 4215 over 1125, worked in long and cut by integer division:
        // width 1125 gives 4215, and width 320 gives 1348800 / 1125 = 1198.
        assertEquals(screenWidth * 4215L / 1125, params.height);
    }

    @Test
    public void settingsTabShowsThePanel() {
        MainActivity activity = launch();
        click(activity.findViewById(R.id.tv_tab_four));
        SettingsView panel = shown(activity).getView().findViewById(R.id.settingView);
        // texts() reads only the panel's direct TextView children, so the app name and this line
        // must sit at that level.
        assertTrue(texts(panel).contains(activity.getString(R.string.app_name)));
        assertTrue(texts(panel).contains("保活文案"));
    }

    @Test
    public void featureCardToastsAndFastSecondTapIsIgnored() {
        MainActivity activity = launch();
        click(activity.findViewById(R.id.tv_tab_two));
        FragmentC9 fragment = (FragmentC9) shown(activity);
        // Calls the handler directly rather than through a view click.
        fragment.onViewClicked(fragment.cl_function_one);
        assertEquals("点击功能1", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        // With the toast record cleared, any toast from the second tap would show up. No looper
        // time passes before that tap, so the guard treats it as too fast: no toast and no started
        // activity.
        ShadowToast.reset();
        fragment.onViewClicked(fragment.cl_function_two);
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Joins the text of each direct TextView child, one per line; nested views are not searched,
     * and an empty group gives "".
     */
    private static String texts(ViewGroup group) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                builder.append(((TextView) group.getChildAt(i)).getText()).append('\n');
            }
        }
        return builder.toString();
    }
}
