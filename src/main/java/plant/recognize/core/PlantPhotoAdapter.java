/*
 * Lists photos with a selection mark and lets the user pick one at a time. A tap clears every
 * photo's flag, marks the tapped one and redraws the list. It then writes the photo's path into
 * the screen reached through the callback and switches the confirm button to its active
 * background. Selection state lives in the PhotoInfo entries of the photos list.
 */
package plant.recognize.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.plant_recognize.bean.PhotoInfo;
import com.raldator.plant_recognize.ui.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PlantPhotoAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Each entry's select flag is 1 when chosen and 0 otherwise.
     */
    public ArrayList<PhotoInfo> photos;
    public PhotoSelectCallback callback;

    public PlantPhotoAdapter(Context context, ArrayList<PhotoInfo> photos, PhotoSelectCallback callback){
        this.context = context;
        this.photos = photos;
        this.callback = callback;
    }
    @Override
    public int getItemCount() {
        return this.photos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Glide.with(this.context).load(photos.get(position).getPath()).into(((PhotoViewHolder)holder).photo);
        // Only 1 shows the selected mark; both branches set the icon because holders are reused.
        if (photos.get(position).getIsSelect() ==1){
            ((PhotoViewHolder)holder).selectIcon.setImageResource(R.drawable.bg_select_s_plant_recognize);
        }else {
            ((PhotoViewHolder)holder).selectIcon.setImageResource(R.drawable.bg_select_n_plant_recognize);
        }

        // position is captured at bind time; every tap calls notifyDataSetChanged, so rows are
        // rebound and listeners get current positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first keeps a single selection; tapping photo 4 after photo
                // 1 leaves only photo 4 marked.
                for (int i =0; i<photos.size();i++){
                    photos.get(i).setIsSelect(0);
                }
                photos.get(position).setIsSelect(1);
                // A full redraw updates both the previously selected row and the new one.
                notifyDataSetChanged();
                String path = photos.get(position).getPath();
                // The callback must be a PhotoSelectListener, or this cast throws.
                PhotoSelectListener handler = (PhotoSelectListener) callback;
                handler.activity.confirmButton.setBackgroundResource(R.drawable.bg_photo_sure_plant_recognize);
                handler.activity.selectedPath = path;
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_plant_recognize_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows shift.
        return position;
    }

    /**
     * Finds the photo and selection-mark views once per row; as an inner class, each holder also
     * keeps a reference to its adapter.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder{

        public ImageView photo;
        public ImageView selectIcon;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.iv_item_photo);
            selectIcon = itemView.findViewById(R.id.iv_photo_select);
        }
    }

    public interface PhotoSelectCallback {

    }
}
