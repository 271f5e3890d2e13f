package plant.recognize.core;

import android.graphics.Bitmap;

import com.raldator.plant_recognize.ui.PlantRecognizeShareActivity;

import java.io.IOException;

/**
 * Saves the bitmap off the UI thread, then posts the result back to the activity.
 */
public class SaveBitmapTask implements Runnable {

    public final BitmapSaver saver;
    public final BitmapSaver.SaveCallback callback;
    public final Bitmap bitmap;
    public final String path;

    public SaveBitmapTask(BitmapSaver saver,Bitmap bitmap,String path,BitmapSaver.SaveCallback callback){
        this.saver = saver;
        this.bitmap = bitmap;
        this.path= path;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            BitmapSaver.saveBitmap(saver,bitmap,path);
            // The callback must be a ShareSaveCallback, or this cast throws.
            PlantRecognizeShareActivity.ShareSaveCallback saveCallback = (PlantRecognizeShareActivity.ShareSaveCallback) callback;
            // No result is posted once the activity is finishing.
            if (!saveCallback.activity.isFinishing()) {
                saveCallback.activity.runOnUiThread(new ShareSaveResultTask(saveCallback));
            }
        }catch (IOException e){
            e.printStackTrace();
        }
    }

}
