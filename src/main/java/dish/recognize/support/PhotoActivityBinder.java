/*
 * Wraps the photo-selection activity as an ActivityHolder.ActivityCallback, exposed through a
 * public field.
 */
package dish.recognize.support;

import com.raldator.dish_recognize.ui.DishRecognizePhotoActivity;

/**
 * 选择照片页面的回调
 */
public class PhotoActivityBinder implements ActivityHolder.ActivityCallback {
    public final DishRecognizePhotoActivity activity;

    public PhotoActivityBinder(DishRecognizePhotoActivity activity) {
        this.activity = activity;
    }
}
