/*
 * Retries the camera permission request and then starts camera capture, with the same order of
 * checks as the first attempt. A missing network shows a tip, and a missing static
 * permissionRequester finishes the activity.
 */
package landmark.recognize;

import android.Manifest;
import android.view.View;

import com.raldator.landmark_recognize.ui.EndRecognizeActivity;
import com.raldator.landmark_recognize.ui.LandmarkRecognizeActivity;

public class CameraPermissionRetryListener implements View.OnClickListener {
    public final EndRecognizeActivity activity;

    public CameraPermissionRetryListener(EndRecognizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The network check runs first, so no permission prompt appears while offline.
        if (!RecognizeUtils.isNetworkAvailable()) {
            RecognizeUtils.showNetworkTip(activity);
            return;
        }
        // A null requester means permissions cannot be asked for at all, so the screen is closed.
        if (LandmarkRecognizeActivity.permissionRequester == null) {
            activity.finish();
            return;
        }
        // Capture is started only from the success callback, never directly from the click.
        LandmarkRecognizeActivity.permissionRequester.requestPermissions(activity, "landmark_recognize_camera2", "相机权限:用于拍摄地标进行识别", new String[]{Manifest.permission.CAMERA},
                new SuccessCallback() {
                    @Override
                    public void onSuccess() {
                        EndRecognizeActivity.startCameraCapture(activity);
                    }
                });

    }
}
