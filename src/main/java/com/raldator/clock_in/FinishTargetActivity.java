/*
 * Shows the completion screen for the stored target after a run of check-ins, reading the target
 * name from preferences and carrying the "security" extra forward. Both the back button and the
 * system back key go through TargetListActivity.startActivity, which opens the target list when
 * hadTarget is false; FocusActivity leaves it false before starting this screen.
 */
package com.raldator.clock_in;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import lib.clock.util.ClickUtil;

public class FinishTargetActivity extends BFYBaseActivity
{

    /**
     * Callers must pass the security value so it can be handed on to the next screen.
     */
    public static void start(Context context, String security) {
        Intent intent = new Intent(context,FinishTargetActivity.class);
        intent.putExtra("security", security);
        context.startActivity(intent);
    }

    @Override public int getBaseLayout() {
        return R.layout.activity_finish_target_clock_in;
    }

    @Override public void initAnylayerShow() {

    }

    @SuppressLint("SetTextI18n") @Override public void initBaseView(Bundle savedInstanceState) {
        findViewById(R.id.iv_finish_back_clock_in).setOnClickListener(this::onBackClick);
        ((TextView)findViewById(R.id.tv_finish_all_target_clock_in)).setText("「"+ PreferenceUtil.getString("target","")+"」");
    }

    @Override public void onPrepareCreate() {

    }

    @Override public void onBackPressed()
    {
        super.onBackPressed();
        // super.onBackPressed() finishes this activity first; the next screen is then chosen by
        // the stored hadTarget flag.
        TargetListActivity.startActivity(FinishTargetActivity.this,getIntent().getStringExtra("security"));
    }

    /**
     * 点击：返回
     */
    private void onBackClick(View view) {
        if (ClickUtil.isFastClick())
        {
            return;
        }
        TargetListActivity.startActivity(this,getIntent().getStringExtra("security"));
        finish();
    }
}
