/*
 * Holds fixed parameters for reading media through the MediaStore files table on external storage:
 * the content URI, the columns to fetch, and a selection argument holding the image media type.
 * The activity passed in is only stored.
 */
package plant.recognize.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

public class MediaQuery {
    public Activity activity;

    public MediaQuery(@NonNull Activity activity){
        this.activity = activity;
    }

    /**
     * The files URI covers every kind of file on the volume, not only images, so images are
     * singled out by a media-type value such as the one in selectionArgs.
     */
    public static final Uri filesUri = MediaStore.Files.getContentUri("external");

    @SuppressLint("InlinedApi")
    public static final String[] projection = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.SIZE,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED,
    };

    /**
     * The image media type is stored as a string because query selection arguments are strings.
     */
    public static final String[] selectionArgs = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
    };

    // Image and video media type values; the results are not kept
    static {
        String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
    }
}
