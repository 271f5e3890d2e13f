package plant.recognize.core;

/**
 * Marker for the host of the recognition loading dialog.
 */
public interface StartRecognizeCallback {
}
