/*
 * Carries the photo activity, so PhotoAdapter's tap handler can store the chosen path and restyle
 * its select button.
 */
package animal.recognize.support;

import com.raldator.animal_recognize.ui.AnimalRecognizePhotoActivity;

public class PhotoSelectListener implements PhotoAdapter.SelectCallback {
    public final AnimalRecognizePhotoActivity activity;

    public PhotoSelectListener(AnimalRecognizePhotoActivity activity) {
        this.activity = activity;
    }
}
