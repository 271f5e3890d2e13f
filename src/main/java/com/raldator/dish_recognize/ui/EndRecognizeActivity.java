/*
 * Shows the outcome of a dish recognition: the photo at the "path" extra, and either an error
 * panel or a ViewPager of dishes parsed from the JSON in the "result" extra. initBaseView chooses
 * between the two by inspecting the raw string. For likely successes it parses the "result" array
 * with Gson and hands the list to DishPagerAdapter, together with a DishNavigator, a
 * PagerChangeListener and a DishPageChangeListener. goToPhotoPage and openCamera start the album
 * and camera screens with request codes 153 and 1123. onActivityResult matches those codes to
 * either close this page or relaunch StartRecognizeActivity with the newly captured image.
 */
package com.raldator.dish_recognize.ui;

import android.app.Activity;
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

import com.raldator.dish_recognize.bean.DishInfo;
import com.raldator.dish_recognize.mycamerax.util.CameraParam;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.google.gson.Gson;

import dish.recognize.support.AlbumAgainClickListener;
import dish.recognize.support.AlbumAgainErrorClickListener;
import dish.recognize.support.BaiduApiUtil;
import dish.recognize.support.CameraAgainClickListener;
import dish.recognize.support.CameraAgainErrorClickListener;
import dish.recognize.support.DishNavigator;
import dish.recognize.support.DishPagerAdapter;
import dish.recognize.support.DishListTypeToken;
import dish.recognize.support.DishPageChangeListener;
import dish.recognize.support.PagerChangeListener;
import dish.recognize.support.ShareClickListener;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结果页面 - 成功/失败
 */
public class EndRecognizeActivity extends BFYBaseActivity {

    //识别结果
    public String recognizeResult = "";
    //识别的图片路径
    public String imagePath = "";

    //菜名
    public List<DishInfo> dishList = new ArrayList<>();
    //识别的图片
    public ImageView userPhotoView;
    //识别失败的整体布局
    public LinearLayout errorLayout;
    //识别失败，重新拍照
    public TextView cameraAgainErrorView;
    //识别失败，调用相册
    public TextView albumAgainErrorView;
    //识别成功，重新拍照
    public TextView cameraAgainView;
    //识别成功，选择相册
    public TextView albumAgainView;
    //分享按钮
    public TextView shareView;
    //ViewPager
    public ViewPager viewPager;
    public int pageIndex;
    //ViewPager的变化回调
    public PagerChangeListener pageTransformer;
    //菜名的翻页视图
    public DishPagerAdapter dishPagerAdapter;


    @Override
    public int getBaseLayout() {
        return R.layout.activity_end_recognize_dish;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);
        BaiduApiUtil.fitNotch(this, findViewById(R.id.iv_screen));
        setBarForBlack();

        // Either extra can be null even when an Intent exists; a null result is sent to the error
        // panel by the check below.
        if (getIntent() != null) {
            recognizeResult = getIntent().getStringExtra("result");
            imagePath = getIntent().getStringExtra("path");
        }
        findViewById(R.id.iv_close).setOnClickListener(view -> onCloseClick(view));
        userPhotoView = findViewById(R.id.iv_user_photo);
        errorLayout = findViewById(R.id.ll_error);
        cameraAgainErrorView = findViewById(R.id.tv_camera_again_error);
        albumAgainErrorView = findViewById(R.id.tv_album_again_error);
        cameraAgainView = findViewById(R.id.tv_camera_again);
        albumAgainView = findViewById(R.id.tv_album_again);
        shareView = findViewById(R.id.tv_share);
        viewPager = findViewById(R.id.mViewPager);
        BaiduApiUtil.styleButton(cameraAgainErrorView);
        BaiduApiUtil.styleButton(albumAgainErrorView);
        BaiduApiUtil.styleButton(cameraAgainView);
        BaiduApiUtil.styleButton(albumAgainView);
        BaiduApiUtil.styleButton(shareView);
        //点击 重新拍摄 tv
        cameraAgainErrorView.setOnClickListener(new CameraAgainErrorClickListener(this));
        //点击 相册选择 tv
        albumAgainErrorView.setOnClickListener(new AlbumAgainErrorClickListener(this));
        //点击 重新拍照
        cameraAgainView.setOnClickListener(new CameraAgainClickListener(this));
        //点击 相册选择
        albumAgainView.setOnClickListener(new AlbumAgainClickListener(this));
        //点击 分享 tv shareView
        shareView.setOnClickListener(new ShareClickListener(this));

        //识别出的图片
        Glide.with(this).load(imagePath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).into(userPhotoView);

        //图片不是食物返回 error
        if (recognizeResult == null || recognizeResult.equals("error") ||
                recognizeResult.contains("非菜") && recognizeResult.contains("\"result_num\":1")) {
            // Because && binds tighter than ||, the error panel shows for a null result, the
            // literal "error", or a response that both contains 非菜 and has "result_num":1. A
            // response with "result_num":2 that contains 非菜 still goes on to parsing.
            Log.e("dguygaduysgu", "2222222222222222" + (recognizeResult == null) + "   "
                    + (recognizeResult != null && recognizeResult.contains("非菜")) + "   " + "error".equals(recognizeResult));
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            // A JSON parse error yields an empty list, which shows the error layout over the
            // empty pager.
            dishList = getDishesFromJson(recognizeResult);
            if (dishList.isEmpty()) errorLayout.setVisibility(View.VISIBLE);
            //初始化viewPager的dataAdapter，并注入跳转方法
            dishPagerAdapter = new DishPagerAdapter(EndRecognizeActivity.this, dishList, new DishNavigator(this));
            // PagerChangeListener gets both the pager and the same adapter instance, and is
            // installed as the page transformer below.
            pageTransformer = new PagerChangeListener(viewPager, dishPagerAdapter);
            viewPager.setAdapter(dishPagerAdapter);
            //让viewpager取消绘制顺序
            viewPager.setPageTransformer(false, pageTransformer);
            //设置viewPager的缓存页数
            viewPager.setOffscreenPageLimit(3);
            //viewPager的监听
            viewPager.setOnPageChangeListener(new DishPageChangeListener(this));
        }
    }

    /**
     * 点击关闭按钮
     *
     * @param view v
     */
    private void onCloseClick(View view) {
        finish();
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive while the page is already closing are ignored, so no new screen is
        // launched from a finishing activity. 153 is the request code goToPhotoPage uses, and only
        // resultCode 154 from that screen closes this page; other replies leave it open.
        if (isFinishing()) return;
        //相册选择页面开始重新识别后
        if (requestCode == 153 && resultCode == 154)
            finish();
        //传过来的图片地址
        if (resultCode == Activity.RESULT_OK && requestCode == 1123 && data != null) {
            // 1123 is the request code openCamera gives the camera. The path returned under
            // picture_path_key starts a fresh recognition, and this page then finishes so back
            // does not return to the old result.
            String path;
            path = data.getStringExtra("picture_path_key");
            Intent intent = new Intent(EndRecognizeActivity.this, StartRecognizeActivity.class);
            intent.putExtra("path", path);
            startActivity(intent);
            finish();
        }
    }


    /**
     * @param json 识别信息
     * @return List<DishInfo>
     */
    private List<DishInfo> getDishesFromJson(String json) {
        // Starts empty, so a JSONException returns an empty list that makes the caller show the
        // error panel. For example, {"result_num":0} has no "result" key, getString throws, and
        // the empty list comes back.
        List<DishInfo> dishes = new ArrayList<>();
        try {
            JSONObject response = new JSONObject(json);
            // The "result" value is read back as a JSON string and then parsed a second time by
            // Gson into DishInfo objects, using the type from DishListTypeToken.
            String resultJson = response.getString("result");
            dishes = new Gson().fromJson(resultJson, new DishListTypeToken().getType());
            return dishes;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dishes;
    }

    /**
     * 相册选择
     *
     * @param context context
     */
    public static void goToPhotoPage(EndRecognizeActivity context) {
        //防止重复点击
        if (BaiduApiUtil.isFastClick()) return;
        //跳转相册选择页面
        Intent intent = new Intent(context, DishRecognizePhotoActivity.class);
        // Request code 153 ties the album screen's reply to the first branch of onActivityResult.
        context.startActivityForResult(intent, 153);
    }

    /**
     * 打开自定义相机
     *
     * @param context context
     */
    public static void openCamera(EndRecognizeActivity context) {
        //防止重复点击
        if (BaiduApiUtil.isFastClick()) return;
        // Captures go under the app's internal files directory, and DCIM/Camera is created on
        // first use.
        String captureDirPath = context.getFilesDir().getAbsolutePath() + File.separator + "DCIM" + File.separator + "Camera";
        File captureDir = new File(captureDirPath);
        if (!captureDir.exists()) captureDir.mkdirs();
        CameraParam.Builder builder = new CameraParam.Builder();
        builder.activity = context;
        builder.requestCode = 1123;
        // Converts 30dp for the screen density, e.g. 90px at density 3.
        builder.marginPx = SizeUtils.dp2px(30.0F);
        builder.enableCrop = false;
        builder.enableFlash = false;
        builder.saveToAlbum = false;
        // The alpha byte is zero, so the mask color is fully transparent.
        builder.maskColor = 0x00FFFFFF;
        // The file name is fixed, so every call gives the camera the same output path.
        builder.outputPath = captureDir.getAbsolutePath() + File.separator + "IMG_1" + ".jpg";
        builder.build();
    }
}
