/*
 * Handles the result page's album-again tap: it asks the shared permission requester for both
 * storage permissions and, once they are granted, opens the photo picker from the result page.
 */
package dish.recognize.support;

import android.Manifest;
import android.view.View;

import com.raldator.dish_recognize.ui.DishRecognizeActivity;
import com.raldator.dish_recognize.ui.EndRecognizeActivity;

/**
 * Asks for the storage permissions, then opens the photo picker to choose a new dish photo.
 */
public class AlbumAgainClickListener implements View.OnClickListener {
    public final EndRecognizeActivity activity;

    public AlbumAgainClickListener(EndRecognizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The requester is a static on the home screen; without one the page closes rather than
        // asking.
        if (DishRecognizeActivity.permissionRequester == null) {
            activity.finish();
            return;
        }
        DishRecognizeActivity.permissionRequester.request(
                activity,
                "dish_recognize_storage2",
                "存储权限:用于打开系统相册进行菜品识别",
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                () -> EndRecognizeActivity.goToPhotoPage(activity));
    }
}
