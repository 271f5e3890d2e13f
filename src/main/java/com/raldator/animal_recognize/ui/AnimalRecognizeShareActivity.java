/*
 * Shows a recognition result as a card with the user's photo, the animal name and the score as a
 * percentage. Once the card is laid out, it is drawn into shareBitmap, and only then do the save
 * and share buttons get their listeners. saveImage writes a bitmap through BitmapSaver on a worker
 * thread and posts the result to the main thread, with a SaveListener that carries the share flag.
 * sharePicture sends a saved file out through the FileProvider.
 */
package com.raldator.animal_recognize.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.raldator.animal_recognize.bean.AnimalInfo;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import animal.recognize.support.AnimalUtil;
import animal.recognize.support.BitmapSaver;
import animal.recognize.support.SaveImageClickListener;
import animal.recognize.support.SaveResultRunnable;
import animal.recognize.support.ShareImageClickListener;
import com.blankj.utilcode.util.ImageUtils;

import java.io.File;

/**
 * 分享页面：识别结果卡片，保存 / 分享
 */
public class AnimalRecognizeShareActivity extends BFYBaseActivity {
    public boolean imageSaved;
    public String imagePath;
    public String imageName = "";
    public Bitmap shareBitmap;
    public View shareCard;

    /**
     * 保存完毕回调，shareAfterSave 为 true 时保存后分享
     */
    public static class SaveListener implements BitmapSaver.SaveCallback {
        public final AnimalRecognizeShareActivity activity;
        public final boolean shareAfterSave;

        public SaveListener(AnimalRecognizeShareActivity activity, boolean shareAfterSave) {
            this.activity = activity;
            this.shareAfterSave = shareAfterSave;
        }
    }

    public static void setImageSaved(AnimalRecognizeShareActivity activity, boolean saved) {
        activity.imageSaved = saved;
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_animal_recognize_share;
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

        // The intent must carry animalInfo; without it, the getName call below throws.
        AnimalInfo animalInfo = (AnimalInfo) getIntent().getSerializableExtra("animalInfo");
        String userPath = getIntent().getStringExtra("userPath");
        shareCard = findViewById(R.id.cl_share);
        // The photo is decoded with the screen width as both its maximum width and height, which
        // limits the size of large camera images.
        int size = getResources().getDisplayMetrics().widthPixels;
        ((ImageView) findViewById(R.id.iv_user_photo)).setImageBitmap(ImageUtils.getBitmap(userPath, size, size));
        ((TextView) findViewById(R.id.tv_name)).setText(animalInfo.getName());
        ((TextView) findViewById(R.id.tv_score)).setText("相似度：" + (int) ((animalInfo.getScore() + 0.005) * 100) + "%");

        // The card is drawn into shareBitmap once it is laid out; only then do the buttons work,
        // so a save never writes a missing picture.
        shareCard.post(() -> {
            // The bitmap takes the card's laid-out pixel size; a card with zero width or height
            // would make createBitmap throw.
            shareBitmap = Bitmap.createBitmap(shareCard.getWidth(), shareCard.getHeight(), Bitmap.Config.ARGB_8888);
            shareCard.draw(new Canvas(shareBitmap));
            findViewById(R.id.tv_save).setOnClickListener(new SaveImageClickListener(this));
            findViewById(R.id.tv_share).setOnClickListener(new ShareImageClickListener(this));
        });
    }

    /**
     * 后台保存图片，完成后提示或分享；保存失败时提示失败
     */
    public void saveImage(Bitmap bitmap, boolean shareAfterSave) {
        new Thread(() -> {
            boolean saved = BitmapSaver.saveBitmap(new BitmapSaver(this, AnimalUtil.getSaveDir()), bitmap, imageName);
            // The result is posted only while the activity is not finishing, so a closed screen
            // shows no message and starts no share.
            if (!isFinishing()) runOnUiThread(new SaveResultRunnable(new SaveListener(this, shareAfterSave), saved));
        }).start();
    }

    /**
     * 分享已保存的图片
     */
    public void sharePicture(String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // The app's one FileProvider, whose paths cover the public Pictures folder the card is saved in.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".landmark_recognize.fileprovider", new File(path)));
        // The receiving app gets read access to the content URI only through this intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // createChooser shows the picker titled 分享到 each time, instead of going straight to a
        // remembered default app.
        startActivity(Intent.createChooser(intent, "分享到"));
    }
}
