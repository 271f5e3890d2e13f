/*
 * Drives four tabs, where tab i always pairs with fragments[i] and the fragment tag
 * String.valueOf(i). After a remake, initBaseView swaps in any fragment the manager restored under
 * that tag and reopens the last one that is not hidden. showTab hides the current fragment, shows
 * or adds the target, commits at once, then recolors the tab labels.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.vr9.cv62.tvl.copy.tab3fragment.FragmentC9;
import com.vr9.cv62.tvl.fragment.HomeFragment;
import com.vr9.cv62.tvl.fragment.SettingFragment;
import com.vr9.cv62.tvl.fragment.TabThreeFragment;

/**
 * Launcher: a bottom bar of tabs over one fragment container; the fragments are kept and shown or
 * hidden, so each keeps its state, and those Android puts back on a remake are taken up again.
 */
public class MainActivity extends BFYBaseActivity {
    private final int[] tabIds = {R.id.tv_tab_one, R.id.tv_tab_two, R.id.tv_tab_three, R.id.tv_tab_four};
    /**
     * These new instances are used only for tabs whose fragment the manager did not restore.
     */
    private final Fragment[] fragments = {new HomeFragment(), new FragmentC9(), new TabThreeFragment(), new SettingFragment()};
    /**
     * -1 means no tab is shown yet, so the first showTab has nothing to hide.
     */
    private int current = -1;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setBarForBlack();
        int shown = 0;
        for (int i = 0; i < tabIds.length; i++) {
            final int index = i;
            findViewById(tabIds[i]).setOnClickListener(v -> showTab(index));
            Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            if (restored != null) {
                fragments[i] = restored;
                // The last restored fragment that is not hidden wins; if fragments 0 and 2 come
                // back with 2 visible, shown is 2. With none visible, it stays 0.
                shown = restored.isHidden() ? shown : i;
            }
        }
        showTab(shown);
    }

    public void showTab(int index) {
        // Tapping the tab already shown does nothing.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        // Restored fragments, and fragments added earlier, are only shown; a fragment is added
        // with its index tag only once.
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.fl_container, fragments[index], String.valueOf(index));
        }
        // commitNow applies the change at once, so isAdded is already true for the next showTab
        // call.
        transaction.commitNow();
        for (int i = 0; i < tabIds.length; i++) {
            ((TextView) findViewById(tabIds[i])).setTextColor(getResources().getColor(i == index ? R.color.color_74ABFE_100 : R.color.color_tab_normal));
        }
        current = index;
    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public void initAnylayerShow() {
    }
}
