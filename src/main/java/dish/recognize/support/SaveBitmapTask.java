package dish.recognize.support;

import android.graphics.Bitmap;

import com.raldator.dish_recognize.ui.DishRecognizeShareActivity;

import java.io.IOException;

/**
 * 分享图片保存请求处理任务
 */
public class SaveBitmapTask implements Runnable {
    /**
     * 文件保存器类
     */
    public final BitmapFileSaver saver;
    /**
     * 需要保存的图片
     */
    public final Bitmap bitmap;
    /**
     * 保存的文件名
     */
    public final String fileName;
    /**
     * 保存完毕回调
     */
    public final BitmapFileSaver.SaveCallback callback;

    public SaveBitmapTask(BitmapFileSaver saver, Bitmap bitmap, String fileName, BitmapFileSaver.SaveCallback callback) {
        this.saver = saver;
        this.bitmap = bitmap;
        this.fileName = fileName;
        this.callback = callback;
    }

    /**
     * 请求保存图片任务
     */
    @Override
    public void run() {
        try {
            // saveBitmap catches every exception itself, so the catch below is not reached from
            // it. The finish task runs even when the write failed.
            BitmapFileSaver.saveBitmap(saver, bitmap, fileName);
            // Cast assumes the callback is always an ImageSaveCallback; any other SaveCallback
            // throws here.
            DishRecognizeShareActivity.ImageSaveCallback saveCallback = (DishRecognizeShareActivity.ImageSaveCallback) callback;
            // Skips the UI update once the activity is finishing, so no dialog or toast touches a
            // closing screen.
            if (!saveCallback.activity.isFinishing()) {
                saveCallback.activity.runOnUiThread(new SaveFinishTask(saveCallback));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
