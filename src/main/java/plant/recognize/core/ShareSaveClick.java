/*
 * Handles the share screen's save button. It asks the shared permissionRequester for storage
 * access and, on success, saves the current bitmap to the save directory. A missing requester
 * closes the screen.
 */
package plant.recognize.core;

import android.Manifest;
import android.view.View;
import android.widget.Toast;

import com.raldator.plant_recognize.ui.PlantRecognizeActivity;
import com.raldator.plant_recognize.ui.PlantRecognizeShareActivity;

public class ShareSaveClick implements View.OnClickListener {

    public final PlantRecognizeShareActivity activity;

    public ShareSaveClick(PlantRecognizeShareActivity activity) {
        this.activity = activity;
    }

    private void saveImage() {
        // Once the image is saved, further taps only show a toast, so the same image is not
        // written twice.
        if (activity.imageSaved) {
            Toast.makeText(activity, "图片已保存", Toast.LENGTH_SHORT).show();
            return;
        }
        // A file name is created only once per screen: an empty imageName gets the current time in
        // milliseconds plus ".png", so a time of 123456789 gives 123456789.png.
        if (activity.imageName.equals("")) {
            activity.imageName = System.currentTimeMillis() + ".png";
        }
        // imagePath is set before saving because ShareSaveResultTask shares that path after a
        // successful save.
        activity.imagePath = AppUtils.getSaveDirectory() + "/" + activity.imageName;
        AppUtils.showLoading(activity, "图片保存中...");
        activity.saveBitmap(activity.bitmap,false);
    }

    @Override
    public void onClick(View v) {
        if (PlantRecognizeActivity.permissionRequester == null) {
            activity.finish();
            return;
        }
        PlantRecognizeActivity.permissionRequester.requestPermissions(activity, "plant_recognize_storage4", "存储权限:用于生成图片到相册", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, this::saveImage);
    }
}
