package landmark.recognize;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldator.zh.bafenyilib.config.BFYConfig;

/**
 * All values go to the private "landmark_recognize" preferences file, the one the token, the date and
 * the daily count are read from.
 */
public class PreferenceUtils {
    public static void putString(String key, String value) {
        // apply writes to disk in the background and returns at once. Reads through these
        // preferences see the new value right away.
        SharedPreferences.Editor edit = BFYConfig.getApp().getSharedPreferences("landmark_recognize", Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.apply();
    }

    public static void saveString(String key, String value) {
        // Same as putString.
        putString(key, value);
    }
}
