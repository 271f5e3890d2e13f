/*
 * Handles a retry tap that reopens the gallery on the end screen. The flow is AppUtils' permission
 * check, then a null check on PlantRecognizeActivity's static requester, then one request for both
 * storage permissions that calls openGallery on success.
 */
package plant.recognize.core;

import android.Manifest;
import android.view.View;

import com.raldator.plant_recognize.ui.EndRecognizeActivity;
import com.raldator.plant_recognize.ui.PlantRecognizeActivity;

public class EndGalleryRetryClick implements View.OnClickListener {

    public final EndRecognizeActivity activity;

    public EndGalleryRetryClick(EndRecognizeActivity activity) {
        this.activity = activity;
    }

    private void openGallery() {
        EndRecognizeActivity.openGallery(activity);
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
        // Read and write storage permissions are asked for in a single request, and the key string
        // is passed along for the requester's use.
        PlantRecognizeActivity.permissionRequester.requestPermissions(activity, "plant_recognize_storage2", "存储权限:用于打开系统相册进行植物识别", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, this::openGallery);
    }
}
