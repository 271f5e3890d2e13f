/*
 * Entry screen for landmark recognition. Callers launch it through the static startActivity, which
 * stores their PermissionRequester in a static field and passes a security string as an extra. On
 * create it resets the daily count when the calendar day has changed, then closes at once if no
 * requester is set, and shows a warning text when SecurityVerify rejects the package and security
 * pair. Each of the two buttons first requires privacy agreement, then asks the requester for
 * permissions; the grant callback opens either the custom camera (request 1123) or the album
 * picker. A camera result is forwarded to StartRecognizeActivity under "path".
 */
package com.raldator.landmark_recognize.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raldator.landmark_recognize.mycamerax.util.CameraParam;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;

import app.lib.landmark.recognize.LandmarkPrefs;
import app.lib.landmark.recognize.LandmarkUtils;
import landmark.recognize.PermissionRequester;
import com.blankj.utilcode.util.SizeUtils;

import java.io.File;
import java.util.Calendar;

public class LandmarkRecognizeActivity extends BFYBaseActivity {

    public TextView securityText;
    public TextView cameraButton;
    public TextView albumButton;

    /**
     * Static forwarding used by the camera button's grant callback.
     */
    public static void onCameraPermissionGranted(LandmarkRecognizeActivity activity) {
        activity.startCamera();
    }

    /**
     * Static forwarding used by the album button's grant callback.
     */
    public static void onStoragePermissionGranted(LandmarkRecognizeActivity activity) {
        activity.openPhotoPicker();
    }

    /**
     * Null in a process that the system started again to restore a screen, until the launcher passes
     * one: a screen that needs it then closes back towards the launcher.
     */
    public static PermissionRequester permissionRequester;

    public static void startActivity(Context context, String security, PermissionRequester requester) {
        // Set before the activity starts so that initBaseView finds it; each call replaces the
        // previous requester for the whole process.
        permissionRequester = requester;
        Intent intent = new Intent(context, LandmarkRecognizeActivity.class);
        intent.putExtra("security", security);
        context.startActivity(intent);
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_landmark_recognize;
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // Runs before the requester check, so the stored date is updated even when the screen then
        // closes at once.
        resetDailyCountIfNewDay();
        if (permissionRequester == null) {
            finish();
            return;
        }
        setSwipeBackEnable(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LandmarkUtils.applyScreenBackground(this, findViewById(R.id.iv_screen));
        securityText = findViewById(R.id.tvSecurity);
        // A failed check only reveals the warning text; the rest of the screen is still set up and
        // usable.
        if (!SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security"))) {
            securityText.setVisibility(View.VISIBLE);
        }
        setBarForBlack();
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cameraButton = findViewById(R.id.tv_start_camera);
        albumButton = findViewById(R.id.tv_start_album);
        LandmarkUtils.applyTextStyle(cameraButton);
        LandmarkUtils.applyTextStyle(albumButton);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without privacy agreement the dialog is shown and no permission is requested.
                if (!LandmarkUtils.isPrivacyAgreed()) {
                    LandmarkUtils.showPrivacyDialog(LandmarkRecognizeActivity.this);
                    return;
                }
                // The requester gets a key, a rationale text, the permissions and a callback that
                // opens the camera on grant.
                permissionRequester.requestPermissions(LandmarkRecognizeActivity.this,
                        "landmark_recognize_camera",
                        "相机权限:用于拍摄地标进行识别",
                        new String[]{"android.permission.CAMERA"},
                        () -> onPermissionGranted());
            }

            // A private helper in the anonymous listener, so the lambda can reach the static
            // forwarding method.
            private void onPermissionGranted() {
                onCameraPermissionGranted(LandmarkRecognizeActivity.this);
            }
        });
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LandmarkUtils.isPrivacyAgreed()) {
                    LandmarkUtils.showPrivacyDialog(LandmarkRecognizeActivity.this);
                    return;
                }
                // The album path asks for both read and write external storage.
                permissionRequester.requestPermissions(LandmarkRecognizeActivity.this,
                        "landmark_recognize_storage",
                        "存储权限:用于打开系统相册进行地标识别",
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.WRITE_EXTERNAL_STORAGE"},
                        () -> onPermissionGranted());
            }

            private void onPermissionGranted() {
                onStoragePermissionGranted(LandmarkRecognizeActivity.this);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike EndRecognizeActivity, this screen does not finish after forwarding, so it stays
        // underneath StartRecognizeActivity.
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
        // 获取 当前时间
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The key is built without zero padding, and only whether it equals the stored string
        // matters.
        String landmarkRecognizeDate = year + "." + month + "." + day;
        SharedPreferences prefs = BFYConfig.getApp().getSharedPreferences("landmark_recognize", Activity.MODE_PRIVATE);
        String landmarkRecognizeDatePref = prefs.getString("landmarkRecognizeDate", "");
        // 判断上次存储的时间 不是当天 说明是新的一天
        if (!landmarkRecognizeDatePref.equals(landmarkRecognizeDate)) {
            // 将新的时间存起来
            LandmarkPrefs.saveString("landmarkRecognizeDate", landmarkRecognizeDate);
            // 重置识别次数
            SharedPreferences.Editor editor = BFYConfig.getApp().getSharedPreferences("landmark_recognize", Activity.MODE_PRIVATE).edit();
            editor.putInt("landmarkRecognizeTimes", 0);
            // apply() writes in the background, so the reset is visible in memory at once but may
            // reach disk later.
            editor.apply();
        }
    }

    /**
     * 启动相机活动
     */
    public final void startCamera() {
        // Does nothing when LandmarkUtils.isLimitReached() is true.
        if (LandmarkUtils.isLimitReached()) {
            return;
        }

        // Same directory and fixed file name as EndRecognizeActivity.startCameraCapture.
        String dir = getFilesDir().getAbsolutePath() + File.separator + "DCIM" + File.separator + "Camera"; // 设置保存路径
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }

        CameraParam.Builder builder = new CameraParam.Builder();
        builder.activity = this;
        // Matched in onActivityResult to pick up "picture_path_key".
        builder.requestCode = 1123;  // 请求码
        builder.sizePx = SizeUtils.dp2px(30.0F);
        builder.showSwitchCamera = false;
        builder.showFlash = false;
        builder.highQuality = false;
        builder.backgroundColor = 0xFFFFFF;
        builder.picturePath = file.getAbsolutePath() + File.separator + "IMG_1.jpg";

        builder.start();
    }

    public final void openPhotoPicker() {
        if (LandmarkUtils.isLimitReached()) {
            return;
        }
        // Started without a request code, so the 154 result that the picker sets is never
        // delivered here.
        startActivity(new Intent(this, LandmarkRecognizePhotoActivity.class));
    }
}
