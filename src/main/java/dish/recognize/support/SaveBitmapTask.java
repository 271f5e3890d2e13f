package dish.recognize.support;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.raldator.dish_recognize.ui.DishRecognizeShareActivity;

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
            // A failed write goes to the catch below, so the finish task runs only after a save.
            BitmapFileSaver.saveBitmap(saver, bitmap, fileName);
            // Cast assumes the callback is always an ImageSaveCallback; any other SaveCallback
            // throws here.
            DishRecognizeShareActivity.ImageSaveCallback saveCallback = (DishRecognizeShareActivity.ImageSaveCallback) callback;
            // Skips the UI update once the activity is finishing, so no dialog or toast touches a
            // closing screen.
            if (!saveCallback.activity.isFinishing()) {
                saveCallback.activity.runOnUiThread(new SaveFinishTask(saveCallback));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed save closes the loading dialog with a notice and leaves the image unsaved.
            DishRecognizeShareActivity activity = ((DishRecognizeShareActivity.ImageSaveCallback) callback).activity;
            if (!activity.isFinishing()) {
                activity.runOnUiThread(() -> {
                    if (BaiduApiUtil.dialog != null && BaiduApiUtil.dialog.isShow()) {
                        BaiduApiUtil.dialog.dismiss();
                    }
                    Toast.makeText(activity, "图片保存失败", Toast.LENGTH_SHORT).show();
                });
            }
        }
    }
}
