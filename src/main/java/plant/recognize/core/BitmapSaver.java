package plant.recognize.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps as PNG files into one directory and tells the media scanner about them.
 */
public class BitmapSaver {

    public Context context;
    public String directory;

    public BitmapSaver(Context context,String directory){
        this.context = context;
        this.directory = directory;
    }

    /**
     * The name is appended to the directory with "/", so it holds only a file name. Errors are
     * printed here and passed on to the caller, e.g. an IOException when the file cannot be written.
     */
    public static void saveBitmap(BitmapSaver saver,Bitmap bitmap,String name) throws IOException {
        try {
            File dirFile = new File(saver.directory);
            String fileName  = saver.directory+"/"+name;
            File file = new File(fileName);
            // Missing parent folders are created before the file is opened.
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality of 100 has no effect. A failed write, e.g. on a
                // full disk, makes compress return false.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("Could not write " + fileName);
                }
                out.flush();
            } finally {
                out.close();
            }
            // The scan broadcast makes the new file show up in the gallery.
            saver.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",Uri.parse("file://"+fileName)));
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Marker type; implementations are cast to concrete classes where used.
     */
    public interface SaveCallback {

    }
}
