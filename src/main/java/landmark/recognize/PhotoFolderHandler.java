package landmark.recognize;

import android.view.View;
import android.widget.TextView;

import com.raldator.landmark_recognize.bean.PhotoInfo;
import com.raldator.landmark_recognize.photoutil.MediaSelectorFolder;
import com.raldator.landmark_recognize.ui.LandmarkRecognizePhotoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the photo grid from the first folder the media query returns.
 */
public class PhotoFolderHandler {
    public final LandmarkRecognizePhotoActivity activity;

    public PhotoFolderHandler(LandmarkRecognizePhotoActivity activity) {
        this.activity = activity;
    }

    /**
     * app读取手机照片查询回调处理
     */
    public void onFoldersLoaded(List<MediaSelectorFolder> list) {

        // With no folders, only the tip text is shown, and it is set on the UI thread because this
        // callback may run on another thread.
        if (list == null || list.size() <= 0) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TextView tipsView = activity.loadingTipsView;
                    if (tipsView != null) {
                        tipsView.setText("当前相册没有照片，先去拍摄~");
                    }
                }
            });
            return;
        }
        // On later calls the folders are appended, but photos are still read only from index 0,
        // and they replace the listed ones.
        if (activity.folders == null) {
            activity.folders = list;
        } else {
            activity.folders.addAll(list);
        }

        int photoNumber = activity.folders.get(0).files.size();
        // The grid's list is filled on the UI thread, where its adapter reads it.
        List<PhotoInfo> photos = new ArrayList<>();
        // Folder 0 is the all-photos folder, whose first file is a placeholder, so the loop starts
        // at 1.
        for (int i = 1; i < photoNumber; i++) {
            PhotoInfo photoInfo = new PhotoInfo();
            photoInfo.setPath(activity.folders.get(0).files.get(i).filePath);
            photoInfo.setIsSelect(0);
            // Null paths and paths containing "jpush_uid" are left out of the grid.
            if (activity.folders.get(0).files.get(i).filePath != null && !activity.folders.get(0).files.get(i).filePath.contains("jpush_uid")) {
                photos.add(photoInfo);

            }
        }
        // With no usable photos, the loading tip stays visible.
        if (photos.size() > 0) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.photos.clear();
                    activity.photos.addAll(photos);
                    activity.photoAdapter.notifyDataSetChanged();
                    activity.loadingTipsView.setVisibility(View.INVISIBLE);
                }
            });
        }
    }
}
