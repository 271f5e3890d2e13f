/*
 * Save button handler on the share screen. In the permission requester's success callback, it
 * either shows a toast that the image is already saved or starts saving the share bitmap under the
 * activity's image name.
 */
package animal.recognize.support;

import android.Manifest;
import android.view.View;
import android.widget.Toast;

import com.raldator.animal_recognize.ui.AnimalRecognizeActivity;
import com.raldator.animal_recognize.ui.AnimalRecognizeShareActivity;

public class SaveImageClickListener implements View.OnClickListener {
    public final AnimalRecognizeShareActivity activity;

    public SaveImageClickListener(AnimalRecognizeShareActivity activity) {
        this.activity = activity;
    }

    /**
     * 保存图片
     */
    private void saveImage() {
        if (activity.imageSaved) {
            Toast.makeText(activity, "图片已保存", Toast.LENGTH_SHORT).show();
        } else {
            // An empty name is replaced by the current time in milliseconds plus ".png". The name
            // is kept, so a later save writes to the same file.
            if (activity.imageName.equals("")) {
                activity.imageName = System.currentTimeMillis() + ".png";
            }
            // imagePath is set before the save begins, so the steps after the save can read it.
            activity.imagePath = AnimalUtil.getSaveDir() + "/" + activity.imageName;
            AnimalUtil.showLoading(activity, "图片保存中...");
            // The flag is false here and true in the share listener, and that is the only
            // difference between the two save paths.
            activity.saveImage(activity.shareBitmap, false);
        }
    }
    @Override
    public void onClick(View view) {
        // With no requester there is no way to get storage permission, so the activity is closed.
        if (AnimalRecognizeActivity.permissionRequest == null) {
            activity.finish();
            return;
        }
        AnimalRecognizeActivity.permissionRequest.requestPermission(activity, "animal_recognize_storage4", "存储权限:用于生成图片到相册", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, () -> {
            saveImage();
        });
    }
}
