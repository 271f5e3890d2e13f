/*
 * Runs the daily check-in screen for the target chosen in TargetListActivity, with its state held
 * in preferences under target, focusDays, today and finishToday. On open it compares the stored
 * day with the current one to decide whether today's check-in is already done. A tap on the finish
 * text counts one day, and the seventh count clears the target and opens FinishTargetActivity.
 */
package com.raldator.clock_in;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import lib.clock.util.AnimationUtil;
import lib.clock.util.ClickUtil;
import landmark.recognize.ScaleTouchListener;

import java.util.Calendar;

public class FocusActivity extends BFYBaseActivity
{
    public ImageView backButton;
    public TextView dateText;
    public ConstraintLayout focusCard1;
    public TextView targetText1,targetText2,daysText1,daysText2;
    public TextView finishTodayText;
    public Calendar calendar;
    public String today;
    public String target;
    public int focusDays;
    public static void start(Context context, String security) {
        Intent intent = new Intent(context, FocusActivity.class);
        intent.putExtra("security", security);
        context.startActivity(intent);
    }

    @Override public int getBaseLayout() {
        return R.layout.activity_focus_clock_in;
    }

    @Override public void initAnylayerShow()
    {

    }

    @SuppressLint("SetTextI18n") @Override public void initBaseView(Bundle savedInstanceState) {
        backButton = findViewById(R.id.iv_focus_back_clock_in);
        dateText = findViewById(R.id.tv_focus_title_date_clock_in);

        focusCard1 = findViewById(R.id.csl_focus_clock_in_1);
        targetText1 = findViewById(R.id.tv_focus_target_clock_in_1);
        daysText1 = findViewById(R.id.tv_focus_days_clock_in_1);
        targetText2 = findViewById(R.id.tv_focus_target_clock_in_2);
        daysText2 = findViewById(R.id.tv_focus_days_clock_in_2);
        finishTodayText = findViewById(R.id.tv_finish_today_clock_in);

        calendar=Calendar.getInstance();
        // Builds the day key as year.month.day without zero padding; Calendar.MONTH is zero-based,
        // so month index 0 is written as 1. This string is compared with the stored "today" value,
        // so its format must match what was saved.
        today=calendar.get(Calendar.YEAR)+"."+(calendar.get(Calendar.MONTH)+1)+"."+calendar.get(Calendar.DAY_OF_MONTH);
        dateText.setText(today);

        target= PreferenceUtil.getString("target","");
        focusDays=PreferenceUtil.getInt("focusDays",0);

        targetText1.setText("「"+target+"」");
        targetText2.setText("「"+target+"」");
        daysText1.setText(focusDays+"天");
        finishTodayText.setOnTouchListener(new ScaleTouchListener());
        Log.e("dev", PreferenceUtil.getString("today","")) ;
        Log.e("dev", "finishToday1 = "+PreferenceUtil.getBoolean("finishToday",false)) ;

        // Today counts as done only if the stored day matches and the flag is set; otherwise the
        // flag is cleared, so a check-in from an earlier day does not block today's.
        if(today.equals(PreferenceUtil.getString("today",""))
                && PreferenceUtil.getBoolean("finishToday",false))
        {
            focusCard1.setVisibility(View.GONE);
            daysText2.setText(focusDays+"天");
            PreferenceUtil.put("finishToday",true);
        }
        else
        {
            PreferenceUtil.put("finishToday",false);
        }

        Log.e("dev", "finishToday1 = "+PreferenceUtil.getBoolean("finishToday",false)) ;
        // The finish listener is attached only while today is not yet checked in, so reopening the
        // screen on a done day leaves the text without a click action.
        if(!PreferenceUtil.getBoolean("finishToday",false))
        {
            finishTodayText.setOnClickListener(this::onFocusClick);
        }
        backButton.setOnClickListener(this::onBackClick);
    }

    @Override public void onPrepareCreate() {

    }

    /**
     * 点击：点击完成按钮
     */
    private void onFocusClick(View view)
    {
        if (ClickUtil.isFastClick()) {
            return;
        }
        focusDays++;
        Log.e("dev", "nowFocusDays = "+focusDays) ;
        // Example: stored 6, a tap gives 7, so the counter resets to 0, hadTarget is cleared so
        // the next entry shows the target list, and the finish screen opens; from 2 a tap gives 3,
        // shows "3天" on the second card and marks today done.
        if(focusDays==7)
        {
            focusDays=0;
            PreferenceUtil.put("hadTarget",false);
            PreferenceUtil.put("finishToday",false);
            FinishTargetActivity.start(FocusActivity.this,getIntent().getStringExtra("security"));
            finish();
        }
        else
        {
            focusCard1.setVisibility(View.GONE);
            focusCard1.setAnimation(AnimationUtil.hideAnimation());
            daysText2.setText(focusDays+"天");
            PreferenceUtil.put("finishToday",true);
        }
        // Runs on both branches, so either the reset 0 or the new count is stored together with
        // today's key.
        PreferenceUtil.put("focusDays",focusDays);
        PreferenceUtil.put("today",today);
    }

    /**
     * 点击：点击返回
     */
    private void onBackClick(View view)
    {
        if (ClickUtil.isFastClick())
        {
            return ;
        }
        finish();
    }

}
