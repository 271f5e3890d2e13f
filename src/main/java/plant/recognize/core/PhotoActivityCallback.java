package plant.recognize.core;

import com.raldator.plant_recognize.ui.PlantRecognizePhotoActivity;

/**
 * Carries the photo activity whose grid a folder pick refills.
 */
public class PhotoActivityCallback implements FolderPicker.FolderPickerCallback {
    /**
     * Final, so folder picks always refill this activity's grid.
     */
    public final PlantRecognizePhotoActivity activity;

    public PhotoActivityCallback(PlantRecognizePhotoActivity activity) {
        this.activity = activity;
    }
}
