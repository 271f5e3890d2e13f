/*
 * Shows one daily article built from intent extras: an image resource from "src", plus "title" and
 * "text".
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

/**
 * Daily read: a picture, its title and the article text.
 */
public class EveryDayImageContentActivity extends BFYBaseActivity {
    @Override
    public int getBaseLayout() {
        return R.layout.activity_every_day_image_content;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // The extras are read once here; an absent "src" passes resource id 0, and absent strings
        // pass null.
        setBarForBlack();
        ((ImageView) findViewById(R.id.iv_content)).setImageResource(getIntent().getIntExtra("src", 0));
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_text)).setText(getIntent().getStringExtra("text"));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public void initAnylayerShow() {
    }
}
