package landmark.recognize;

import android.util.Base64;

/**
 * Base64 without line breaks, as the recognition API expects.
 */
public class Base64Util {
    /**
     * NO_WRAP leaves out the line breaks that DEFAULT adds every 76 characters.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
