/*
 * Reacts to a tap on one folder row by marking that folder selected in the adapter. When the
 * adapter's callback chain reaches the photo screen, it refills the screen's photo list from the
 * chosen folder, clears the current choice and hides the folder picker. The casts assume the
 * callback is a FolderSelectorImpl whose picker callback is a PhotoActivityCallback. The
 * activity's folder list is indexed with the adapter's position, so both lists must keep the same
 * order.
 */
package plant.recognize.core;

import android.view.View;

import com.raldator.plant_recognize.bean.PhotoInfo;
import com.raldator.plant_recognize.ui.PlantRecognizePhotoActivity;
import com.raldator.plant_recognize.ui.R;

public class FolderItemClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final int position;

    public FolderItemClickListener(FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.selectFolder(this.adapter.folders, position);
        FolderSelectListener selectListener = this.adapter.callback;
        if (selectListener != null) {
            // Each link of the chain may be absent, hence the null checks before the activity is
            // read.
            FolderPicker.FolderPickerCallback pickerCallback = ((FolderSelectorImpl) selectListener).picker.callback;
            if (pickerCallback != null) {
                PlantRecognizePhotoActivity activity = ((PhotoActivityCallback) pickerCallback).activity;
                int folderIndex = position;
                // 切换文件夹时刷新相片选择
                activity.photos.clear();
                activity.folderName.setText(activity.folders.get(folderIndex).name);
                // For the first folder the copy starts at index 1, leaving out its first entry; a
                // first folder with 5 entries gives 4 photos. Every other folder is copied in
                // full.
                if (folderIndex == 0) {
                    for (int i = 1; i < activity.folders.get(folderIndex).photos.size(); i++) {
                        PhotoInfo photo = new PhotoInfo();
                        photo.setPath(activity.folders.get(folderIndex).photos.get(i).path);
                        // Each new entry starts unselected, matching the cleared selectedPath
                        // below.
                        photo.setIsSelect(0);
                        activity.photos.add(photo);
                    }
                } else {
                    for (int i = 0; i < activity.folders.get(folderIndex).photos.size(); i++) {
                        PhotoInfo photo = new PhotoInfo();
                        photo.setPath(activity.folders.get(folderIndex).photos.get(i).path);
                        photo.setIsSelect(0);
                        activity.photos.add(photo);
                    }
                }
                // An empty path together with the inactive button background means no photo is
                // chosen until one is tapped again.
                activity.selectedPath = "";
                activity.confirmButton.setBackgroundResource(R.drawable.bg_photo_n_plant_recognize);
                activity.photoAdapter.notifyDataSetChanged();
            }
            ((FolderSelectorImpl) this.adapter.callback).picker.hide();
        }
    }
}
