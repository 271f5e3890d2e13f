/*
 * RecyclerView adapter for the album folder picker. Each row shows a folder's cover through Glide,
 * its name, its media count, a check mark when checked and a video badge for video folders. A null
 * folder list shows zero rows. Each bind attaches a new FolderClickListener holding this adapter
 * and the row position; that listener flips the checked flags in folders and casts listener to
 * reach the photo page.
 */
package dish.recognize.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.dish_recognize.photoutil.MediaSelectorFolder;
import com.raldator.dish_recognize.ui.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 选择图片类型时，类型列表适配器
 */
public class FolderListAdapter extends RecyclerView.Adapter {

    /**
     * FolderClickListener casts this to PhotoSelectController.FolderSelectHandler; while it is
     * null, a tap only updates the check marks.
     */
    public FolderSelectListener listener;
    /**
     * May be null; FolderClickListener changes the checked flags on these same objects.
     */
    public List<MediaSelectorFolder> folders;

    /**
     * Keeps the caller's list reference, so later changes to that list show up after a refresh.
     */
    public FolderListAdapter(@Nullable List<MediaSelectorFolder> data) {
        this.folders = data;
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty instead of failing.
        return folders == null ? 0 : folders.size();
    }

    /**
     * 填充列表视图数据
     * @param holder 视图 view holder
     * @param position 位置编号
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates FolderViewHolder instances.
        FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
        // With no cover path no image request is made; the placeholder replaces what a recycled
        // holder showed.
        if (folders.get(position).coverPath != null) {
            Context context = folderViewHolder.itemView.getContext();
            String coverPath = folders.get(position).coverPath;
            ImageView cover = folderViewHolder.cover;
            // Options are rebuilt on each bind, with the same background icon as placeholder and
            // failure image.
            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.icon_image_background_dish_recognize)
                    .error(R.mipmap.icon_image_background_dish_recognize).diskCacheStrategy(DiskCacheStrategy.DATA);
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap().apply(options);
            requestBuilder.load(coverPath);
            requestBuilder.into(cover);
        } else {
            folderViewHolder.cover.setImageResource(R.mipmap.icon_image_background_dish_recognize);
        }

        // Set visible first, then overwritten by the checked test below, so the final state
        // depends only on checked.
        folderViewHolder.check.setVisibility(View.VISIBLE);
        // The folder's mediaList size is passed as a string argument to the count resource, e.g.
        // 12 entries give "12".
        folderViewHolder.count.setText(folderViewHolder.itemView.getContext().getString(
                R.string.how_match_open_dish_recognize, String.valueOf(folders.get(position).mediaList.size())));
        folderViewHolder.title.setText(folders.get(position).name);
        if (folders.get(position).checked) {
            folderViewHolder.check.setVisibility(View.VISIBLE);
        } else {
            folderViewHolder.check.setVisibility(View.INVISIBLE);
        }

        // GONE rather than INVISIBLE, so rows without video give up the badge's space.
        folderViewHolder.videoType.setVisibility(folders.get(position).isVideo?View.VISIBLE:View.GONE);

        // The listener keeps the position from this bind; each rebind of a recycled row replaces
        // it.
        folderViewHolder.itemView.setOnClickListener(new FolderClickListener(this, position));
    }

    /**
     * 创建列表视图
     * @param parent 父级
     * @param viewType 类型
     * @return view holder
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since RecyclerView attaches the row itself.
        return new FolderViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_media_folder_recognize_photo, parent, false));
    }

    /**
     * 列表视图 view holder
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {

        /**
         * 封面
         */
        public ImageView cover;
        /**
         * 标题
         */
        public TextView title;
        /**
         * 图片数量
         */
        public TextView count;
        /**
         * 勾选状态
         */
        public ImageView check;
        /**
         * 视频类型
         */
        public ImageView videoType;

        public FolderViewHolder(@NonNull View itemView) {
            super(itemView);
            // Child views are looked up once per holder, so later binds reuse the cached
            // references.
            bindViews(itemView);
        }

        /**
         * 绑定控件
         * @param view 列表项视图
         */
        public final void bindViews(View view) {
            cover = view.findViewById(R.id.iv_left);
            title = view.findViewById(R.id.tv_title);
            count = view.findViewById(R.id.tv_count);
            check = view.findViewById(R.id.iv_check);
            videoType = view.findViewById(R.id.iv_video_type);
        }
    }

}
