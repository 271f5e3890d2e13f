/*
 * Writes one string into the private "dish_recognize" preferences file, where RecognizeTask reads
 * its token.
 */
package dish.recognize.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldator.zh.bafenyilib.config.BFYConfig;

/**
 * sharedPreferences帮助类
 */
public class PrefsHelper {
    /**
     * 保存字符串到 sharedPreferences
     * @param key 键
     * @param value 值
     */
    public static void saveString(String key, String value) {
        SharedPreferences.Editor editor;
        editor = BFYConfig.getApp().getSharedPreferences("dish_recognize", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // apply() returns before the disk write completes; reads in this process see the value at
        // once.
        editor.apply();
    }
}
