package animal.recognize.support;

import android.view.View;
import android.widget.TextView;

import com.raldator.animal_recognize.bean.PhotoInfo;
import com.raldator.animal_recognize.photoutil.MediaSelectorFolder;
import com.raldator.animal_recognize.ui.AnimalRecognizePhotoActivity;

import java.util.List;

/**
 * Fills the photo activity's list from scanned media folders.
 */
public class PhotoLoader {
    public final AnimalRecognizePhotoActivity activity;

    public PhotoLoader(AnimalRecognizePhotoActivity activity) {
        this.activity = activity;
    }

    /**
     * Folder 0 is treated as the full list; its first entry (index 0) is skipped and entries with
     * a null path or containing "jpush_uid" are left out.
     */
    public void loadFolders(List<MediaSelectorFolder> folders) {
        // Null or empty input only shows the empty-album tip; existing photos are kept.
        if (folders == null || folders.size() <= 0) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TextView tvTip = activity.tvTip;
                    if (tvTip != null) {
                        tvTip.setText("当前相册没有照片，先去拍摄~");
                    }
                }
            });
            return;
        }

        // Later calls append folders, but photos are still taken from folder 0 only, so repeated
        // calls can add the same photos again.
        if (activity.folders == null) {
            activity.folders = folders;
        } else {
            activity.folders.addAll(folders);
        }

        for (int n = 1; n < activity.folders.get(0).mediaList.size(); n++) {
            PhotoInfo photoInfo = new PhotoInfo();
            photoInfo.setPath(activity.folders.get(0).mediaList.get(n).path);
            photoInfo.setIsSelect(0);
            if (activity.folders.get(0).mediaList.get(n).path == null || activity.folders.get(0).mediaList.get(n).path.contains("jpush_uid")) {
                continue;
            }
            activity.photos.add(photoInfo);
        }
        // UI updates run on the main thread since this may be called from a loader thread.
        if (activity.photos.size() > 0) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.photoAdapter.notifyDataSetChanged();
                    activity.tvTip.setVisibility(View.INVISIBLE);
                }
            });
        }
    }
}
