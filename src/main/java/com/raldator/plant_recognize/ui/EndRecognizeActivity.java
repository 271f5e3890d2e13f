package com.raldator.plant_recognize.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.raldator.plant_recognize.bean.PlantInfo;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import plant.recognize.core.AppUtils;
import plant.recognize.core.BrowserLauncher;
import plant.recognize.core.EndCameraPermissionClick;
import plant.recognize.core.EndCameraRetryClick;
import plant.recognize.core.EndGalleryPermissionClick;
import plant.recognize.core.EndGalleryRetryClick;
import plant.recognize.core.PageScaleListener;
import plant.recognize.core.PlantInfoListType;
import plant.recognize.core.PlantInfoPagerAdapter;
import plant.recognize.core.PlantShareClickListener;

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
    public String userPath = "";
    //识别出的植物
    public List<PlantInfo> plantInfoList = new ArrayList<>();
    //当前显示的植物
    public int currentIndex;
    public ImageView userPhotoView;
    public LinearLayout errorLayout;
    public ViewPager viewPager;
    public PlantInfoPagerAdapter adapter;
    public PageScaleListener pageTransformer;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_end_recognize_plant;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);
        setBarForBlack();
        if (getIntent() != null) {
            recognizeResult = getIntent().getStringExtra("result");
            userPath = getIntent().getStringExtra("path");
        }
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        userPhotoView = findViewById(R.id.iv_user_photo);
        errorLayout = findViewById(R.id.ll_error);
        viewPager = findViewById(R.id.mViewPager);
        findViewById(R.id.tv_camera_again_error).setOnClickListener(new EndCameraPermissionClick(this));
        findViewById(R.id.tv_album_again_error).setOnClickListener(new EndGalleryPermissionClick(this));
        findViewById(R.id.tv_camera_again).setOnClickListener(new EndCameraRetryClick(this));
        findViewById(R.id.tv_album_again).setOnClickListener(new EndGalleryRetryClick(this));
        findViewById(R.id.tv_share).setOnClickListener(new PlantShareClickListener(this));

        //识别的图片, shown even on error
        Glide.with(this).load(userPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).into(userPhotoView);

        // A null extra, the literal "error", or a reply naming a non-plant show the error layout.
        if (recognizeResult == null || recognizeResult.equals("error") || recognizeResult.contains("非植物")) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            try {
                // "result" holds a JSON array as text, which Gson then turns into PlantInfo objects.
                plantInfoList = new Gson().fromJson(new JSONObject(recognizeResult).getString("result"), new PlantInfoListType().getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            adapter = new PlantInfoPagerAdapter(this, plantInfoList, new BrowserLauncher(this));
            pageTransformer = new PageScaleListener(viewPager, adapter);
            viewPager.setAdapter(adapter);
            viewPager.setPageTransformer(false, pageTransformer);
            viewPager.setOffscreenPageLimit(3);
            // The page on screen is the one share sends.
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    currentIndex = position;
                }
            });
        }
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive while the page is already closing are ignored.
        if (isFinishing()) return;
        // The picker has already started a new recognition, so this result screen closes.
        if (requestCode == 153 && resultCode == 154) {
            finish();
        }
        if (resultCode == RESULT_OK && requestCode == 1123 && data != null) {
            Intent intent = new Intent(this, StartRecognizeActivity.class);
            intent.putExtra("path", data.getStringExtra("picture_path_key"));
            startActivity(intent);
            finish();
        }
    }

    /**
     * 重新拍摄
     */
    public static void openCamera(EndRecognizeActivity activity) {
        //防止重复点击
        if (AppUtils.isFastClick()) return;
        PlantRecognizeActivity.startCamera(activity);
    }

    /**
     * 打开相册选择页面; 154 back from it means it has started a new recognition.
     */
    public static void openGallery(EndRecognizeActivity activity) {
        if (AppUtils.isFastClick()) return;
        activity.startActivityForResult(new Intent(activity, PlantRecognizePhotoActivity.class), 153);
    }
}
