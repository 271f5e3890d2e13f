/*
 * Asks for the camera permission and then starts camera capture from EndRecognizeActivity. The
 * network check comes before the permission request. A missing shared permissionRequester closes
 * the screen instead of asking.
 */
package landmark.recognize;

import android.Manifest;
import android.view.View;

import com.raldator.landmark_recognize.ui.EndRecognizeActivity;
import com.raldator.landmark_recognize.ui.LandmarkRecognizeActivity;

public class CameraPermissionClickListener implements View.OnClickListener {
    public final EndRecognizeActivity activity;

    public CameraPermissionClickListener(EndRecognizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without a network connection only a tip is shown, and no permission is asked for.
        if (!RecognizeUtils.isNetworkAvailable()) {
            RecognizeUtils.showNetworkTip(activity);
            return;
        }
        // permissionRequester is a static field on LandmarkRecognizeActivity; when it was never
        // set, there is no way to ask, so the screen is closed.
        if (LandmarkRecognizeActivity.permissionRequester == null) {
            activity.finish();
            return;
        }
        // The event name and the tip text describing the camera use are passed through with the
        // permission list; capture starts only from onSuccess.
        LandmarkRecognizeActivity.permissionRequester.requestPermissions(activity, "landmark_recognize_camera2", "相机权限:用于拍摄地标进行识别", new String[]{Manifest.permission.CAMERA},
                new SuccessCallback() {
                    @Override
                    public void onSuccess() {
                        EndRecognizeActivity.startCameraCapture(activity);
                    }
                });

    }
}
