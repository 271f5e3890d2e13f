package animal.recognize.support;

import android.widget.Toast;

import com.raldator.animal_recognize.ui.AnimalRecognizeShareActivity;

/**
 * 保存结果判断逻辑
 */
public class SaveResultRunnable implements Runnable {

    public final AnimalRecognizeShareActivity.SaveListener task;

    public SaveResultRunnable(AnimalRecognizeShareActivity.SaveListener task) {
        this.task = task;
    }

    /**
     * Runs after a save: closes the loading dialog, marks the image saved, then shares or toasts.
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
        AnimalRecognizeShareActivity.setImageSaved(task.activity, true);
        if (task.success) {
            task.activity.sharePicture(task.activity.imagePath);
        } else {
            Toast.makeText(task.activity, "图片保存成功", Toast.LENGTH_SHORT).show();
        }
    }
}
