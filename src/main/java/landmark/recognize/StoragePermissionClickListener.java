/*
 * Asks for read and write storage permission and then opens photo-album recognition from
 * EndRecognizeActivity. Offline use shows a network tip instead, and a missing static
 * permissionRequester closes the screen.
 */
package landmark.recognize;

import android.Manifest;
import android.view.View;

import com.raldator.landmark_recognize.ui.EndRecognizeActivity;
import com.raldator.landmark_recognize.ui.LandmarkRecognizeActivity;

public class StoragePermissionClickListener implements View.OnClickListener {
    public final EndRecognizeActivity activity;

    public StoragePermissionClickListener(EndRecognizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The network is checked before any permission prompt, so nothing is asked while offline.
        if (!RecognizeUtils.isNetworkAvailable()) {
            RecognizeUtils.showNetworkTip(activity);
            return;
        }
        // Without a shared requester there is no way to ask, so the activity finishes.
        if (LandmarkRecognizeActivity.permissionRequester == null) {
            activity.finish();
            return;
        }
        // Both read and write are requested together; photo recognition starts only from the
        // success callback.
        LandmarkRecognizeActivity.permissionRequester.requestPermissions(activity, "landmark_recognize_storage2", "存储权限:用于打开系统相册进行地标识别", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new SuccessCallback() {
                    @Override
                    public void onSuccess() {
                        EndRecognizeActivity.startPhotoRecognize(activity);
                    }
                });
    }
}
