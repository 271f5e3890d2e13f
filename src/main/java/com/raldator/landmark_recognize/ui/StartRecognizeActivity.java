package com.raldator.landmark_recognize.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.lib.landmark.recognize.LandmarkUtils;
import landmark.recognize.ExitDialogHandler;
import landmark.recognize.RecognizeRunnable;
import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;

/**
 * 加载识别结果页面
 */
public class StartRecognizeActivity extends BFYBaseActivity {
    //传过来的图片地址
    public String imagePath = "";
    //背景图
    public ImageView backgroundView;
    public Bitmap bitmap;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_start_recognize_landmark;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        setBarForBlack();
        if (getIntent() != null) imagePath = getIntent().getStringExtra("path");

        backgroundView = findViewById(R.id.iv_path_bg);
        if (imagePath == null || imagePath.equals("")) {
            finish();
            Toast.makeText(this, "数据异常，请重试！", Toast.LENGTH_SHORT).show();
        } else {
            // Decoded no larger than the screen, which bounds the image sent for recognition.
            bitmap = ImageUtils.getBitmap(imagePath, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
            Glide.with(this).load(bitmap).into(backgroundView);
            LandmarkUtils.showLoadingDialog(this, "正在努力识别中，请稍等...", new ExitDialogHandler(this));
            new Thread(new RecognizeRunnable(this)).start();
        }
    }

    /**
     * 锁定返回键
     */
    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    public void initAnylayerShow() {

    }

    /**
     * 获取到识别数据后跳转到结果页面
     */
    public static void onRecognizeResult(StartRecognizeActivity activity, String result) {
        Intent intent = new Intent(activity, EndRecognizeActivity.class);
        intent.putExtra("result", result);
        intent.putExtra("path", activity.imagePath);
        activity.startActivity(intent);
        activity.finish();
    }
}
