package animal.recognize.support;

import com.raldator.animal_recognize.ui.AnimalRecognizePhotoActivity;

/**
 * FolderCallback 的实现类
 */
public class PhotoActivityCallback implements FolderPopupCallbacks.FolderCallback {
    /**
     * Holds the photo activity whose grid a tapped folder fills.
     */
    public final AnimalRecognizePhotoActivity activity;

    public PhotoActivityCallback(AnimalRecognizePhotoActivity activity) {
        this.activity = activity;
    }
}
