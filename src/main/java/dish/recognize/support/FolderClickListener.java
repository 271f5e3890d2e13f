/*
 * Handles a tap on one album folder in the folder picker. It first makes the tapped folder the
 * only checked one in the adapter's list and refreshes the list. It then reaches the photo
 * activity through the FolderSelectHandler listener, its controller and that controller's
 * PhotoRecognizeCallback. It refills the activity's photo list from the folder at the same
 * position, clears the selection and calls showFolderList(false).
 */
package dish.recognize.support;

import android.view.View;

import com.raldator.dish_recognize.bean.PhotoInfo;
import com.raldator.dish_recognize.photoutil.MediaSelectorFolder;
import com.raldator.dish_recognize.ui.DishRecognizePhotoActivity;
import com.raldator.dish_recognize.ui.R;

import java.util.List;

/**
 * 相册类型列表项点击监听器
 */
public class FolderClickListener implements View.OnClickListener {
    /**
     * 列表适配器
     */
    public final FolderListAdapter adapter;
    /**
     * 点击列表项位置
     */
    public final int position;

    public FolderClickListener(FolderListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * 点击列表项处理
     *
     * @param view 列表项视图
     */
    @Override
    public void onClick(View view) {
        List<MediaSelectorFolder> folders = adapter.folders;
        // Nothing here changes when the position is out of range or the folder is already checked;
        // the activity refresh below still runs either way.
        if (folders != null && folders.size() > position && !folders.get(position).checked) {
            // Every other checked folder is cleared, so at most one folder is checked after the
            // loop.
            for (int i = 0; i < folders.size(); i++) {
                if (i == position) {
                    adapter.folders.get(position).checked = true;
                } else {
                    if (adapter.folders.get(i).checked) {
                        adapter.folders.get(i).checked = false;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
        if (adapter.listener != null) {
            int position = this.position;
            PhotoSelectController.FolderSelectHandler folderSelectHandler = ((PhotoSelectController.FolderSelectHandler) adapter.listener);
            PhotoSelectController.RecognizeCallback recognizeCallback = folderSelectHandler.controller.recognizeCallback;
            if (recognizeCallback != null) {
                DishRecognizePhotoActivity activity = ((PhotoRecognizeCallback) recognizeCallback).activity;
                activity.photoList.clear();
                // The position indexes activity.folders, not adapter.folders, so both lists must
                // list folders in the same order.
                activity.folderNameText.setText(activity.folders.get(position).name);

                // Folder 0 skips its first media entry, the same offset PhotoFolderLoader uses;
                // other folders list every entry. For example, folder 0 with 5 entries yields 4
                // photos.
                if (position == 0) {
                    for (int j = 1; j < activity.folders.get(position).mediaList.size(); j++) {
                        PhotoInfo info = new PhotoInfo();
                        info.setPath(activity.folders.get(position).mediaList.get(j).path);
                        info.setIsSelect(0);
                        activity.photoList.add(info);
                    }
                } else {
                    for (int j = 0; j < activity.folders.get(position).mediaList.size(); j++) {
                        PhotoInfo info = new PhotoInfo();
                        info.setPath(activity.folders.get(position).mediaList.get(j).path);
                        info.setIsSelect(0);
                        activity.photoList.add(info);
                    }
                }
                // The previous selection may no longer be listed, so it is cleared and the confirm
                // button gets the bg_photo_n background.
                activity.selectedPath = "";
                activity.confirmButton.setBackgroundResource(R.drawable.bg_photo_n_dish_recognize);
                activity.photoAdapter.notifyDataSetChanged();
            }

            // Runs whenever a listener is set, even when the controller has no recognize callback.
            folderSelectHandler.controller.showFolderList(false);
        }
    }
}
