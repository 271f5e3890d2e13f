package landmark.recognize;

import android.app.Activity;

/**
 * Carries the activity that the loading dialog's exit button finishes.
 */
public class ExitDialogHandler implements ExitDialogListener {
    /**
     * Final, so the exit button always closes the activity given here.
     */
    public final Activity activity;

    public ExitDialogHandler(Activity activity) {
        this.activity = activity;
    }
}
