/*
 * Saves a bitmap to disk and reports the outcome to the share screen on its UI thread. On success
 * it posts ShareSaveResultTask. On any exception it hides the loading indicator and shows a
 * failure toast. The callback must be a ShareSaveCallback, because both paths cast it.
 */
package plant.recognize.core;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.raldator.plant_recognize.ui.PlantRecognizeShareActivity;

public class SaveBitmapTask implements Runnable {

    public final BitmapSaver saver;
    public final BitmapSaver.SaveCallback callback;
    public final Bitmap bitmap;
    public final String name;

    public SaveBitmapTask(BitmapSaver saver,Bitmap bitmap,String name,BitmapSaver.SaveCallback callback){
        this.saver = saver;
        this.bitmap = bitmap;
        this.name= name;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // saveBitmap prints and rethrows its errors, so a failed write ends in the catch
            // below.
            BitmapSaver.saveBitmap(saver,bitmap,name);
            PlantRecognizeShareActivity.ShareSaveCallback saveCallback = (PlantRecognizeShareActivity.ShareSaveCallback) callback;
            // A finishing activity gets no UI work, so nothing is posted to a screen that is
            // closing.
            if (!saveCallback.activity.isFinishing()) {
                saveCallback.activity.runOnUiThread(new ShareSaveResultTask(saveCallback));
            }
        }catch (Exception e){
            e.printStackTrace();
            // A failed save also ends the loading state, with a notice, and leaves the image unsaved.
            PlantRecognizeShareActivity activity = ((PlantRecognizeShareActivity.ShareSaveCallback) callback).activity;
            if (!activity.isFinishing()) {
                activity.runOnUiThread(() -> {
                    AppUtils.hideLoading();
                    Toast.makeText(activity, "图片保存失败", Toast.LENGTH_SHORT).show();
                });
            }
        }
    }

}
