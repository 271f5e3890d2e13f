/*
 * Popup listing photo folders by name over the animal photo screen; a tap rebuilds the screen's
 * photo list from that folder, retitles the screen, clears the chosen path and closes the popup.
 * The screen is reached through listener, which must be a PhotoActivityCallback before any tap.
 */
package animal.recognize.support;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.raldator.animal_recognize.bean.PhotoInfo;
import com.raldator.animal_recognize.photoutil.MediaSelectorFolder;
import com.raldator.animal_recognize.ui.AnimalRecognizePhotoActivity;
import com.raldator.animal_recognize.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片文件夹的弹窗：点击文件夹后照片列表换成该文件夹的照片
 */
public class PhotoFolderPopup {
    public FolderPopupCallbacks.FolderCallback listener;
    public PopupWindow popupWindow;
    public List<MediaSelectorFolder> folders;

    public PhotoFolderPopup(Context context, List<MediaSelectorFolder> folders) {
        this.folders = folders;
        List<String> names = new ArrayList<>();
        for (MediaSelectorFolder folder : folders) {
            names.add(folder.name);
        }
        ListView folderList = new ListView(context);
        folderList.setBackgroundColor(Color.WHITE);
        folderList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        folderList.setOnItemClickListener((parent, view, position, id) -> onFolderClick(position));
        // Focusable, full width and only as tall as the list; with outside touches allowed, a tap
        // outside closes it.
        popupWindow = new PopupWindow(folderList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
    }

    /** Shows the tapped folder's photos; folder 0 starts with a placeholder, which is skipped. */
    public void onFolderClick(int position) {
        AnimalRecognizePhotoActivity activity = ((PhotoActivityCallback) listener).activity;
        MediaSelectorFolder folder = folders.get(position);
        activity.photos.clear();
        // For example folder 0 with 6 entries gives 5 photos, while any other folder with 6
        // entries gives 6.
        for (int j = position == 0 ? 1 : 0; j < folder.mediaList.size(); j++) {
            PhotoInfo info = new PhotoInfo();
            info.setPath(folder.mediaList.get(j).path);
            info.setIsSelect(0);
            activity.photos.add(info);
        }
        activity.titleView.setText(folder.name);
        // The earlier pick may not be in the new list, so the path and the select button's
        // background are reset before the grid redraws.
        activity.path = "";
        activity.selectBtn.setBackgroundResource(R.drawable.bg_photo_n_animal_recognize);
        activity.photoAdapter.notifyDataSetChanged();
        popupWindow.dismiss();
    }
}
