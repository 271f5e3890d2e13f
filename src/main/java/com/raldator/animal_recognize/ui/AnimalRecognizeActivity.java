/*
 * Entry screen for animal recognition, with a camera path and an album path. It must be opened
 * through startActivity, which stores the permission requester that initBaseView checks before it
 * builds anything. Each button first checks AnimalUtil.canRecognize, then asks for its permissions
 * through the requester and hands over a callback that opens the camera for request 1123 or the
 * album picker. A camera result that carries a picture path is passed on to
 * StartRecognizeActivity.
 */
package com.raldator.animal_recognize.ui;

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

import animal.recognize.support.AnimalUtil;
import animal.recognize.support.PermissionRequest;
import animal.recognize.support.ScaleTouchListener;

import java.io.File;

/**
 * 动物识别首页：拍照识别 / 相册识别
 */
public class AnimalRecognizeActivity extends BFYBaseActivity {

    public TextView securityText;
    public TextView cameraButton;
    public TextView albumButton;

    /**
     * Null in a process that the system started again to restore a screen, until the launcher passes
     * one: a screen that needs it then closes back towards the launcher.
     */
    public static PermissionRequest permissionRequest;

    /**
     * Stores the requester in a static field that every later permission prompt reads, so it must
     * be set before the activity is created.
     */
    public static void startActivity(Context context, String security, PermissionRequest requester) {
        permissionRequest = requester;
        Intent intent = new Intent(context, AnimalRecognizeActivity.class);
        intent.putExtra("security", security);
        context.startActivity(intent);
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_animal_recognize;
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // Returning before any listener is bound means no button can reach the null requester.
        if (permissionRequest == null) {
            finish();
            return;
        }
        setSwipeBackEnable(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        securityText = findViewById(R.id.tvSecurity);
        // The warning text appears when SecurityVerify finds that the passed security string does
        // not match this package; the buttons are still set up either way.
        if (!SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security"))) {
            securityText.setVisibility(View.VISIBLE);
        }
        setBarForBlack();
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        cameraButton = findViewById(R.id.tv_start_camera);
        albumButton = findViewById(R.id.tv_start_album);
        cameraButton.setOnTouchListener(new ScaleTouchListener());
        albumButton.setOnTouchListener(new ScaleTouchListener());
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AnimalUtil.canRecognize()) {
                    AnimalUtil.showRecognizeUnavailable(AnimalRecognizeActivity.this);
                    return;
                }
                // The requester gets a key, a reason text and the permission names; startCamera,
                // passed as the callback, prepares the output file before CameraActivity opens.
                permissionRequest.requestPermission(AnimalRecognizeActivity.this,
                        "animal_recognize_camera",
                        "相机权限:用于拍摄动物进行识别",
                        new String[]{"android.permission.CAMERA"},
                        () -> startCamera(AnimalRecognizeActivity.this));
            }
        });
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AnimalUtil.canRecognize()) {
                    AnimalUtil.showRecognizeUnavailable(AnimalRecognizeActivity.this);
                    return;
                }
                // Both storage permissions are asked for together; the album picker then sends its
                // choice on to StartRecognizeActivity itself rather than back to this screen.
                permissionRequest.requestPermission(AnimalRecognizeActivity.this,
                        "animal_recognize_storage",
                        "存储权限:用于打开系统相册进行动物识别",
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.WRITE_EXTERNAL_STORAGE"},
                        () -> startActivity(new Intent(AnimalRecognizeActivity.this, AnimalRecognizePhotoActivity.class)));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1123 from startCamera is handled; the path is read back under the same
        // picture_path_key extra, and if that extra is missing, null is passed on as the path.
        if (resultCode == RESULT_OK && requestCode == 1123 && data != null) {
            String path = data.getStringExtra("picture_path_key");
            Intent intent = new Intent(this, StartRecognizeActivity.class);
            intent.putExtra("path", path);
            startActivity(intent);
        }
    }

    /**
     * 启动相机: request 1123 on a fixed file under app-private storage, so no storage permission
     * is needed and each capture overwrites the previous one.
     */
    public static void startCamera(BFYBaseActivity activity) {
        // The DCIM/Camera folder chain sits under the app's files directory and is created with
        // any missing parents on first use.
        File dir = new File(activity.getFilesDir().getAbsolutePath() + File.separator + "DCIM" + File.separator + "Camera");
        if (!dir.exists()) dir.mkdirs();
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("picture_path_key", dir.getAbsolutePath() + File.separator + "IMG_1.jpg");
        activity.startActivityForResult(intent, 1123);
    }
}
