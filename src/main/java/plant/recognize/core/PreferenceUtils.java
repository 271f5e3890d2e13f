/*
 * Stores single string or int values in the private "plant_recognize" preferences file, opened
 * through the application object from BFYConfig.
 */
package plant.recognize.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldator.zh.bafenyilib.config.BFYConfig;

public class PreferenceUtils {
    public static void saveString(String key, String value) {
        SharedPreferences.Editor edit = BFYConfig.getApp().getSharedPreferences("plant_recognize", Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        // apply updates memory at once and writes the file in the background, so no success result
        // is returned.
        edit.apply();
    }

    public static void saveInt(String key, int value) {
        SharedPreferences.Editor edit = BFYConfig.getApp().getSharedPreferences("plant_recognize", Context.MODE_PRIVATE).edit();
        edit.putInt(key, value);
        edit.apply();
    }
}
