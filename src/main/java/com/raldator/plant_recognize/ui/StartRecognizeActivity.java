/*
 * Loads the picture named by the "path" extra and runs plant recognition on it, closing at once
 * with a toast when the path is missing or empty. Otherwise the picture is decoded within screen
 * size, shown as the background, a loading dialog goes up and PlantRecognizeTask runs on a new
 * thread with this activity. onRecognizeResult then hides the dialog on the UI thread, opens
 * EndRecognizeActivity with the result and the same path, and closes this page. Back presses are
 * ignored, so the page cannot be left while recognition runs.
 */
package com.raldator.plant_recognize.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import plant.recognize.core.AppUtils;
import plant.recognize.core.PlantRecognizeTask;

/**
 * 加载识别结果页面
 */
public class StartRecognizeActivity extends BFYBaseActivity {
    //传过来的图片地址
    public String imagePath = "";
    //背景图
    public ImageView backgroundView;
    /**
     * The decoded picture, limited to screen width and height.
     */
    public Bitmap bitmap;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_start_recognize_plant;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);
        setBarForBlack();
        // imagePath can become null here if the extra is absent, which is why the check below
        // tests null as well as "".
        if (getIntent() != null) imagePath = getIntent().getStringExtra("path");

        backgroundView = findViewById(R.id.iv_path_bg);
        if (imagePath == null || imagePath.equals("")) {
            finish();
            // The toast still shows, because finish only schedules closing the activity.
            Toast.makeText(this, "数据异常，请重试！", Toast.LENGTH_SHORT).show();
        } else {
            // Decoded no larger than the screen, which bounds the image sent for recognition.
            bitmap = ImageUtils.getBitmap(imagePath, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
            Glide.with(this).load(bitmap).into(backgroundView);
            //弹窗显示
            AppUtils.showLoading(this, "正在努力识别中，请稍等...");
            //后台识别
            new Thread(new PlantRecognizeTask(this)).start();
        }
    }

    /**
     * 锁定返回键
     */
    @Override
    public void onBackPressed() {
        // The empty body swallows every back press while this page is shown.
        return;
    }

    @Override
    public void initAnylayerShow() {

    }

    /**
     * 获取到识别数据后跳转到结果页面; also called from the recognition thread, so it moves to the UI thread.
     */
    public static void onRecognizeResult(StartRecognizeActivity activity, String result) {
        // UI work and starting the next activity must happen on the UI thread.
        activity.runOnUiThread(() -> {
            AppUtils.hideLoading();
            Intent intent = new Intent(activity, EndRecognizeActivity.class);
            intent.putExtra("result", result);
            intent.putExtra("path", activity.imagePath);
            activity.startActivity(intent);
            // Finishing keeps back on the result page from returning to this loading screen.
            activity.finish();
        });
    }
}
