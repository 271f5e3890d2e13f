/*
 * Shows a grid of PhotoInfo items, loading each image from its path with Glide and picking the
 * select icon from isSelect. A tap rewrites isSelect across the whole list so exactly one item is
 * 1, redraws every row, then writes into the photo page reached through the callback: the confirm
 * button is lit and the chosen path is stored. The list is used in place, so the caller sees the
 * changed flags.
 */
package dish.recognize.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.dish_recognize.bean.PhotoInfo;
import com.raldator.dish_recognize.ui.R;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 选择照片页面的照片网格适配器，最多选中一张（isSelect == 1）
 */
public class ActivityHolder extends RecyclerView.Adapter {
    /**
     * 选中照片后的页面回调
     */
    public interface ActivityCallback {
    }

    public Context context;
    public List<PhotoInfo> photos;
    /**
     * At click time the callback is cast to PhotoActivityBinder, so it must be one for a tap to
     * work.
     */
    public ActivityCallback callback;

    public ActivityHolder(Context context, List<PhotoInfo> photos, ActivityCallback callback) {
        this.context = context;
        this.photos = photos;
        this.callback = callback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every item uses one layout, so viewType is ignored.
        return new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dish_recognize_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        Glide.with(context).load(photos.get(position).getPath()).into(viewHolder.image);
        // Only the value 1 counts as selected; any other value shows the unselected icon.
        if (photos.get(position).getIsSelect() == 1) {
            viewHolder.selectIcon.setImageResource(R.drawable.bg_select_s_dish_recognize);
        } else {
            viewHolder.selectIcon.setImageResource(R.drawable.bg_select_n_dish_recognize);
        }
        // A new listener is set on each bind, capturing the position the row was bound at.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every selection before marking this one, so only one photo is selected.
                for (int i = 0; i < photos.size(); i++) {
                    photos.get(i).setIsSelect(0);
                }
                photos.get(position).setIsSelect(1);
                // Every row is redrawn, because the item that was selected before may be anywhere
                // in the list.
                notifyDataSetChanged();
                // 选中后点亮确认按钮并记录选中的图片路径
                PhotoActivityBinder binder = (PhotoActivityBinder) callback;
                // The button keeps this background afterwards; nothing here turns it back.
                binder.activity.confirmButton.setBackgroundResource(R.drawable.bg_photo_sure_dish_recognize);
                binder.activity.selectedPath = photos.get(position).getPath();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list's current size, so changes to the list need a notify call to
        // show.
        return photos.size();
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView selectIcon;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_item_photo);
            selectIcon = itemView.findViewById(R.id.iv_photo_select);
        }
    }
}
