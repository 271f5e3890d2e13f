/*
 * Runs on the UI thread after SaveBitmapTask stores the image. It ends the loading state, marks
 * the image as saved on the share screen, and then either shares the file or shows a confirmation.
 */
package plant.recognize.core;

import android.widget.Toast;

import com.raldator.plant_recognize.ui.PlantRecognizeShareActivity;

public class ShareSaveResultTask implements Runnable {

    public final PlantRecognizeShareActivity.ShareSaveCallback callback;


    public ShareSaveResultTask(PlantRecognizeShareActivity.ShareSaveCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        AppUtils.hideLoading();
        PlantRecognizeShareActivity.setImageSaved(callback.activity, true);
        // With shareAfterSave the saved file is shared; otherwise only a toast is shown.
        if (callback.shareAfterSave) {
            callback.activity.shareImage(callback.activity.imagePath);
        } else {
            Toast.makeText(callback.activity, "图片保存成功", Toast.LENGTH_SHORT).show();
        }
    }

}
