/*
 * Reopens the camera from the end screen on a retry tap, in three steps. It defers to AppUtils
 * when that permission check fails and closes the activity when no shared permissionRequester is
 * set. Otherwise it requests camera permission with openCamera as the success action.
 */
package plant.recognize.core;

import android.Manifest;
import android.view.View;

import com.raldator.plant_recognize.ui.EndRecognizeActivity;
import com.raldator.plant_recognize.ui.PlantRecognizeActivity;

public class EndCameraRetryClick implements View.OnClickListener {

    public final EndRecognizeActivity activity;

    public EndCameraRetryClick(EndRecognizeActivity activity) {
        this.activity = activity;
    }

    private void openCamera() {
        EndRecognizeActivity.openCamera(activity);
    }

    @Override
    public void onClick(View v) {
        if (!AppUtils.checkPermission()) {
            AppUtils.requestPermission(activity);
            return;
        }
        if (PlantRecognizeActivity.permissionRequester == null) {
            activity.finish();
            return;
        }
        // The key and the explanatory text go to the requester together with the camera
        // permission; openCamera is reached only through this success callback.
        PlantRecognizeActivity.permissionRequester.requestPermissions(activity, "plant_recognize_camera2", "相机权限:用于拍摄植物进行识别", new String[]{Manifest.permission.CAMERA}, this::openCamera);
    }
}
