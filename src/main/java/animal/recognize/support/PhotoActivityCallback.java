package animal.recognize.support;

import com.raldator.animal_recognize.ui.AnimalRecognizePhotoActivity;

/**
 * PermissionListener 的实现类
 */
public class PhotoActivityCallback implements PermissionManager.PermissionListener {
    /**
     * Holds the photo activity for permission results.
     */
    public final AnimalRecognizePhotoActivity activity;

    public PhotoActivityCallback(AnimalRecognizePhotoActivity activity) {
        this.activity = activity;
    }
}
