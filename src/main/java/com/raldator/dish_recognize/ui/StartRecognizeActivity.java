/*
 * Shows the image at the "path" extra as a background, puts up a loading dialog and runs
 * RecognizeTask on a new thread, while back presses are ignored. navigateToResult hands a result
 * string and this page's imagePath to EndRecognizeActivity, then finishes this page so the loading
 * screen does not stay in the back stack. A missing or empty path closes the page with a toast
 * instead.
 */
package com.raldator.dish_recognize.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import dish.recognize.support.BaiduApiUtil;
import dish.recognize.support.RecognizeDialogCallback;
import dish.recognize.support.RecognizeTask;
import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;

/**
 * 加载识别结果页面
 */
public class StartRecognizeActivity extends BFYBaseActivity {
    //宽 / 高
    public int screenWidth, screenHeight;
    //传过来的图片地址
    public String imagePath = "";
    //背景图
    public ImageView backgroundView;
    public Bitmap bitmap;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_start_recognize_dish;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);
        setBarForBlack();
        if (getIntent() != null) imagePath = getIntent().getStringExtra("path");

        // These two values bound the decoded bitmap size in getBitmap below.
        screenWidth = BaiduApiUtil.getScreenWidth(this);
        screenHeight = BaiduApiUtil.getScreenWidth(this);

        backgroundView = findViewById(R.id.iv_path_bg);
        if (imagePath == null || imagePath.equals("")) {
            finish();
            // finish() does not end this method; the else branch is what keeps decoding and
            // recognition from running on an empty path.
            Toast.makeText(this, "数据异常，请重试！", Toast.LENGTH_SHORT).show();
        } else {
            // Decoding against the screen-sized bounds limits the bitmap's memory instead of
            // loading the image at full size.
            bitmap = ImageUtils.getBitmap(this.imagePath, screenWidth, screenHeight);
            Glide.with(this).load(bitmap).into(backgroundView);
            //弹窗显示
            BaiduApiUtil.showLoadingDialog(this, "正在努力识别中，请稍等...", new RecognizeDialogCallback(this));
            //后台识别
            new Thread(new RecognizeTask(this)).start();
        }
    }

    /**
     * 锁定返回键
     */
    @Override
    public void onBackPressed() {
        // Back is swallowed so the user cannot leave mid-recognition; the page exits only through
        // finish().
        return;
    }


    @Override
    public void initAnylayerShow() {

    }

    /**
     * 获取到识别数据后通知页面跳转
     *
     * @param context context
     * @param result  result
     */
    public static void navigateToResult(StartRecognizeActivity context, String result) {
        Intent intent = new Intent(context, EndRecognizeActivity.class);
        intent.putExtra("result", result);
        intent.putExtra("path", context.imagePath);
        context.startActivity(intent);
        // Finishing here means back from the result page skips this loading screen.
        context.finish();
    }
}
