package animal.recognize.support;

import android.widget.Toast;

import com.raldator.animal_recognize.ui.AnimalRecognizeShareActivity;

/**
 * 保存结果判断逻辑
 */
public class SaveResultRunnable implements Runnable {

    public final AnimalRecognizeShareActivity.SaveListener listener;
    public final boolean saved;

    public SaveResultRunnable(AnimalRecognizeShareActivity.SaveListener listener, boolean saved) {
        this.listener = listener;
        this.saved = saved;
    }

    /**
     * Runs after a save: closes the loading dialog, marks whether the image was saved, then shares
     * or toasts; a failed save only says so.
     */
    @Override
    public void run() {
        try {
            // Dialog errors are swallowed so the saved state is still set.
            if (AnimalUtil.loadingDialog != null && AnimalUtil.loadingDialog.isShow()) {
                AnimalUtil.loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnimalRecognizeShareActivity.setImageSaved(listener.activity, saved);
        if (!saved) {
            Toast.makeText(listener.activity, "图片保存失败", Toast.LENGTH_SHORT).show();
        } else if (listener.shareAfterSave) {
            listener.activity.sharePicture(listener.activity.imagePath);
        } else {
            Toast.makeText(listener.activity, "图片保存成功", Toast.LENGTH_SHORT).show();
        }
    }
}
