package com.raldator.plant_recognize.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raldator.plant_recognize.mycamerax.activity.CameraActivity;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import plant.recognize.core.AppUtils;
import plant.recognize.core.PermissionRequester;

import java.io.File;

/**
 * 植物识别首页：拍照识别 / 相册识别
 */
public class PlantRecognizeActivity extends BFYBaseActivity {

    public TextView securityText;
    public TextView cameraButton;
    public TextView albumButton;

    /**
     * Null in a process that the system started again to restore a screen, until the launcher passes
     * one: a screen that needs it then closes back towards the launcher.
     */
    public static PermissionRequester permissionRequester;

    /**
     * Stores the requester in a static field that the button handlers read later, so it must be
     * set before the activity is created.
     */
    public static void startActivity(Context context, String security, PermissionRequester requester) {
        permissionRequester = requester;
        Intent intent = new Intent(context, PlantRecognizeActivity.class);
        // The security string is checked against the package name in initBaseView.
        intent.putExtra("security", security);
        context.startActivity(intent);
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_plant_recognize;
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        if (permissionRequester == null) {
            finish();
            return;
        }
        setSwipeBackEnable(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        securityText = findViewById(R.id.tvSecurity);
        // Verification failure only makes the notice visible; the buttons still work.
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
                // Without the app's own permission (privacy consent) it is asked for, and no
                // system permission is requested on this click.
                if (!AppUtils.checkPermission()) {
                    AppUtils.requestPermission(PlantRecognizeActivity.this);
                    return;
                }
                // The callback runs only once permission is granted, then opens the camera.
                permissionRequester.requestPermissions(PlantRecognizeActivity.this,
                        "plant_recognize_camera",
                        "相机权限:用于拍摄植物进行识别",
                        new String[]{"android.permission.CAMERA"},
                        () -> startCamera(PlantRecognizeActivity.this));
            }
        });
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.checkPermission()) {
                    AppUtils.requestPermission(PlantRecognizeActivity.this);
                    return;
                }
                // Both read and write storage are requested before the photo picker opens.
                permissionRequester.requestPermissions(PlantRecognizeActivity.this,
                        "plant_recognize_storage",
                        "存储权限:用于打开系统相册进行植物识别",
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.WRITE_EXTERNAL_STORAGE"},
                        () -> startActivity(new Intent(PlantRecognizeActivity.this, PlantRecognizePhotoActivity.class)));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike the result screen, this one stays open after handing the photo to recognition.
        if (resultCode == RESULT_OK && requestCode == 1123 && data != null) {
            String path = data.getStringExtra("picture_path_key");
            Intent intent = new Intent(this, StartRecognizeActivity.class);
            intent.putExtra("path", path);
            startActivity(intent);
        }
    }

    /**
     * 启动相机: opens the camera for request 1123 on a fixed file under app-private storage, so no storage
     * permission is needed and each capture overwrites the previous one.
     */
    public static void startCamera(BFYBaseActivity activity) {
        File dir = new File(activity.getFilesDir().getAbsolutePath() + File.separator + "DCIM" + File.separator + "Camera");
        if (!dir.exists()) dir.mkdirs();
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("picture_path_key", dir.getAbsolutePath() + File.separator + "IMG_1.jpg");
        activity.startActivityForResult(intent, 1123);
    }
}
