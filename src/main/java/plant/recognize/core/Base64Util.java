package plant.recognize.core;

import android.util.Base64;

/**
 * Base64 without line breaks, as the recognition API expects; no bytes give "".
 */
public class Base64Util {
    public static String encode(byte[] data) {
        // A null array gives "" instead of throwing.
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
