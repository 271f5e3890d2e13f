package app.lib.landmark.recognize;

/**
 * The landmark utilities under the name the screens use.
 */
public class LandmarkUtils extends landmark.recognize.RecognizeUtils {
}
