/*
 * Folder picker for the landmark photo screen: a RecyclerView lists each folder with its cover,
 * name, file count, a check mark on the chosen one and a video badge. Tapping a row moves the
 * check to that folder, refills the activity's photo list from its files and closes the popup,
 * whose dismiss listener turns the anchor's arrow back down. folders is read by both the adapter
 * and the click handler, and listener must be a PhotoPermissionListener whose activity is the
 * screen that gets updated.
 */
package app.lib.landmark.recognize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldator.landmark_recognize.bean.PhotoInfo;
import com.raldator.landmark_recognize.photoutil.MediaSelectorFolder;
import com.raldator.landmark_recognize.ui.LandmarkRecognizePhotoActivity;
import com.raldator.landmark_recognize.ui.R;

import java.util.List;

import landmark.recognize.PermissionHelper;
import landmark.recognize.PhotoPermissionListener;

/**
 * 选择图片文件夹的弹窗：点击文件夹后照片列表换成该文件夹的照片
 */
public class PhotoFolderPopup {
    public PermissionHelper.Listener listener;
    public View anchorView;
    public PopupWindow popupWindow;
    public List<MediaSelectorFolder> folders;
    public RecyclerView.Adapter<FolderViewHolder> adapter;

    public PhotoFolderPopup(LandmarkRecognizePhotoActivity activity, List<MediaSelectorFolder> folders) {
        this.folders = folders;
        // Inflated with no parent, so the layout root's own size attributes are dropped; the
        // PopupWindow below sets the size instead.
        View content = LayoutInflater.from(activity).inflate(R.layout.popup_folder_landmark_recognize, null);
        RecyclerView folderList = content.findViewById(R.id.rc_folder);
        folderList.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new RecyclerView.Adapter<FolderViewHolder>() {
            @NonNull
            @Override
            public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new FolderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_media_folder_recognize_photo, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
                // Reads the outer folders field on each bind, so a list put into that field shows
                // once the adapter is notified.
                MediaSelectorFolder folder = PhotoFolderPopup.this.folders.get(position);
                Glide.with(holder.itemView.getContext()).load(folder.coverPath).into(holder.cover);
                holder.title.setText(folder.folderName);
                // The count is the number of entries in files put into a resource format string,
                // e.g. 12 files fills it with "12".
                holder.count.setText(holder.itemView.getContext().getString(R.string.how_match_open_landmark_recognize, String.valueOf(folder.files.size())));
                holder.check.setVisibility(folder.checked ? View.VISIBLE : View.INVISIBLE);
                holder.videoType.setVisibility(folder.isAllVideos ? View.VISIBLE : View.GONE);
                // The click keeps this bind's position; onFolderClick's notifyDataSetChanged
                // rebinds every row, so the positions stay current.
                holder.itemView.setOnClickListener(v -> onFolderClick(position));
            }

            @Override
            public int getItemCount() {
                // A null folder list shows an empty popup instead of throwing.
                return PhotoFolderPopup.this.folders == null ? 0 : PhotoFolderPopup.this.folders.size();
            }
        };
        folderList.setAdapter(adapter);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // Every way of closing, including onFolderClick's dismiss, resets the arrow.
        popupWindow.setOnDismissListener(() -> setArrowUp(false));
    }

    /** Points the folder title's arrow up while the list is open, down otherwise. */
    public void setArrowUp(boolean up) {
        // Any other anchor, or none, leaves nothing to change.
        if (anchorView instanceof TextView) {
            ((TextView) anchorView).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    up ? R.drawable.icon_arrow_up_landmark_recognize : R.drawable.icon_arrow_down_landmark_recognize, 0);
        }
    }

    /** Shows the tapped folder's photos; folder 0 starts with a placeholder, which is skipped. */
    public void onFolderClick(int position) {
        // Exactly one folder ends checked, e.g. tapping 2 of 4 gives false, false, true, false.
        for (int i = 0; i < folders.size(); i++) {
            folders.get(i).checked = i == position;
        }
        adapter.notifyDataSetChanged();
        LandmarkRecognizePhotoActivity activity = ((PhotoPermissionListener) listener).activity;
        MediaSelectorFolder folder = folders.get(position);
        activity.photos.clear();
        activity.folderTitleView.setText(folder.folderName);
        // Folder 0 with 10 files yields 9 photos; any other folder with 10 files yields 10.
        for (int j = position == 0 ? 1 : 0; j < folder.files.size(); j++) {
            PhotoInfo info = new PhotoInfo();
            info.setPath(folder.files.get(j).filePath);
            info.setIsSelect(0);
            activity.photos.add(info);
        }
        // The earlier pick may not exist in the new list, so the selection and the confirm
        // button's background are reset before the grid redraws.
        activity.selectedPath = "";
        activity.sureButton.setBackgroundResource(R.drawable.bg_photo_n_landmark_recognize);
        activity.photoAdapter.notifyDataSetChanged();
        popupWindow.dismiss();
    }

    /**
     * Looks up the row's views once, so each bind only fills them.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView title;
        public TextView count;
        public ImageView check;
        public ImageView videoType;

        public FolderViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_left);
            title = itemView.findViewById(R.id.tv_title);
            count = itemView.findViewById(R.id.tv_count);
            check = itemView.findViewById(R.id.iv_check);
            videoType = itemView.findViewById(R.id.iv_video_type);
        }
    }
}
