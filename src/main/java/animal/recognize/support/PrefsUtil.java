package animal.recognize.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldator.zh.bafenyilib.config.BFYConfig;

/**
 * Writes to the private "animal_recognize" preferences file, the one the token is read from.
 */
public class PrefsUtil {
    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = BFYConfig.getApp().getSharedPreferences("animal_recognize", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // apply() writes to disk in the background, but readers of this file see the new value at
        // once.
        editor.apply();
    }
}
