/*
 * Shows the outcome of one recognition: it reads the reply text and the photo path from the
 * launching intent, shows the photo, and then either fills a swipeable pager with the parsed
 * animals or shows the error layout. The retry buttons hand this activity to listener classes,
 * which lead back to the static startCamera and startAlbum. Their answers return through
 * onActivityResult, which either closes this page or starts a new recognition with the returned
 * picture. The share button sends the animal on the pager's current page, together with the photo
 * path, to the share page.
 */
package com.raldator.animal_recognize.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.raldator.animal_recognize.bean.AnimalInfo;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import animal.recognize.support.AlbumClickListener;
import animal.recognize.support.AnimalInfoListType;
import animal.recognize.support.AnimalPagerAdapter;
import animal.recognize.support.AnimalUtil;
import animal.recognize.support.CameraButtonListener;
import animal.recognize.support.CameraClickListener;
import animal.recognize.support.GalleryClickListener;
import animal.recognize.support.PageScrollListener;
import animal.recognize.support.ResultItemCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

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
    //识别出的动物
    public List<AnimalInfo> animalList = new ArrayList<>();
    /**
     * Shows the recognized photo, loaded once from imagePath in initBaseView.
     */
    public ImageView userPhotoView;
    //识别失败的整体布局
    public LinearLayout errorLayout;
    /**
     * The two retry buttons inside the error layout; cameraAgainView and albumAgainView below are
     * a second pair, each pair wired to its own listener classes.
     */
    public TextView cameraAgainErrorView;
    public TextView albumAgainErrorView;
    public TextView cameraAgainView;
    public TextView albumAgainView;
    public TextView shareView;
    public ViewPager viewPager;
    /**
     * Built together with the adapter and set as the pager's page transformer; like the adapter,
     * it stays null when the error layout is shown.
     */
    public PageScrollListener pageTransformer;
    public AnimalPagerAdapter animalPagerAdapter;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_end_recognize_animal;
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
            // Either extra may be absent, which leaves the field null; a null result skips parsing
            // below, so animalList stays empty and the error layout shows.
            recognizeResult = getIntent().getStringExtra("result");
            imagePath = getIntent().getStringExtra("path");
        }
        findViewById(R.id.iv_close).setOnClickListener(view -> finish());
        userPhotoView = findViewById(R.id.iv_user_photo);
        errorLayout = findViewById(R.id.ll_error);
        cameraAgainErrorView = findViewById(R.id.tv_camera_again_error);
        albumAgainErrorView = findViewById(R.id.tv_album_again_error);
        cameraAgainView = findViewById(R.id.tv_camera_again);
        albumAgainView = findViewById(R.id.tv_album_again);
        shareView = findViewById(R.id.tv_share);
        viewPager = findViewById(R.id.mViewPager);
        cameraAgainErrorView.setOnClickListener(new CameraClickListener(this));
        albumAgainErrorView.setOnClickListener(new AlbumClickListener(this));
        cameraAgainView.setOnClickListener(new CameraButtonListener(this));
        albumAgainView.setOnClickListener(new GalleryClickListener(this));
        //分享当前页的动物和识别的图片
        shareView.setOnClickListener(view -> {
            if (AnimalUtil.isFastClick()) return;
            Intent intent = new Intent(this, AnimalRecognizeShareActivity.class);
            // The pager's current index is also an index into animalList, because the adapter was
            // built from that same list.
            intent.putExtra("animalInfo", animalList.get(viewPager.getCurrentItem()));
            intent.putExtra("userPath", imagePath);
            startActivity(intent);
        });

        //识别出的图片
        Glide.with(this).load(imagePath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).into(userPhotoView);

        // Both null and the reply text "error" skip parsing and keep the empty list.
        if (recognizeResult != null && !recognizeResult.equals("error")) {
            animalList = getAnimalsFromJson(recognizeResult);
        }
        // The API answers a picture without an animal with the name "非动物" first.
        if (animalList.isEmpty() || "非动物".equals(animalList.get(0).getName())) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            animalPagerAdapter = new AnimalPagerAdapter(this, animalList, new ResultItemCallback(this));
            pageTransformer = new PageScrollListener(viewPager, animalPagerAdapter);
            viewPager.setAdapter(animalPagerAdapter);
            viewPager.setPageTransformer(false, pageTransformer);
            // Keeps up to three pages on each side of the current one alive, so nearby cards are
            // not rebuilt while swiping.
            viewPager.setOffscreenPageLimit(3);
        }
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that arrives while the page is already closing is dropped.
        if (isFinishing()) return;
        // The photo picker has started a new recognition, so this page closes.
        if (requestCode == 153 && resultCode == 154)
            finish();
        // Matches the camera reply that CameraParam.Builder describes: RESULT_OK with the picture
        // path under "picture_path_key". The new recognition page replaces this one.
        if (resultCode == Activity.RESULT_OK && requestCode == 1123 && data != null) {
            Intent intent = new Intent(this, StartRecognizeActivity.class);
            intent.putExtra("path", data.getStringExtra("picture_path_key"));
            startActivity(intent);
            finish();
        }
    }

    /**
     * A JSON parse error yields an empty list, which shows the error layout.
     */
    private List<AnimalInfo> getAnimalsFromJson(String json) {
        // Parsing replaces this list only when it succeeds.
        List<AnimalInfo> animals = new ArrayList<>();
        try {
            // "result" holds a JSON array as text, which Gson then turns into AnimalInfo objects.
            animals = new Gson().fromJson(new JSONObject(json).getString("result"), new AnimalInfoListType().getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return animals;
    }

    /**
     * 重新选择相册照片
     */
    public static void startAlbum(EndRecognizeActivity context) {
        if (AnimalUtil.isFastClick()) return;
        // 153 is the code onActivityResult checks, together with result 154, to close this page.
        context.startActivityForResult(new Intent(context, AnimalRecognizePhotoActivity.class), 153);
    }

    /**
     * 重新拍照
     */
    public static void startCamera(EndRecognizeActivity context) {
        if (AnimalUtil.isFastClick()) return;
        AnimalRecognizeActivity.startCamera(context);
    }
}
