/*
 * Fills the photo activity's grid from media folders. It records the folders on the activity and
 * gathers the usable photo paths of the first folder. It then swaps those paths into the adapter's
 * list through runOnUiThread. With no folders it only posts a tip saying the album has no photos.
 */
package animal.recognize.support;

import android.view.View;
import android.widget.TextView;

import com.raldator.animal_recognize.bean.PhotoInfo;
import com.raldator.animal_recognize.photoutil.MediaSelectorFolder;
import com.raldator.animal_recognize.ui.AnimalRecognizePhotoActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotoLoader {
    public final AnimalRecognizePhotoActivity activity;

    public PhotoLoader(AnimalRecognizePhotoActivity activity) {
        this.activity = activity;
    }

    public void loadFolders(List<MediaSelectorFolder> folders) {
        // A null list and an empty list are handled the same way, and activity.folders is left
        // untouched in both cases.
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

        // Later calls append folders; the photos come from this call's folder 0 and replace the
        // listed ones, so a repeated call lists none twice.
        if (activity.folders == null) {
            activity.folders = folders;
        } else {
            activity.folders.addAll(folders);
        }

        // Gathered here; the adapter's list itself changes on the main thread, where it is read.
        List<PhotoInfo> found = new ArrayList<>();
        // The loop starts at index 1, so the first item of folder 0 is never listed. Only folder 0
        // is read, even when several folders arrive.
        for (int n = 1; n < folders.get(0).mediaList.size(); n++) {
            PhotoInfo photoInfo = new PhotoInfo();
            photoInfo.setPath(folders.get(0).mediaList.get(n).path);
            photoInfo.setIsSelect(0);
            // Items with no path, or with a path containing "jpush_uid", are dropped. A folder 0
            // of four items where item 2 has a null path lists items 1 and 3.
            if (folders.get(0).mediaList.get(n).path == null || folders.get(0).mediaList.get(n).path.contains("jpush_uid")) {
                continue;
            }
            found.add(photoInfo);
        }
        // When nothing usable was found, the grid and the tip stay as they were.
        if (found.size() > 0) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.photos.clear();
                    activity.photos.addAll(found);
                    activity.photoAdapter.notifyDataSetChanged();
                    activity.tvTip.setVisibility(View.INVISIBLE);
                }
            });
        }
    }
}
