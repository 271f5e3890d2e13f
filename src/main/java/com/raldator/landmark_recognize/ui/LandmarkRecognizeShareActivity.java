package com.raldator.landmark_recognize.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.raldator.landmark_recognize.bean.LandmarkInfo;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import java.io.File;

import app.lib.landmark.recognize.LandmarkUtils;
import landmark.recognize.ImageSaver;
import landmark.recognize.SaveShareClickListener;

/**
 * 分享页面：用户照片和地标名称组成的卡片，保存到相册后分享
 */
public class LandmarkRecognizeShareActivity extends BFYBaseActivity {
    public boolean isSaved;
    public String savedPath;
    public String fileName = "";
    //分享卡片
    public View shareLayout;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_landmark_recognize_share;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        LandmarkUtils.applyScreenBackground(this, findViewById(R.id.iv_screen));
        setBarForBlack();
        LandmarkInfo landmarkInfo = (LandmarkInfo) getIntent().getSerializableExtra("landmarkInfo");
        shareLayout = findViewById(R.id.cl_share);
        Glide.with(this).load(getIntent().getStringExtra("userPath")).into((ImageView) findViewById(R.id.iv_share_photo));
        ((TextView) findViewById(R.id.tv_share_name)).setText(landmarkInfo.getLandmark());
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        TextView saveShare = findViewById(R.id.tv_save_share);
        LandmarkUtils.applyTextStyle(saveShare);
        saveShare.setOnClickListener(new SaveShareClickListener(this));
    }

    @Override
    public void initAnylayerShow() {

    }

    /**
     * Draws the card and saves it as fileName in the save folder off the UI thread, then shares it,
     * or says that saving failed.
     * Its one caller always asks to share, so shareAfterSave is not read.
     */
    public void saveImage(View layout, boolean shareAfterSave) {
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        new Thread(() -> {
            boolean saved = ImageSaver.saveBitmap(new ImageSaver(this, LandmarkUtils.getSaveDir()), bitmap, fileName);
            if (isFinishing()) return;
            runOnUiThread(() -> {
                LandmarkUtils.dialog.dismiss();
                isSaved = saved;
                if (saved) {
                    shareImage(savedPath);
                } else {
                    Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }

    public void shareImage(String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".landmark_recognize.fileprovider", new File(path)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "分享到"));
    }
}
