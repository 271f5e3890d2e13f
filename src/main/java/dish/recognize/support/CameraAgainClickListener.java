/*
 * Handles the result page's camera-again tap: it asks the shared permission requester for the
 * camera permission and, once it is granted, opens the camera from the result page.
 */
package dish.recognize.support;

import android.Manifest;
import android.view.View;

import com.raldator.dish_recognize.ui.DishRecognizeActivity;
import com.raldator.dish_recognize.ui.EndRecognizeActivity;

/**
 * Asks for the camera permission, then opens the camera to take a new dish photo.
 */
public class CameraAgainClickListener implements View.OnClickListener {
    public final EndRecognizeActivity activity;

    public CameraAgainClickListener(EndRecognizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no static requester on the home screen, nothing can ask for the permission, so the
        // page closes.
        if (DishRecognizeActivity.permissionRequester == null) {
            activity.finish();
            return;
        }
        DishRecognizeActivity.permissionRequester.request(
                activity,
                "dish_recognize_camera2",
                "相机权限:用于拍摄菜品进行识别",
                new String[]{Manifest.permission.CAMERA},
                () -> EndRecognizeActivity.openCamera(activity));
    }
}
