/*
 * Shows a recognized plant on a card: the photo from the "userPath" extra, the plant's name, its
 * similarity as a rounded percent and, when present, its description. Once the card is laid out it
 * is drawn into bitmap, and only then are the save and save-and-share buttons wired.
 * Save-and-share asks for storage permission through PlantRecognizeActivity.permissionRequester
 * and hands saveAndShare over as the step to run. saveAndShare either shares the file already
 * saved or picks a name and saves on a background thread. The fields imageSaved, imageName and
 * imagePath carry the save state between those steps.
 */
package com.raldator.plant_recognize.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.raldator.plant_recognize.bean.PlantInfo;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import com.blankj.utilcode.util.ImageUtils;
import plant.recognize.core.AppUtils;
import plant.recognize.core.BitmapSaver;
import plant.recognize.core.SaveBitmapTask;
import plant.recognize.core.ShareSaveClick;

import java.io.File;

/**
 * 分享页面：识别结果卡片，保存 / 保存并分享
 */
public class PlantRecognizeShareActivity extends BFYBaseActivity {
    /**
     * Once true, saveAndShare shares imagePath directly instead of writing the card again;
     * setImageSaved is the static way to set it.
     */
    public boolean imageSaved;
    /**
     * "" means no name has been chosen yet; saveAndShare tests it with equals, so it must not
     * become null.
     */
    public String imageName = "";
    /**
     * Built in saveAndShare from the save directory and imageName, then handed to shareImage.
     */
    public String imagePath;
    /**
     * Null until the card's post callback runs; the buttons that read it are wired only after it
     * is filled.
     */
    public Bitmap bitmap;
    public View shareCard;

    /**
     * 保存完毕回调，shareAfterSave 为 true 时保存后分享
     */
    public static class ShareSaveCallback implements BitmapSaver.SaveCallback {
        public final PlantRecognizeShareActivity activity;
        /**
         * True for the save-and-share path, as passed from saveAndShare through saveBitmap.
         */
        public final boolean shareAfterSave;

        public ShareSaveCallback(PlantRecognizeShareActivity activity, boolean shareAfterSave) {
            this.activity = activity;
            this.shareAfterSave = shareAfterSave;
        }
    }

    /**
     * Static setter on the given activity, so code holding only the activity reference can mark
     * the card as saved.
     */
    public static void setImageSaved(PlantRecognizeShareActivity activity, boolean saved) {
        activity.imageSaved = saved;
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_plant_recognize_share;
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
        setBarForBlack();
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());

        PlantInfo plantInfo = (PlantInfo) getIntent().getSerializableExtra("plantInfo");
        // Screen width serves as both target width and height, so the photo is decoded at roughly
        // screen width.
        int size = getResources().getDisplayMetrics().widthPixels;
        shareCard = findViewById(R.id.cl_share_card);
        ((ImageView) findViewById(R.id.iv_share_photo)).setImageBitmap(ImageUtils.getBitmap(getIntent().getStringExtra("userPath"), size, size));
        ((TextView) findViewById(R.id.tv_share_name)).setText(plantInfo.getName());
        ((TextView) findViewById(R.id.tv_share_score)).setText("相似度：" + (int) ((plantInfo.getScore() + 0.005d) * 100.0d) + "%");
        // Without encyclopedia info the description view keeps whatever text the layout gives it.
        if (plantInfo.getBaike_info() != null) {
            ((TextView) findViewById(R.id.tv_share_desc)).setText(plantInfo.getBaike_info().getDescription());
        }

        // The card is drawn into bitmap once it is laid out; only then do the buttons work, so a
        // save never writes a missing picture.
        shareCard.post(() -> {
            // The bitmap matches the card's laid-out size, which is only known inside this post,
            // after layout.
            bitmap = Bitmap.createBitmap(shareCard.getWidth(), shareCard.getHeight(), Bitmap.Config.ARGB_8888);
            shareCard.draw(new Canvas(bitmap));
            findViewById(R.id.tv_save).setOnClickListener(new ShareSaveClick(this));
            findViewById(R.id.tv_save_share).setOnClickListener(v -> {
                // With no permission requester available the page closes instead of saving.
                if (PlantRecognizeActivity.permissionRequester == null) {
                    finish();
                    return;
                }
                // The storage permissions are requested under this key and reason, with
                // saveAndShare as the action to run.
                PlantRecognizeActivity.permissionRequester.requestPermissions(this,
                        "plant_recognize_storage3", "存储权限:用于生成图片到相册并分享给朋友",
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        this::saveAndShare);
            });
        });
    }

    /**
     * 分享图片: a saved image is shared again, otherwise it is saved first and then shared.
     */
    private void saveAndShare() {
        // A card already saved is not written twice; the same file is shared again.
        if (imageSaved) {
            shareImage(imagePath);
            return;
        }
        // The name is set once, e.g. "1700000000000.png", so later saves keep the same file.
        if (imageName.equals("")) {
            imageName = System.currentTimeMillis() + ".png";
        }
        // Uses the same directory that saveBitmap gives BitmapSaver, so shareImage points at the
        // file that is written.
        imagePath = AppUtils.getSaveDirectory() + "/" + imageName;
        AppUtils.showLoading(this, "图片保存中...");
        // true makes ShareSaveCallback share after the save instead of only confirming it.
        saveBitmap(bitmap, true);
    }

    /**
     * 后台保存图片，完成后提示或分享
     */
    public void saveBitmap(Bitmap bitmap, boolean shareAfterSave) {
        // The bitmap parameter is the one written, not necessarily the field; imageName must
        // already be set.
        BitmapSaver saver = new BitmapSaver(this, AppUtils.getSaveDirectory());
        // Writing the file runs on a new thread so the UI thread is not blocked.
        new Thread(new SaveBitmapTask(saver, bitmap, imageName, new ShareSaveCallback(this, shareAfterSave))).start();
    }

    /**
     * 分享已保存的图片
     */
    public void shareImage(String path) {
        // The app's one FileProvider, whose paths cover the public Pictures folder the card is saved in.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // A content URI from the FileProvider is used instead of a file path, so the receiving app
        // can open the file.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.vr9.cv62.tvl.landmark_recognize.fileprovider", new File(path)));
        // Without this flag the chosen app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "分享到"));
    }
}
