/*
 * Merges loaded media folders into the photo activity and fills its photo grid from the activity's
 * first folder. Null or empty input instead puts a no-photos message on the empty hint. UI updates
 * are posted with runOnUiThread, while the folder and photo list changes before them happen on the
 * calling thread.
 */
package dish.recognize.support;

import android.view.View;
import android.widget.TextView;

import com.raldator.dish_recognize.bean.PhotoInfo;
import com.raldator.dish_recognize.photoutil.MediaSelectorFolder;
import com.raldator.dish_recognize.ui.DishRecognizePhotoActivity;

import java.util.List;

/**
 * 选择照片中图片文件夹数据加载
 */
public class PhotoFolderLoader {
    /**
     * 选择照片 Activity 上下文
     */
    public final DishRecognizePhotoActivity activity;

    public PhotoFolderLoader(DishRecognizePhotoActivity activity) {
        this.activity = activity;
    }

    /**
     * 将多媒体图片加入到列表
     * @param folders 多媒体图片数据
     */
    public void loadFolders(List<MediaSelectorFolder> folders) {
        if (folders != null && folders.size() > 0) {
            DishRecognizePhotoActivity dishRecognizePhotoActivity = activity;
            if (dishRecognizePhotoActivity.folders == null) {
                dishRecognizePhotoActivity.folders = folders;
            } else {
                // Repeated loads append, so folder 0 stays the first folder from the first load,
                // and its photos replace the listed ones.
                dishRecognizePhotoActivity.folders.addAll(folders);
            }
            activity.photoList.clear();

            // Starts at index 1, so the first media entry of folder 0 is never listed;
            // FolderClickListener skips the same entry.
            for (int i = 1; i < activity.folders.get(0).mediaList.size(); i++) {
                PhotoInfo info = new PhotoInfo();
                info.setPath(activity.folders.get(0).mediaList.get(i).path);
                info.setIsSelect(0);
                // Entries with a null path or a path containing "jpush_uid" are left out;
                // FolderClickListener applies no such filter when folder 0 is picked again.
                if (activity.folders.get(0).mediaList.get(i).path != null && !activity.folders.get(0).mediaList.get(i).path.contains("jpush_uid")) {
                    activity.photoList.add(info);
                }
            }

            // When every entry was filtered out, the adapter is not refreshed and the empty hint
            // keeps its current state.
            if (activity.photoList.size() > 0) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.photoAdapter.notifyDataSetChanged();
                        activity.emptyHint.setVisibility(View.INVISIBLE);
                    }
                });
            }
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TextView textView = activity.emptyHint;
                    // The hint may be null, and then no message is set.
                    if (textView != null) {
                        textView.setText("当前相册没有照片，先去拍摄~");
                    }
                }
            });
        }
    }
}
