/*
 * Holds the start-recognition activity for the recognition loading dialog's callback.
 */
package dish.recognize.support;

import com.raldator.dish_recognize.ui.StartRecognizeActivity;

public class RecognizeDialogCallback {
    public final StartRecognizeActivity activity;

    public RecognizeDialogCallback(StartRecognizeActivity activity) {
        this.activity = activity;
    }
}
