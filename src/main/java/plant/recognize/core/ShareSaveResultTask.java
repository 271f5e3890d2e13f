package plant.recognize.core;

import android.widget.Toast;

import com.raldator.plant_recognize.ui.PlantRecognizeShareActivity;

/**
 * Runs on the UI thread after a save and ends the loading state.
 */
public class ShareSaveResultTask implements Runnable {

    public final PlantRecognizeShareActivity.ShareSaveCallback task;


    public ShareSaveResultTask(PlantRecognizeShareActivity.ShareSaveCallback task){
        this.task = task;
    }

    @Override
    public void run() {
        AppUtils.hideLoading();
        // Records the save on the activity before the result is handled.
        PlantRecognizeShareActivity.setSaving(task.activity, true);
        // On success the saved file is shared; otherwise only a toast is shown.
        if (task.success) {
            task.activity.shareImage(task.activity.imagePath);
        } else {
            Toast.makeText(task.activity, "图片保存成功", Toast.LENGTH_SHORT).show();
        }
    }

}
