/*
 * Share button handler on the share screen. In the permission requester's success callback, it
 * shares an already-saved image at once, or else saves the share bitmap first with the share flag
 * set.
 */
package animal.recognize.support;

import android.Manifest;
import android.view.View;

import com.raldator.animal_recognize.ui.AnimalRecognizeActivity;
import com.raldator.animal_recognize.ui.AnimalRecognizeShareActivity;

public class ShareImageClickListener implements View.OnClickListener {
    public final AnimalRecognizeShareActivity activity;

    public ShareImageClickListener(AnimalRecognizeShareActivity activity) {
        this.activity = activity;
    }

    /**
     * 分享
     */
    private void shareImage() {
        // An image that is already saved is shared from its stored path, so it is not written a
        // second time.
        if (activity.imageSaved) {
            activity.sharePicture(activity.imagePath);
        } else {
            // An empty name is replaced by the current time in milliseconds plus ".png", and the
            // name is kept for later saves.
            if (activity.imageName.equals("")) {
                activity.imageName = System.currentTimeMillis() + ".png";
            }
            activity.imagePath = AnimalUtil.getSaveDir() + "/" + activity.imageName;
            AnimalUtil.showLoading(activity, "图片保存中...");
            // The flag is true here and false in the save listener, and that is the only
            // difference between the two save paths.
            activity.saveImage(activity.shareBitmap, true);
        }
    }

    @Override
    public void onClick(View view) {
        // With no requester there is no way to get storage permission, so the activity is closed.
        if (AnimalRecognizeActivity.permissionRequest == null) {
            activity.finish();
            return;
        }
        AnimalRecognizeActivity.permissionRequest.requestPermission(activity, "animal_recognize_storage3", "存储权限:用于生成图片到相册并分享给朋友", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, () -> {
            shareImage();
        });
    }
}
