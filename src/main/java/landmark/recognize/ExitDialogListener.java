package landmark.recognize;

/**
 * Marker for the host of a dialog whose exit button closes the host activity.
 */
public interface ExitDialogListener {
}
