/*
 * Shows the outcome of one landmark recognition. The photo named by the "path" extra is loaded
 * into an image view. The "result" extra is either parsed into a single LandmarkInfo shown on a
 * one-page ViewPager or, when it is missing, marked as an error or unparseable, the error layout
 * is shown instead. initBaseView does all setup in order: read extras, bind views, attach
 * listeners that are handed this activity, then pick error or pager. The static start methods
 * launch a new album pick (request 153) or camera capture (request 1123), and onActivityResult
 * closes this screen when either comes back with the expected codes.
 */
package com.raldator.landmark_recognize.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.raldator.landmark_recognize.bean.LandmarkInfo;
import com.raldator.landmark_recognize.mycamerax.util.CameraParam;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import landmark.recognize.CameraPermissionClickListener;
import landmark.recognize.CameraPermissionRetryListener;
import landmark.recognize.LandmarkInfoTypeToken;
import landmark.recognize.LandmarkPageListener;
import landmark.recognize.LandmarkPagerAdapter;
import app.lib.landmark.recognize.LandmarkUtils;
import app.lib.landmark.recognize.PageChangeListener;
import landmark.recognize.PagerItemListener;
import landmark.recognize.ShareClickListener;
import landmark.recognize.StoragePermissionClickListener;
import landmark.recognize.StoragePermissionRetryListener;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EndRecognizeActivity extends BFYBaseActivity {

    /**
     * Overwritten with the "result" extra, so it becomes null when the extra is absent; the null
     * check before parsing covers that.
     */
    public String recognizeResult = "";
    public String photoPath = "";
    public int pageIndex;
    /**
     * Gets at most one entry in this class, the parsed landmark, and is shared with the pager
     * adapter built from it.
     */
    public List<LandmarkInfo> landmarkList = new ArrayList<>();
    public LandmarkPagerAdapter pagerAdapter;
    public LandmarkPageListener pageTransformer;
    public ImageView userPhoto;
    public LinearLayout errorLayout;
    public TextView cameraAgainErrorView;
    public TextView albumAgainErrorView;
    public TextView cameraAgainView;
    public TextView albumAgainView;
    public TextView shareView;
    public ViewPager viewPager;

    private void onCloseClicked(View v) {
        finish();
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_end_recognize_landmark;
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);
        LandmarkUtils.applyScreenBackground(this, findViewById(R.id.iv_screen));
        setBarForBlack();
        // getStringExtra returns null for a missing key, so both fields can end up null here.
        if (getIntent() != null) {
            recognizeResult = getIntent().getStringExtra("result");
            photoPath = getIntent().getStringExtra("path");
        }
        findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClicked(v));
        userPhoto = findViewById(R.id.iv_user_photo);
        errorLayout = findViewById(R.id.ll_error);
        cameraAgainErrorView = findViewById(R.id.tv_camera_again_error);
        albumAgainErrorView = findViewById(R.id.tv_album_again_error);
        cameraAgainView = findViewById(R.id.tv_camera_again);
        albumAgainView = findViewById(R.id.tv_album_again);
        shareView = findViewById(R.id.tv_share);
        viewPager = findViewById(R.id.mViewPager);
        LandmarkUtils.applyTextStyle(cameraAgainErrorView);
        LandmarkUtils.applyTextStyle(albumAgainErrorView);
        LandmarkUtils.applyTextStyle(cameraAgainView);
        LandmarkUtils.applyTextStyle(albumAgainView);
        LandmarkUtils.applyTextStyle(shareView);
        // The buttons inside the error layout and the ones shown beside the pager get different
        // listener classes, all constructed with this activity.
        cameraAgainErrorView.setOnClickListener(new CameraPermissionClickListener(this));
        albumAgainErrorView.setOnClickListener(new StoragePermissionClickListener(this));
        cameraAgainView.setOnClickListener(new CameraPermissionRetryListener(this));
        albumAgainView.setOnClickListener(new StoragePermissionRetryListener(this));
        shareView.setOnClickListener(new ShareClickListener(this));
        // The photo is kept out of Glide's memory cache but stored in its disk cache for both
        // source and transformed forms.
        Glide.with(this)
                .load(photoPath)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(userPhoto);

        Log.e("dinduiaun",String.valueOf(recognizeResult));
        // Any of three cases skips parsing: no result extra, the literal "error", or text
        // containing the not-a-landmark marker.
        if ( recognizeResult == null || recognizeResult.equals("error")||recognizeResult.contains("非地标")){
            errorLayout.setVisibility(View.VISIBLE);
        }else {
            // Starts as an empty bean so a JSONException still leaves a non-null object for the
            // landmark check below; Gson gives null for an empty result.
            LandmarkInfo landmarkInfo = new LandmarkInfo();
            try {
                Log.e("dyuewguqygyu","1111111111");
                // Expects an outer JSON object whose "result" member holds a second JSON document;
                // getString throws JSONException when that member is missing, leaving the empty
                // bean.
                JSONObject jsonObject = new JSONObject(recognizeResult);
                Log.e("dyuewguqygyu","222222222");
                String resultJson = jsonObject.getString("result");
                Log.e("dyuewguqygyu",resultJson );
                // Gson reads the inner text through LandmarkInfoTypeToken's type; malformed text
                // raises JsonSyntaxException, caught below.
                landmarkInfo=new Gson().fromJson(resultJson,new LandmarkInfoTypeToken().getType());
            } catch (JSONException | JsonSyntaxException e) {
                e.printStackTrace();
            }
            // A parsed bean whose landmark field is null or empty counts as a failed recognition
            // too.
            if ( landmarkInfo == null || landmarkInfo.getLandmark() == null || landmarkInfo.getLandmark().equals("")){
                errorLayout.setVisibility(View.VISIBLE);
            }else {
                landmarkList.add(landmarkInfo);
                // The adapter, the page transformer and the change listener all work on the same
                // one-element list and pager.
                pagerAdapter = new LandmarkPagerAdapter(this, landmarkList, new PagerItemListener(this));
                pageTransformer = new LandmarkPageListener(viewPager, pagerAdapter);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setPageTransformer(false, pageTransformer);
                viewPager.setOffscreenPageLimit(1);
                viewPager.setOnPageChangeListener(new PageChangeListener(this));
            }
        }

    }

    /**
     * 打开相册选择页面
     */
    public static void startPhotoRecognize(EndRecognizeActivity activity) {
        // Launches nothing when LandmarkUtils.isLimitReached() is true.
        if (LandmarkUtils.isLimitReached()) {
            return;
        }
        // Request 153 pairs with result 154, which LandmarkRecognizePhotoActivity sets when a
        // photo is confirmed; that screen starts StartRecognizeActivity itself, so this one only
        // has to finish.
        activity.startActivityForResult(new Intent(activity, LandmarkRecognizePhotoActivity.class), 153);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive while the activity is already closing are ignored.
        if (isFinishing()) return;
        // No return follows finish(); the camera branch below still cannot match because it needs
        // request code 1123.
        if (requestCode == 153 && resultCode == 154) {
            finish();
        }
        // 1123 is the request code given to the camera builder below; its picture path is passed
        // on under "path", the same key this activity reads.
        if (resultCode == RESULT_OK && requestCode == 1123 && data != null) {
            String path = data.getStringExtra("picture_path_key");
            Intent intent = new Intent(this, StartRecognizeActivity.class);
            intent.putExtra("path", path);
            startActivity(intent);
            finish();
        }
    }


    /**
     * 通过相机进行地标识别
     */
    public static void startCameraCapture(EndRecognizeActivity activity) {
        if (LandmarkUtils.isLimitReached()) {
            return;
        }

        // Same app-private directory as LandmarkRecognizeActivity.startCamera, created with its
        // parents when missing.
        String dir = activity.getFilesDir().getAbsolutePath() + File.separator + "DCIM" + File.separator + "Camera"; // 设置保存路径
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }

        CameraParam.Builder builder = new CameraParam.Builder();
        builder.activity = activity;
        builder.requestCode = 1123;
        // 30dp converted to pixels for the current screen density.
        builder.sizePx = SizeUtils.dp2px(30.0F);
        builder.showSwitchCamera = false;
        builder.showFlash = false;
        builder.highQuality = false;
        builder.backgroundColor = 0xFFFFFF;
        // The file name is fixed, so every capture from either screen targets the same path.
        builder.picturePath = file.getAbsolutePath() + File.separator + "IMG_1.jpg";
        // 启动自定义相机
        builder.start();
    }


}
