/*
 * Holds the photo-selection activity as a PermissionHelper.Listener, so permission handling code
 * can reach that screen.
 */
package landmark.recognize;

import com.raldator.landmark_recognize.ui.LandmarkRecognizePhotoActivity;

public class PhotoPermissionListener implements PermissionHelper.Listener {
    public final LandmarkRecognizePhotoActivity activity;

    public PhotoPermissionListener(LandmarkRecognizePhotoActivity activity) {
        this.activity = activity;
    }
}
