/*
 * Click handler that opens the system album from the result screen. It checks that recognition can
 * run, then asks for read and write storage permission through AnimalRecognizeActivity's static
 * requester, and opens the album in the callback it passes.
 */
package animal.recognize.support;

import android.Manifest;
import android.view.View;

import com.raldator.animal_recognize.ui.AnimalRecognizeActivity;
import com.raldator.animal_recognize.ui.EndRecognizeActivity;

public class GalleryClickListener implements View.OnClickListener {

    public final EndRecognizeActivity activity;

    public GalleryClickListener(EndRecognizeActivity activity) {
        this.activity = activity;
    }

    private void openAlbum() {
        EndRecognizeActivity.startAlbum(activity);
    }


    @Override
    public void onClick(View view) {
        // When recognition can't run, the unavailable notice is shown and no permission is asked
        // for.
        if (!AnimalUtil.canRecognize()) {
            AnimalUtil.showRecognizeUnavailable(activity);
            return;
        }
        // With no requester the album can't be reached from here, so the activity is closed.
        if (AnimalRecognizeActivity.permissionRequest == null) {
            activity.finish();
            return;
        }
        AnimalRecognizeActivity.permissionRequest.requestPermission(activity, "animal_recognize_storage2", "存储权限:用于打开系统相册进行动物识别", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, () -> {
            openAlbum();
        });
    }
}
