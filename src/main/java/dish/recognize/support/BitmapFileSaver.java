package dish.recognize.support;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 多媒体文件保存类
 */
public class BitmapFileSaver {
    /**
     * 保存图片后回调接口
     */
    public interface SaveCallback {
    }

    /**
     * 上下文
     */
    public Context context;

    /**
     * 储存图片的文件目录
     */
    public String directory;

    /**
     * 构造方法：BitmapFileSaver
     *
     * @param context   上下文
     * @param directory 图片保存目录
     */
    public BitmapFileSaver(Context context, String directory) {
        this.context = context;
        this.directory = directory;
    }

    /**
     * 保存图片任务
     *
     * @param saver    文件保存器
     * @param bitmap   需要保存的图片
     * @param filename 保存到的文件名
     * @throws IOException 读写异常
     */
    public static void saveBitmap(BitmapFileSaver saver, Bitmap bitmap, String filename) throws IOException {
        String path = saver.directory;
        try {
            File dirFile = new File(path);
            // Path joined with "/" by hand. A directory ending in "/" gives a double slash, which
            // File accepts.
            String filePath = path + "/" + filename;
            File file = new File(filePath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // An existing file with this name is overwritten by the stream below.
            if (!file.exists()) {
                file.createNewFile();
            }
            try (FileOutputStream fOut = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
            }

            //inform system gallery there is a new image
            String uriStr = "file://" + filePath;
            saver.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(uriStr)));
        } catch (Exception e) {
            // Errors go to the log and on to the caller, which reports the failed save.
            e.printStackTrace();
            throw e;
        }
    }
}
