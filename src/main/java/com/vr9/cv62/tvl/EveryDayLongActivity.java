/*
 * Shows one tall image at screen width, sized from the "width" and "height" extras; the back arrow
 * closes the page.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

/**
 * Daily read as one long picture: shown at screen width, its height scaled to keep its shape.
 */
public class EveryDayLongActivity extends BFYBaseActivity {
    @Override
    public int getBaseLayout() {
        return R.layout.activity_every_day_long;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setBarForBlack();
        // A default of 1 keeps the division below from dividing by zero when "width" is absent.
        int width = getIntent().getIntExtra("width", 1);
        // With no "height" extra the computed height is 0.
        int height = getIntent().getIntExtra("height", 0);
        ImageView imageView = findViewById(R.id.iv_content);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Widens to long before multiplying so the product cannot overflow int; for example, a
        // 1080 screen and a 750×3000 image give 1080*3000/750 = 4320.
        params.height = (int) ((long) getResources().getDisplayMetrics().widthPixels * height / width);
        imageView.setLayoutParams(params);
        imageView.setImageResource(getIntent().getIntExtra("src", 0));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public void initAnylayerShow() {
    }
}
