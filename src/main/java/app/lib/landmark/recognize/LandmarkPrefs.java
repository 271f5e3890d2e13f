package app.lib.landmark.recognize;

/**
 * The landmark preferences under the name the home screen uses.
 */
public class LandmarkPrefs extends landmark.recognize.PreferenceUtils {
}
