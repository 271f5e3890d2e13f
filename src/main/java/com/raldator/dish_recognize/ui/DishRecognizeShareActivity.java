/*
 * Builds a shareable card from a recognized dish and the user's photo, then saves the card as an
 * image and can share it. The card is drawn into shareBitmap after layout, and only then are the
 * two button listeners attached. Those listeners lead to saveImage, which writes the bitmap on a
 * new thread and gives ImageSaveCallback the choice of whether to share afterwards. shareImage
 * hands the saved file to other apps through a content URI.
 */
package com.raldator.dish_recognize.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.raldator.dish_recognize.bean.DishInfo;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import dish.recognize.support.BaiduApiUtil;
import dish.recognize.support.BitmapFileSaver;
import dish.recognize.support.SaveAndShareClickListener;
import dish.recognize.support.SaveBitmapTask;
import dish.recognize.support.SaveImageClickListener;
import com.blankj.utilcode.util.ImageUtils;

import java.io.File;

/**
 * 分享页面：识别结果卡片，保存 / 保存并分享
 */
public class DishRecognizeShareActivity extends BFYBaseActivity {
    /**
     * Changed through setSaved. fileName is the name saveImage passes to the save task and stays
     * "" unless set.
     */
    public boolean isSaved;
    public String savedPath;
    public String fileName = "";
    public Bitmap shareBitmap;
    public View shareCard;

    /**
     * 保存完毕回调，shareAfterSave 为 true 时保存后分享
     */
    public static class ImageSaveCallback implements BitmapFileSaver.SaveCallback {
        /**
         * Holds the activity and whether to share after saving, both fixed when the callback is
         * built.
         */
        public final DishRecognizeShareActivity activity;
        public final boolean shareAfterSave;

        public ImageSaveCallback(DishRecognizeShareActivity activity, boolean shareAfterSave) {
            this.activity = activity;
            this.shareAfterSave = shareAfterSave;
        }
    }

    public static void setSaved(DishRecognizeShareActivity activity, boolean saved) {
        activity.isSaved = saved;
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_dish_recognize_share;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);
        BaiduApiUtil.fitNotch(this, findViewById(R.id.iv_screen));
        setBarForBlack();
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());

        // dishInfo must be present, because getName and getScore are called on it without a check.
        DishInfo dishInfo = (DishInfo) getIntent().getSerializableExtra("dishInfo");
        String userPath = getIntent().getStringExtra("userPath");
        shareCard = findViewById(R.id.cl_share_card);
        // The photo is decoded to fit a square the width of the screen, e.g. 1080 by 1080 on a
        // screen 1080 px wide.
        int size = BaiduApiUtil.getScreenWidth(this);
        ((ImageView) findViewById(R.id.iv_share_photo)).setImageBitmap(ImageUtils.getBitmap(userPath, size, size));
        ((TextView) findViewById(R.id.tv_share_name)).setText(dishInfo.getName());
        ((TextView) findViewById(R.id.tv_share_score)).setText("相似度：" + (int) ((dishInfo.getScore() + 0.005) * 100) + "%");

        // The card is drawn into shareBitmap once it is laid out; only then do the buttons work,
        // so a save never writes a missing picture.
        shareCard.post(new Runnable() {
            @Override
            public void run() {
                // Sized to the card's laid-out size, which is why this runs in a post after
                // layout; a zero width or height would make createBitmap throw.
                shareBitmap = Bitmap.createBitmap(shareCard.getWidth(), shareCard.getHeight(), Bitmap.Config.ARGB_8888);
                shareCard.draw(new Canvas(shareBitmap));
                findViewById(R.id.tv_save).setOnClickListener(new SaveImageClickListener(DishRecognizeShareActivity.this));
                findViewById(R.id.tv_save_share).setOnClickListener(new SaveAndShareClickListener(DishRecognizeShareActivity.this));
            }
        });
    }

    /**
     * 后台保存图片，完成后提示或分享
     */
    public void saveImage(Bitmap bitmap, boolean shareAfterSave) {
        // The saver writes to the same directory that savedPath was built from.
        BitmapFileSaver saver = new BitmapFileSaver(this, BaiduApiUtil.getSaveDirectory());
        // Each call starts its own thread, and the callback carries the choice of whether to share
        // once the save ends.
        new Thread(new SaveBitmapTask(saver, bitmap, fileName, new ImageSaveCallback(this, shareAfterSave))).start();
    }

    /**
     * 分享已保存的图片
     */
    public void shareImage(String path) {
        // The app's one FileProvider, whose paths cover the public Pictures folder the card is saved in.
        Uri uri = FileProvider.getUriForFile(this, "com.vr9.cv62.tvl.landmark_recognize.fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "分享到"));
    }
}
