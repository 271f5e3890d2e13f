/*
 * Carries the photo-selection activity that PhotoAdapter's click handler casts to, to update the
 * confirm button and the selected path.
 */
package landmark.recognize;

import com.raldator.landmark_recognize.ui.LandmarkRecognizePhotoActivity;

public class PhotoSelectListener implements PhotoAdapter.PhotoSelectCallback {
    public final LandmarkRecognizePhotoActivity activity;

    public PhotoSelectListener(LandmarkRecognizePhotoActivity activity) {
        this.activity = activity;
    }
}
