/*
 * Holds the constants for a media store query: the external files content URI, the columns to read
 * and a selection argument equal to the image media type. It also keeps the activity it is built
 * with.
 */
package dish.recognize.support;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

/**
 * 选择照片时，请求相册媒体数据帮助类
 */
public class MediaQueryHelper {
    /**
     * 访问文件的uri
     */
    public static final Uri FILES_URI = MediaStore.Files.getContentUri("external");
    /**
     * 查询结果的投影（结果属性数组）
     */
    @SuppressLint("InlinedApi")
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
     * 选择条件参数
     */
    public static final String[] SELECTION_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
    };

    /**
     * 上层上下文
     */
    public Activity activity;

    static {
        String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
    }

    /**
     * The activity reference is stored as given; the annotation requires it to be non-null.
     */
    public MediaQueryHelper(@NonNull Activity activity) {
        this.activity = activity;
    }

}
