/*
 * Lists media folders in a RecyclerView, each row with a cover, name, photo count, check mark and
 * video marker, and lets one folder be marked selected. Each bound row gets a
 * FolderItemClickListener holding this adapter and the row position. That listener calls
 * selectFolder and then reaches the photo screen through callback. The selected flags live on the
 * MediaSelectorFolder objects of the list given to the constructor, which is stored as is, so the
 * caller and this adapter see the same state.
 */
package plant.recognize.core;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.plant_recognize.photoutil.MediaSelectorFolder;
import com.raldator.plant_recognize.ui.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter {

    /**
     * May be null, in which case the list shows no rows and onBindViewHolder is never called.
     */
    public List<MediaSelectorFolder> folders;
    /**
     * Stays null until assigned from outside; FolderItemClickListener checks it for null before
     * use.
     */
    public FolderSelectListener callback;

    public FolderAdapter(@Nullable List<MediaSelectorFolder> mediaSelectorFolders){
        folders = mediaSelectorFolders;
    }

    /**
     * Marks only the folder at index as selected, clears the flag on every other folder, then
     * redraws all rows. Nothing happens when the list is null, the index is past the end, or that
     * folder is already selected, so there is no needless redraw. The bounds check uses the
     * argument while the flags are set on this.folders; FolderItemClickListener passes
     * this.folders itself. Example: with three folders and folder 0 selected,
     * selectFolder(folders, 2) leaves only folder 2 selected.
     */
    public final void selectFolder(List<MediaSelectorFolder> folders,int index) {
        if (folders != null && folders.size() > index && !folders.get(index).selected) {
            for (int i = 0; i < folders.size(); i++) {
                if (i == index) {
                    this.folders.get(index).selected = true;
                } else {
                    if (this.folders.get(i).selected) {
                        this.folders.get(i).selected = false;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return folders == null ? 0 : folders.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder folderViewHolder = ((FolderViewHolder) holder);
        // With no cover, no image request is made; the placeholder replaces what a recycled holder
        // showed.
        if (folders.get(position).cover != null) {
            RequestBuilder<Bitmap> request = Glide.with(folderViewHolder.itemView.getContext())
                    .asBitmap()
                    .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.icon_image_background_plant_recognize)
                            .error(R.mipmap.icon_image_background_plant_recognize)
                            .diskCacheStrategy(DiskCacheStrategy.DATA));
            request.load(folders.get(position).cover);
            request.into(folderViewHolder.cover);
        } else {
            folderViewHolder.cover.setImageResource(R.mipmap.icon_image_background_plant_recognize);
        }
        folderViewHolder.checkIcon.setVisibility(View.VISIBLE);
        // The count is the size of the folder's photos list, inserted into the string resource; a
        // folder with 12 photos passes "12".
        folderViewHolder.count.setText(folderViewHolder.itemView.getContext().getString(R.string.how_match_open_plant_recognize,String.valueOf(folders.get(position).photos.size())));
        folderViewHolder.title.setText(folders.get(position).name);
        // Holders are reused, so both branches set the check mark explicitly rather than relying
        // on the earlier state.
        if (this.folders.get(position).selected) {
            folderViewHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            folderViewHolder.checkIcon.setVisibility(View.INVISIBLE);
        }
        // GONE also frees the icon's space in the row when the folder holds no video.
        folderViewHolder.videoTypeIcon.setVisibility(this.folders.get(position).hasVideo ? View.VISIBLE : View.GONE);
        // A new listener carrying this position is attached on each bind, replacing the one a
        // recycled holder had.
        folderViewHolder.itemView.setOnClickListener(new FolderItemClickListener(this,position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_folder_recognize_photo, parent, false));
    }

    /**
     * Looks up the five views of one folder row once, when the holder is created, so binding does
     * not search the layout again.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView title;
        public TextView count;
        public ImageView checkIcon;
        public ImageView videoTypeIcon;
        public FolderViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_left);
            title = itemView.findViewById(R.id.tv_title);
            count = itemView.findViewById(R.id.tv_count);
            checkIcon = itemView.findViewById(R.id.iv_check);
            videoTypeIcon = itemView.findViewById(R.id.iv_video_type);
        }
    }

}
