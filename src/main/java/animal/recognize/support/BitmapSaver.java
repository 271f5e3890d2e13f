/*
 * Writes a bitmap as a PNG file into a folder chosen at construction, then asks the media scanner
 * to index the file. The static save method reads the path and context from the saver it is given,
 * so one saver can serve many file names.
 */
package animal.recognize.support;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

/**
 * BitmapSaver · 保存bitmap到本地
 */
public class BitmapSaver {
    public Context context;
    public String path;

    /**
     * 构造器 自定义存储路径
     */
    public BitmapSaver(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    /**
     * 保存; false when the folder, the file or the image could not be written.
     */
    public static boolean saveBitmap(final BitmapSaver bitmapSaver, Bitmap bitmap, String name) {
        String path = bitmapSaver.path;
        try {
            File dirFile = new File(path);
            String absolutePath = path + "/" + name;
            File file = new File(absolutePath);

            // The folder and file are created when absent. If either step fails, opening the
            // stream throws and the method returns false.
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream outputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality of 100 has no effect. The flag returned by compress
            // becomes the method's result.
            boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + absolutePath));
            bitmapSaver.context.sendBroadcast(intent);
            return saved;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 保存图片回调
     */
    public interface SaveCallback {
    }
}
