/*
 * Camera button handler for the result screen. It checks that recognition can run, then asks for
 * camera permission through the static requester on AnimalRecognizeActivity, and opens the camera
 * in the callback it passes.
 */
package animal.recognize.support;

import android.Manifest;
import android.view.View;

import com.raldator.animal_recognize.ui.AnimalRecognizeActivity;
import com.raldator.animal_recognize.ui.EndRecognizeActivity;

public class CameraButtonListener implements View.OnClickListener {
    public final EndRecognizeActivity activity;

    public CameraButtonListener(EndRecognizeActivity activity) {
        this.activity = activity;
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        EndRecognizeActivity.startCamera(activity);
    }


    @Override
    public void onClick(View view) {
        // When recognition can't run, the unavailable notice is shown and no permission is asked
        // for.
        if (!AnimalUtil.canRecognize()) {
            AnimalUtil.showRecognizeUnavailable(activity);
            return;
        }
        // With no requester the camera can't be reached from here, so the activity is closed.
        if (AnimalRecognizeActivity.permissionRequest == null) {
            activity.finish();
            return;
        }
        AnimalRecognizeActivity.permissionRequest.requestPermission(activity, "animal_recognize_camera2", "相机权限:用于拍摄动物进行识别", new String[]{Manifest.permission.CAMERA}, () -> {
            openCamera();
        });
    }
}
