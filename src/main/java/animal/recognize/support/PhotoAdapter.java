/*
 * RecyclerView adapter for the photo picker grid. It loads each photo's path with Glide and marks
 * the selected one. A tap makes that photo the only one selected, redraws the grid and writes the
 * chosen path into the photo activity. The activity is reached through the callback, which must be
 * a PhotoSelectListener.
 */
package animal.recognize.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldator.animal_recognize.bean.PhotoInfo;
import com.raldator.animal_recognize.ui.R;

import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<PhotoInfo> photos;
    public SelectCallback callback;

    public PhotoAdapter(Context context, ArrayList<PhotoInfo> photoInfos, SelectCallback callback) {
        this.context = context;
        this.photos = photoInfos;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public long getItemId(int i) {
        // Item IDs are just positions, so an ID follows the row, not the photo, when the list
        // changes.
        return i;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
        Glide.with(context).load(photos.get(position).getPath()).into(photoViewHolder.photoView);
        // A value of 1 marks the selected photo, and any other value draws the unselected
        // background.
        if (photos.get(position).getIsSelect() == 1) {
            photoViewHolder.selectView.setImageResource(R.drawable.bg_select_s_animal_recognize);
        } else {
            photoViewHolder.selectView.setImageResource(R.drawable.bg_select_n_animal_recognize);
        }
        // A new listener is set on every bind, so the position it captures is the one this row was
        // last bound at.
        photoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every flag is cleared before one is set, which keeps at most one photo selected:
                // tapping row 3 after row 1 leaves only row 3 flagged.
                for (int i = 0; i < photos.size(); i++) {
                    photos.get(i).setIsSelect(0);
                }
                photos.get(position).setIsSelect(1);
                // The whole grid is refreshed because the row of the previous selection is not
                // tracked.
                notifyDataSetChanged();
                String path = photos.get(position).getPath();
                // The callback is cast to reach the activity, and a different SelectCallback type
                // would throw here.
                PhotoSelectListener listener = (PhotoSelectListener) callback;
                // The select button takes its chosen-state background, and the activity's path is
                // set to the tapped photo.
                listener.activity.selectBtn.setBackgroundResource(R.drawable.bg_photo_sure_animal_recognize);
                listener.activity.path = path;
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = layoutInflater.inflate(R.layout.item_animal_recognize_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    public interface SelectCallback {
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoView;
        public ImageView selectView;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_item_photo);
            selectView = itemView.findViewById(R.id.iv_photo_select);
        }
    }
}
