/*
 * Keeps a PlantRecognizePhotoActivity for this PhotoCallbacks.PhotoResultCallback implementation,
 * which declares no methods of its own.
 */
package plant.recognize.core;

import com.raldator.plant_recognize.ui.PlantRecognizePhotoActivity;

public class PhotoSelectListener implements PhotoCallbacks.PhotoResultCallback {
    public final PlantRecognizePhotoActivity activity;

    public PhotoSelectListener(PlantRecognizePhotoActivity activity) {
        this.activity = activity;
    }
}
