/*
 * Lists a day's entries for the symptoms layer and picks the layout for each item from
 * MoodListBean.getType(). Type 2 uses the notes layout and shows the bean's text as it is. Any
 * other type uses the icon layout, with its image and the Chinese text that DateUtils.translations
 * holds for its English label.
 */
package app.pregnancy.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.pregnancy.bean.MoodListBean;
import com.raldator.pregnancy.ui.R;

import java.util.List;

/**
 * The entries of a day in the symptoms layer: type 1 an icon with its Chinese label, type 2 the
 * day's notes.
 */
public class SymptomsAdapter extends RecyclerView.Adapter<SymptomsAdapter.EntryHolder> {
    public final Context context;
    public final List<MoodListBean> beans;

    public SymptomsAdapter(Context context, List<MoodListBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getItemViewType(int position) {
        return beans.get(position).getType();
    }

    @NonNull
    @Override
    public EntryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 2 falls back to the icon layout, so a new type value would be drawn
        // as an icon entry.
        int layout = viewType == 2 ? R.layout.item_symptom_notes_pny : R.layout.item_symptom_pny;
        return new EntryHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EntryHolder holder, int position) {
        MoodListBean bean = beans.get(position);
        if (bean.getType() == 2) {
            holder.text.setText(bean.getMood());
        } else {
            holder.icon.setImageResource(bean.getImageSrc());
            // A label that has no entry in translations gives null, which TextView shows as empty
            // text.
            holder.text.setText(DateUtils.translations.get(bean.getMood()));
        }
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public static class EntryHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView text;

        public EntryHolder(View view) {
            super(view);
            // icon is read only for entries that are not notes, so a notes layout without
            // iv_symptom leaves it null without harm.
            icon = view.findViewById(R.id.iv_symptom);
            text = view.findViewById(R.id.tv_symptom);
        }
    }
}
