package dish.recognize.support;

import android.util.Base64;

/**
 * Base64 编码
 */
public class Base64Util {
    /**
     * Standard Base64 on one line, as the recognition API takes it in the form body.
     */
    public static String encode(byte[] data) {
        // NO_WRAP leaves out the line breaks that DEFAULT adds every 76 characters.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
