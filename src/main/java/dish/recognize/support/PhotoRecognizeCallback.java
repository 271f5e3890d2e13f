/*
 * Carries the photo-selection activity; FolderClickListener casts the controller's callback to
 * this class to reach it.
 */
package dish.recognize.support;

import com.raldator.dish_recognize.ui.DishRecognizePhotoActivity;

/**
 * 选择照片页面的文件夹选择回调
 */
public class PhotoRecognizeCallback implements PhotoSelectController.RecognizeCallback {
    /**
     * 选择照片 Activity 上下文
     */
    public final DishRecognizePhotoActivity activity;

    public PhotoRecognizeCallback(DishRecognizePhotoActivity activity) {
        this.activity = activity;
    }
}
