/*
 * Loads the tracker's saved settings into three pickers, lets the user pick a state, and writes
 * the pickers back to preferences on save. initBaseView reads "cycleLength", "periodLength" and
 * "lastDate" through PreferenceUtils, falling back to 28, 5 and today. "lastDate" is kept as
 * year-month-day with a 1-based month, and both the parsing and save follow that form. save uses
 * the "pregnancyFirstInto" flag, which defaults to true, to tell the first run from later visits.
 */
package com.raldator.pregnancy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import java.util.Calendar;

import app.pregnancy.view.PreferenceUtils;
import app.pregnancy.view.StateFirstClickListener;
import app.pregnancy.view.StateSecondClickListener;
import app.pregnancy.view.StateThirdClickListener;

/**
 * First-run setup and settings of the tracker: the user's state, the first day of the last period,
 * the cycle length and the period length. On the first run saving opens the main screen (with the
 * "security" extra handed on); opened from the main screen, saving returns result 101.
 */
public class PregnancyStateActivity extends BFYBaseActivity {
    /**
     * Array order fixes the state numbers: index 0, 1 and 2 are the states selectState compares
     * against.
     */
    private static final int[] STATE_IDS = {R.id.tv_state_period, R.id.tv_state_prepare, R.id.tv_state_pregnant};

    public DatePicker lastPeriodPicker;
    public NumberPicker cyclePicker;
    public NumberPicker periodPicker;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_pregnancy_state;
    }

    @Override
    public void initBaseView(Bundle bundle) {
        setBarForBlack();
        findViewById(R.id.tv_state_period).setOnClickListener(new StateFirstClickListener(this));
        findViewById(R.id.tv_state_prepare).setOnClickListener(new StateSecondClickListener(this));
        findViewById(R.id.tv_state_pregnant).setOnClickListener(new StateThirdClickListener(this));
        lastPeriodPicker = findViewById(R.id.dp_last_period);
        cyclePicker = findViewById(R.id.np_cycle_length);
        periodPicker = findViewById(R.id.np_period_length);
        // Each range is set before its value, because a picker keeps its value inside its current
        // range.
        cyclePicker.setMinValue(18);
        cyclePicker.setMaxValue(60);
        cyclePicker.setValue(PreferenceUtils.getInt("cycleLength", 28));
        periodPicker.setMinValue(2);
        periodPicker.setMaxValue(15);
        periodPicker.setValue(PreferenceUtils.getInt("periodLength", 5));
        // With no saved date, the date picker opens on today.
        Calendar calendar = Calendar.getInstance();
        String lastDate = PreferenceUtils.getString("lastDate", null);
        if (!TextUtils.isEmpty(lastDate)) {
            // The saved string splits into year, month and day; the month is stored 1-based, so 3
            // becomes Calendar's 2.
            String[] split = lastDate.split("-");
            calendar.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]));
        }
        // updateDate takes a 0-based month, the same as Calendar.MONTH, so no conversion is needed
        // here.
        lastPeriodPicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Each opening starts on state 0; no saved state is read here.
        selectState(this, 0);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_state_save).setOnClickListener(v -> save());
    }

    /** Marks the chosen state: 0 recording periods, 1 trying to conceive, 2 pregnant. */
    public static void selectState(PregnancyStateActivity activity, int state) {
        for (int i = 0; i < STATE_IDS.length; i++) {
            activity.findViewById(STATE_IDS[i]).setSelected(i == state);
        }
    }

    private void save() {
        // Adds 1 to the picker's 0-based month so the string matches what initBaseView parses;
        // there is no zero padding.
        PreferenceUtils.putString("lastDate", lastPeriodPicker.getYear() + "-" + (lastPeriodPicker.getMonth() + 1) + "-" + lastPeriodPicker.getDayOfMonth());
        PreferenceUtils.putInt("cycleLength", cyclePicker.getValue());
        PreferenceUtils.putInt("periodLength", periodPicker.getValue());
        // The flag is cleared on the first save, so only that save starts the main screen; later
        // saves end with result 101.
        if (PreferenceUtils.getBoolean("pregnancyFirstInto", true)) {
            PreferenceUtils.putBoolean("pregnancyFirstInto", false);
            Intent intent = new Intent(this, PregnancyActivity.class);
            // getStringExtra gives null when the caller sent no "security" extra, and that null is
            // handed on.
            intent.putExtra("security", getIntent().getStringExtra("security"));
            startActivity(intent);
        } else {
            setResult(101);
        }
        finish();
    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public void initAnylayerShow() {
    }
}
