/*
 * Holds the parts of a MediaStore query for images on external storage, namely the content URI,
 * the columns and the image-type argument, together with the activity to run it from; the class
 * runs no query itself.
 */
package app.lib.landmark.recognize;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 选择照片时，请求相册媒体数据帮助类
 */
public class PhotoMediaLoader {
    public static final Uri URI = MediaStore.Files.getContentUri("external");
    public static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.SIZE,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED
    };
    /**
     * MEDIA_TYPE_IMAGE as text, since selection arguments are strings.
     */
    public static final String[] SELECTION_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
    };

    public Activity context;

    public PhotoMediaLoader(Activity context) {
        this.context = context;
    }
}
