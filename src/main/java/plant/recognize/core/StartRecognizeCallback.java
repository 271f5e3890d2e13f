package plant.recognize.core;

/**
 * Marker for the host of the recognition loading dialog; implementations are cast to
 * StartRecognizeHandler.
 */
public interface StartRecognizeCallback {
}
