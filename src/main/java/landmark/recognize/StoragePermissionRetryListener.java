/*
 * Retries the storage permission request and then opens photo-album recognition, with the same
 * order of checks as the first attempt. Offline use shows a tip, and a null static
 * permissionRequester finishes the activity.
 */
package landmark.recognize;

import android.Manifest;
import android.view.View;

import com.raldator.landmark_recognize.ui.EndRecognizeActivity;
import com.raldator.landmark_recognize.ui.LandmarkRecognizeActivity;

public class StoragePermissionRetryListener implements View.OnClickListener {

    public final EndRecognizeActivity activity;

    public StoragePermissionRetryListener(EndRecognizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Offline use stops here with a tip, before any permission prompt.
        if (!RecognizeUtils.isNetworkAvailable()) {
            RecognizeUtils.showNetworkTip(activity);
            return;
        }
        // A null requester means permissions cannot be asked for, so the screen is closed.
        if (LandmarkRecognizeActivity.permissionRequester == null) {
            activity.finish();
            return;
        }
        // Read and write storage are requested together, and album recognition starts only after
        // success.
        LandmarkRecognizeActivity.permissionRequester.requestPermissions(activity, "landmark_recognize_storage2", "存储权限:用于打开系统相册进行地标识别", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new SuccessCallback() {
                    @Override
                    public void onSuccess() {
                        EndRecognizeActivity.startPhotoRecognize(activity);
                    }
                });
    }
}
