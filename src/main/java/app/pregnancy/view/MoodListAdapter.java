/*
 * Shows a day's record icons in a RecyclerView, one ImageView per MoodListBean, from the list the
 * owner passes in. Every icon tap goes to the same MoodCallback.onShowDialog, with nothing telling
 * which icon it was.
 */
package app.pregnancy.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.pregnancy.bean.MoodListBean;
import com.raldator.pregnancy.ui.R;

import java.util.List;

/**
 * A row of a day's record icons; tapping one hands on onShowDialog.
 */
public class MoodListAdapter extends RecyclerView.Adapter<MoodListAdapter.IconHolder> {
    public final Context context;
    public final List<MoodListBean> beans;
    public final MoodCallback callback;

    public MoodListAdapter(Context context, List<MoodListBean> beans, MoodCallback callback) {
        this.context = context;
        this.beans = beans;
        this.callback = callback;
    }

    @NonNull
    @Override
    public IconHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of item_mood_icon_pny must itself be an ImageView, or this cast throws; passing
        // parent with attach false gives it the right layout params without adding it twice.
        return new IconHolder((ImageView) LayoutInflater.from(context).inflate(R.layout.item_mood_icon_pny, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull IconHolder holder, int position) {
        holder.icon.setImageResource(beans.get(position).getImageSrc());
        // The listener is set again on every bind because holders are recycled; it ignores
        // position, so all icons trigger the same dialog.
        holder.icon.setOnClickListener(v -> callback.onShowDialog());
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public static class IconHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;

        public IconHolder(ImageView icon) {
            super(icon);
            this.icon = icon;
        }
    }
}
