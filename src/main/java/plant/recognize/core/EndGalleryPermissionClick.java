/*
 * Opens the system gallery from the end screen once storage access is granted. AppUtils'
 * permission check comes first, then the shared permissionRequester is asked for read and write
 * storage permissions, with openGallery as the action run on success.
 */
package plant.recognize.core;

import android.Manifest;
import android.view.View;

import com.raldator.plant_recognize.ui.EndRecognizeActivity;
import com.raldator.plant_recognize.ui.PlantRecognizeActivity;

public class EndGalleryPermissionClick implements View.OnClickListener {

    public final EndRecognizeActivity activity;

    public EndGalleryPermissionClick(EndRecognizeActivity activity) {
        this.activity = activity;
    }

    private void openGallery() {
        EndRecognizeActivity.openGallery(activity);
    }

    @Override
    public void onClick(View v) {
        // When the AppUtils check fails, AppUtils shows its own request and nothing else happens
        // on this tap.
        if (!AppUtils.checkPermission()) {
            AppUtils.requestPermission(activity);
            return;
        }
        // A null requester means permissions cannot be asked for here, so the activity finishes.
        if (PlantRecognizeActivity.permissionRequester == null) {
            activity.finish();
            return;
        }
        PlantRecognizeActivity.permissionRequester.requestPermissions(activity, "plant_recognize_storage2", "存储权限:用于打开系统相册进行植物识别", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, this::openGallery);
    }
}
