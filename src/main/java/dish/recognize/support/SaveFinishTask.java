/*
 * Completes a successful image save on the UI thread. It closes the shared loading dialog if it is
 * showing and marks the share page as saved. It then shares the saved path or shows a success
 * toast, depending on the callback's shareAfterSave flag.
 */
package dish.recognize.support;

import android.widget.Toast;

import com.raldator.dish_recognize.ui.DishRecognizeShareActivity;

/**
 * 保存图片成功任务
 */
public class SaveFinishTask implements Runnable {
    /**
     * 保存完毕回调
     */
    public final DishRecognizeShareActivity.ImageSaveCallback callback;

    public SaveFinishTask(DishRecognizeShareActivity.ImageSaveCallback callback) {
        this.callback = callback;
    }

    /**
     * 保存图片成功任务
     */
    @Override
    public void run() {
        // Dialog errors are only logged, so the saved state below is still recorded.
        try {
            if (BaiduApiUtil.dialog != null && BaiduApiUtil.dialog.isShow()) {
                //如果加载框正在显示，关闭
                BaiduApiUtil.dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //传递保存成功状态
        DishRecognizeShareActivity.setSaved(callback.activity, true);
        if (callback.shareAfterSave) {
            callback.activity.shareImage(callback.activity.savedPath);
        } else {
            Toast.makeText(
                    callback.activity,
                    "图片保存成功",
                    Toast.LENGTH_SHORT
            ).show();
        }
    }
}
