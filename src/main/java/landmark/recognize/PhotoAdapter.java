/*
 * Shows the gallery photos in a RecyclerView grid and keeps exactly one of them marked as selected
 * after the first tap. A tap clears every select flag and sets the tapped one, then rebinds all
 * rows. It also lights up the photo activity's confirm button and records the chosen path there,
 * reaching that activity through the callback object.
 */
package landmark.recognize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.landmark_recognize.bean.PhotoInfo;
import com.raldator.landmark_recognize.ui.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<PhotoInfo> photos;
    /**
     * Expected to be a PhotoSelectListener; the click handler casts it to reach the activity.
     */
    public PhotoSelectCallback listener;


    public PhotoAdapter(Context context, ArrayList<PhotoInfo> photoInfoList, PhotoSelectCallback callback) {
        this.context = context;
        this.photos = photoInfoList;
        this.listener = callback;

    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_landmark_recognize_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        // Glide loads the photo from its file path into the row's image.
        Glide.with(context).load(photos.get(position).getPath()).into(viewHolder.image);

        // A select flag of 1 draws the selected icon, and any other value draws the unselected
        // one.
        if (photos.get(position).getIsSelect() == 1) {
            viewHolder.selectIcon.setImageResource(R.drawable.bg_select_s_landmark_recognize);
        } else {
            viewHolder.selectIcon.setImageResource(R.drawable.bg_select_n_landmark_recognize);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first keeps a single selection: with photo 2 selected,
                // tapping photo 5 leaves only photo 5 at 1.
                for (int i = 0; i < photos.size(); i++) {
                    PhotoInfo info = photos.get(i);
                    info.setIsSelect(0);
                }
                // position is the value captured at bind time, so the click acts on the row as it
                // was when last bound.
                photos.get(position).setIsSelect(1);
                // A full rebind redraws both the old and the new selection icon.
                notifyDataSetChanged();
                String path = photos.get(position).getPath();
                // 选中后点亮确认按钮并记录选中的图片路径
                PhotoSelectListener selectListener = (PhotoSelectListener) listener;
                selectListener.activity.sureButton.setBackgroundResource(R.drawable.bg_photo_sure_landmark_recognize);
                // The activity reads this path when the confirm button is used; it is only set
                // once something has been tapped.
                selectListener.activity.selectedPath = path;
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so they change if the list order changes.
        return position;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public interface PhotoSelectCallback {

    }

    /**
     * Inner, non-static holder that looks up the photo and select-icon views once per row.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView selectIcon;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_item_photo);
            selectIcon = itemView.findViewById(R.id.iv_photo_select);
            ConstraintLayout photoLayout = itemView.findViewById(R.id.cl_photo);

        }
    }
}
