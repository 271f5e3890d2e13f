/*
 * Runs the dish recognizer's start page. It resets the daily recognition count on a new day and
 * then offers camera and album buttons. Each button first requires the privacy agreement, then
 * asks the static permissionRequester for the needed permissions. Its callback checks the daily
 * limit before opening the camera for result or the photo picker. A camera reply in
 * onActivityResult carries the picture path to StartRecognizeActivity, while the picker starts
 * that page itself. The static startActivity has to be the entry point, because it sets
 * permissionRequester, without which the page closes at once.
 */
package com.raldator.dish_recognize.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raldator.dish_recognize.mycamerax.util.CameraParam;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;

import dish.recognize.support.BaiduApiUtil;
import dish.recognize.support.PermissionRequester;
import dish.recognize.support.PrefsHelper;
import com.blankj.utilcode.util.SizeUtils;

import java.io.File;
import java.util.Calendar;

/**
 * 菜品识别首页：拍照识别 / 相册识别
 */
public class DishRecognizeActivity extends BFYBaseActivity {

    public TextView securityText;
    public TextView cameraButton;
    public TextView albumButton;

    /**
     * Null in a process that the system started again to restore a screen, until the launcher passes
     * one: a screen that needs it then closes back towards the launcher.
     */
    public static PermissionRequester permissionRequester;

    /**
     * Stores the requester in a static field before the launch, because the intent carries only
     * the security text.
     */
    public static void startActivity(Context context, String security, PermissionRequester requester) {
        permissionRequester = requester;
        Intent intent = new Intent(context, DishRecognizeActivity.class);
        intent.putExtra("security", security);
        context.startActivity(intent);
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_dish_recognize;
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // Runs before the null check, so the count is reset even when the page then closes at
        // once.
        resetDailyCountIfNewDay();
        if (permissionRequester == null) {
            finish();
            return;
        }
        setSwipeBackEnable(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        BaiduApiUtil.fitNotch(this, findViewById(R.id.iv_screen));
        securityText = findViewById(R.id.tvSecurity);
        // A mismatch between the package name and the security extra only shows the warning text;
        // the buttons still work.
        if (!SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security"))) {
            securityText.setVisibility(View.VISIBLE);
        }
        setBarForBlack();
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        cameraButton = findViewById(R.id.tv_start_camera);
        albumButton = findViewById(R.id.tv_start_album);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaiduApiUtil.isPrivacyAgreed()) {
                    BaiduApiUtil.showPrivacyDialog(DishRecognizeActivity.this);
                    return;
                }
                // startCamera is passed as the requester's callback, with a key and a reason text
                // for the camera permission.
                permissionRequester.request(DishRecognizeActivity.this,
                        "dish_recognize_camera",
                        "相机权限:用于拍摄菜品进行识别",
                        new String[]{"android.permission.CAMERA"},
                        () -> startCamera());
            }
        });
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaiduApiUtil.isPrivacyAgreed()) {
                    BaiduApiUtil.showPrivacyDialog(DishRecognizeActivity.this);
                    return;
                }
                // Read and write storage are both requested in one call before the photo picker
                // opens.
                permissionRequester.request(DishRecognizeActivity.this,
                        "dish_recognize_storage",
                        "存储权限:用于打开系统相册进行菜品识别",
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.WRITE_EXTERNAL_STORAGE"},
                        () -> openPhotoPicker());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1123 is the request code startCamera uses. This page stays open under the recognition
        // page, unlike the result page, which closes.
        if (resultCode == RESULT_OK && requestCode == 1123 && data != null) {
            String path = data.getStringExtra("picture_path_key");
            Intent intent = new Intent(this, StartRecognizeActivity.class);
            intent.putExtra("path", path);
            startActivity(intent);
        }
    }

    /**
     * 重置每日识别计数
     */
    public final void resetDailyCountIfNewDay() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, so 1 is added; for example, March gives 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The date key has no zero padding, e.g. "2024.3.5"; it is compared only for equality.
        String dishRecognizeDate = year + "." + month + "." + day;
        // The last date is read from the "dish_recognize" file, and the new date is written
        // through PrefsHelper.
        SharedPreferences prefs = BFYConfig.getApp().getSharedPreferences("dish_recognize", Activity.MODE_PRIVATE);
        // 判断上次存储的时间 不是当天 说明是新的一天
        if (!prefs.getString("dishRecognizeDate", "").equals(dishRecognizeDate)) {
            PrefsHelper.saveString("dishRecognizeDate", dishRecognizeDate);
            // 重置识别次数, the count RecognizeTask raises and the limit check reads.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("dishRecognizeTimes", 0);
            editor.apply();
        }
    }

    /**
     * 启动相机
     */
    public final void startCamera() {
        // The limit is checked here because this is reached from the permission callback.
        if (BaiduApiUtil.isLimitReached()) {
            return;
        }
        // The photo goes under the app's private files directory, which needs no storage
        // permission.
        File captureDir = new File(getFilesDir().getAbsolutePath() + File.separator + "DCIM" + File.separator + "Camera");
        if (!captureDir.exists()) captureDir.mkdirs();
        CameraParam.Builder builder = new CameraParam.Builder();
        builder.activity = this;
        builder.requestCode = 1123;
        // 30 dp in pixels, e.g. 90 px at a density of 3.
        builder.marginPx = SizeUtils.dp2px(30.0F);
        builder.enableCrop = false;
        builder.enableFlash = false;
        builder.saveToAlbum = false;
        builder.maskColor = 0x00FFFFFF;
        // Every capture is given the same path, IMG_1.jpg, so a new photo is written where the
        // previous one was.
        builder.outputPath = captureDir.getAbsolutePath() + File.separator + "IMG_1" + ".jpg";
        builder.build();
    }

    /**
     * 打开相册选择
     */
    public final void openPhotoPicker() {
        if (BaiduApiUtil.isLimitReached()) {
            return;
        }
        // Started without a result, because the picker opens the recognition page itself.
        startActivity(new Intent(this, DishRecognizePhotoActivity.class));
    }
}
