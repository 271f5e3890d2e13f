package dish.recognize.support;

import com.raldator.dish_recognize.ui.EndRecognizeActivity;

/**
 * The error layout's button: the same as AlbumAgainClickListener.
 */
public class AlbumAgainErrorClickListener extends AlbumAgainClickListener {
    /**
     * Adds nothing, so both buttons behave the same.
     */
    public AlbumAgainErrorClickListener(EndRecognizeActivity activity) {
        super(activity);
    }
}
