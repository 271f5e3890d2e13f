/*
 * Asks for storage permission on the share screen, then either shares the already saved image or
 * saves the share layout to a file first. The file name is created once and kept on the activity,
 * so a later tap reuses the same path.
 */
package landmark.recognize;

import android.Manifest;
import android.view.View;

import com.raldator.landmark_recognize.ui.LandmarkRecognizeActivity;
import com.raldator.landmark_recognize.ui.LandmarkRecognizeShareActivity;

public class SaveShareClickListener implements View.OnClickListener {
    public final LandmarkRecognizeShareActivity activity;

    public SaveShareClickListener(LandmarkRecognizeShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A missing static requester finishes the screen instead of asking.
        if (LandmarkRecognizeActivity.permissionRequester == null) {
            activity.finish();
            return;
        }
        LandmarkRecognizeActivity.permissionRequester.requestPermissions(activity, "landmark_recognize_storage3", "存储权限:用于生成图片到相册并分享给朋友", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new SuccessCallback() {
                    @Override
                    public void onSuccess() {
                        // Once an image has been saved, later taps share that file without saving
                        // it again.
                        if (activity.isSaved) {
                            activity.shareImage(activity.savedPath);
                        } else {
                            // An empty name gets the current time in milliseconds plus ".png", for
                            // example 1234567.png.
                            if (activity.fileName.equals("")) {
                                activity.fileName = System.currentTimeMillis() + ".png";
                            }
                            // savedPath is set before saving starts, so that it is already in
                            // place when the save finishes and the share follows.
                            activity.savedPath = RecognizeUtils.getSaveDir() + "/" + activity.fileName;
                            // The loading dialog is shown before saveImage is called.
                            RecognizeUtils.showLoading(activity, "图片保存中...");
                            activity.saveImage(activity.shareLayout, true);
                        }

                    }
                });
    }
}
