package g.b.a.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Replaces the obfuscated name g.b.a.a.f_2 of blankj's ImageUtils: a(path, maxWidth, maxHeight) is
 * getBitmap(filePath, maxWidth, maxHeight), a decode halved until it fits the bounds.
 */
public final class f_2 {
    private f_2() {
    }

    public static Bitmap a(String filePath, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        while (width > maxWidth || height > maxHeight) {
            width >>= 1;
            height >>= 1;
            inSampleSize <<= 1;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
