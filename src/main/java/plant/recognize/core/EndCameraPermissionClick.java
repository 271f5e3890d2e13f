/*
 * Handles a tap that opens the camera from the end screen. It first checks AppUtils' permission
 * state, then asks the shared permissionRequester for camera access, and opens the camera only
 * from the success callback.
 */
package plant.recognize.core;

import android.Manifest;
import android.view.View;

import com.raldator.plant_recognize.ui.EndRecognizeActivity;
import com.raldator.plant_recognize.ui.PlantRecognizeActivity;

public class EndCameraPermissionClick implements View.OnClickListener {

    public final EndRecognizeActivity activity;

    public EndCameraPermissionClick(EndRecognizeActivity activity) {
        this.activity = activity;
    }

    private void openCamera() {
        EndRecognizeActivity.openCamera(activity);
    }

    @Override
    public void onClick(View v) {
        // If AppUtils reports no permission, AppUtils makes its own request and this tap ends
        // here; a later tap starts over.
        if (!AppUtils.checkPermission()) {
            AppUtils.requestPermission(activity);
            return;
        }
        // Without a requester there is no way to ask for the camera, so the screen is closed
        // instead.
        if (PlantRecognizeActivity.permissionRequester == null) {
            activity.finish();
            return;
        }
        PlantRecognizeActivity.permissionRequester.requestPermissions(activity, "plant_recognize_camera2", "相机权限:用于拍摄植物进行识别", new String[]{Manifest.permission.CAMERA}, this::openCamera);
    }
}
