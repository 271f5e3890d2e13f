package landmark.recognize;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes a bitmap as a PNG under savePath and asks the media scanner to index it so the gallery
 * can show it.
 */
public class ImageSaver {


    public Context context;

    // 文件保存路径
    public String savePath;


    //回调接口
    public interface SaveCallback {

    }

    public ImageSaver(Context context, String path) {
        this.context = context;
        savePath = path;
    }


    /**
     * 保存Bitmap
     *
     * @param fileName 文件名称
     * @param bitmap   Bitmap
     * @return whether the file was written
     */
    public static boolean saveBitmap(ImageSaver saver, final Bitmap bitmap, final String fileName) {
        // Any failure, from making the directory to the broadcast, is caught and printed, and the
        // caller gets false.
        String dirPath = saver.savePath;
        //保存到文件
        try {
            File dir = new File(dirPath);
            File file = new File(dirPath + "/" + fileName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            boolean saved;
            try {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                //close outputStream
                fos.close();
            }
            //文件保存完成通知相册刷新
            saver.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + dirPath + "/" + fileName)));
            return saved;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
