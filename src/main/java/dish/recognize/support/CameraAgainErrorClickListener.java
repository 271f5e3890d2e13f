package dish.recognize.support;

import com.raldator.dish_recognize.ui.EndRecognizeActivity;

/**
 * The error layout's button: the same as CameraAgainClickListener.
 */
public class CameraAgainErrorClickListener extends CameraAgainClickListener {
    /**
     * Adds nothing, so both buttons behave the same.
     */
    public CameraAgainErrorClickListener(EndRecognizeActivity activity) {
        super(activity);
    }
}
