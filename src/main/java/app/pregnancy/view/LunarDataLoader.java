package app.pregnancy.view;

import android.content.Context;

/**
 * Loads the calendar's solar-term data; no pregnancy view draws it, so there is nothing to load.
 */
public final class LunarDataLoader {
    /**
     * Reads nothing from the context, so any may be passed.
     */
    public static void load(Context context) {
    }
}
