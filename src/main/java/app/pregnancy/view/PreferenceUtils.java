/*
 * Static helpers that read and write ints, strings and booleans in the private SharedPreferences
 * file preferences_pny, opened on each call from the application returned by BFYConfig.getApp().
 * Reads return defValue when the key is missing. Writes go through apply(), which updates the
 * in-memory values at once and saves to disk in the background, so a read right after a put
 * already sees the new value. Reading a key with a different type from the one it was stored with
 * throws ClassCastException.
 */
package app.pregnancy.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldator.zh.bafenyilib.config.BFYConfig;

public class PreferenceUtils {

    public static int getInt(String key, int defValue) {
        return BFYConfig.getApp().getSharedPreferences("preferences_pny", Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void putString(String key, String string) {
        SharedPreferences sharedPreferences = BFYConfig.getApp().getSharedPreferences("preferences_pny", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, string);
        edit.apply();
    }

    public static String getString(String key, String defValue) {
        return BFYConfig.getApp().getSharedPreferences("preferences_pny", Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return BFYConfig.getApp().getSharedPreferences("preferences_pny", Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putInt(String key, int i) {
        SharedPreferences sharedPreferences = BFYConfig.getApp().getSharedPreferences("preferences_pny", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(key, i);
        edit.apply();
    }

    public static void putBoolean(String key, boolean b) {
        SharedPreferences sharedPreferences = BFYConfig.getApp().getSharedPreferences("preferences_pny", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(key, b);
        edit.apply();
    }

}
